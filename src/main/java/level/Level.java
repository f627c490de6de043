/*
 * Holds the current level number, starting at 1. nextLevel wraps from 15 back to 1, and gameOver
 * resets it to 1.
 */
package level;

public class Level {
    
    private int level = 1;
    
    public void setLevel(int newLevel) {
        this.level = newLevel;
    }
    
    public int getLevel() {
        return level;
    }
    
    public void nextLevel() {
        this.level ++;
        if( level == 16 ) this.level = 1;
    }
    
    public void gameOver() {
        this.level = 1;
    }
}
