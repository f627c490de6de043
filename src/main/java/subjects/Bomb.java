/*
 * An 8x8 bomb sprite. Once active, it travels in a fixed direction set by bombID, shows itself
 * after a few steps, and later turns to home on the hero at speed 4. moveBomb is called once per
 * step with the hero's position, and scoreVisible counts the calls made while the bomb is active.
 */
package subjects;

import com.rennolix.efw.game.EFSprite;

import constants.Data;

import utilities.MyMath;

public class Bomb extends EFSprite {
    
    private int speed;
    
    private int bombID;
    
    private int id;
    
    private int scoreVisible;
    
    private boolean flagActivity;
    
    private boolean flagVectorMove;
    
    /**
     * Frame indices 16 to 19 of the 8x8 frame sheet.
     */
    private int[] frames = { 16, 17, 18, 19 };
    
    public Bomb(String ImagePath) {
        super(ImagePath, 8, 8);
        setVisible(false);
        scoreVisible = 0;
        flagActivity = false;
        flagVectorMove = false;
        setFrameSequence( frames );
    }    
    
    public void setSpeed(int newSpeed) {
        speed = newSpeed;
    }
    
    public int getSpeed() {
        return speed;
    }
    
    public void setID(int newID) {
        id = newID;
    }
    
    public int getID() {
        return id;
    }
    
    public void setBombID(int newID) {
        bombID = newID;        
    }
    
    public int getBombID() {
        return bombID;
    }
    
    public void setActivity(boolean newFlag) {
        flagActivity = newFlag;
    }
    
    public boolean getActivity() {
        return flagActivity;
    }
    
    public int getScoreVisible() {
        return scoreVisible;
    }    
    
    public void setBombPosition(int i, int level) {        
        // Level data is scaled by 20/24, dividing first with integer division, then offset by half
        // the sprite size. Example: 50/24*20 = 40, plus 4 gives 44.
        setPosition(Data.X_MINES_POSITION[level][i]/24*20+getWidth()/2, Data.Y_MINES_POSITION[level][i]/24*20+getHeight()/2);
    }
    
     public void moveBomb(int x_hero, int y_hero) {
        if (flagActivity) {
            // The first 31 active calls move straight. From the 32nd, scoreVisible is above 30 and
            // the bomb homes.
            if (scoreVisible > 30) flagVectorMove = true;
            else flagVectorMove = false;
            
            if (!flagVectorMove) {
                // bombID 1 moves up, 2 down, 3 right and 4 left; any other id stays put but is
                // still counted.
                if (bombID == 1) move(0, -speed);
                else if (bombID == 2) move(0, speed);
                else if (bombID == 3) move(speed, 0);
                else if (bombID == 4) move(-speed, 0);
                scoreVisible++;
                // The bomb stays hidden for five straight steps and becomes visible on the sixth.
                if (scoreVisible > 5) setVisible(true);
            }
            else {
                // The homing speed overwrites the set speed and keeps that value afterwards.
                speed = 4;
                int vx = MyMath.getVXMove(x_hero, y_hero, this.getX(), this.getY(), speed);
                int vy = MyMath.getVYMove(x_hero, y_hero, this.getX(), this.getY(), speed);
                scoreVisible++;
                move(vx, vy);            
            }
        }
     }   
}
