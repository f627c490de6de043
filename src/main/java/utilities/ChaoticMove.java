/*
 * Gives a velocity of fixed speed in one of eight random 45-degree directions, picked afresh when
 * flagRotate is set. getX must come before getY: getX draws the angle and computes vx, and getY
 * computes vy from it and clears the flag. Calling getY first reuses the old angle and loses the
 * turn.
 */
package utilities;

import java.util.Random;

public class ChaoticMove {
    private int _vx;
    private int _vy;
    private int _angle;
    private int speed = 0; 
    private boolean flagRotate = false;
    private int direction;
    

    
    public ChaoticMove() {

    }
    public void setChaoticSpeed(int x){
        speed = x;
    }
     public int getChaoticSpeed(){
        return speed;
    }
    
    public int getX() {
        if(flagRotate){
           getAngle();
           // Truncates toward zero: speed 5 at 45 degrees gives 3.
           _vx = (int)(Math.cos(Math.toRadians(_angle)) * speed);
        }
        return _vx;
    }
    
    public int getY() {
        if(flagRotate){
            _vy = (int)(Math.sin(Math.toRadians(_angle)) * speed);
        }
        flagRotate = false;
        return _vy;
    }
    public void setFlagRotate(boolean x){
        flagRotate = x;
    }
    public boolean getFlagRotate(){
        return flagRotate;
    }
    private void getAngle(){
       Random random = new Random();
       direction  = random.nextInt(8);
       if(direction == 0) _angle = 0;
       else if(direction == 1) _angle = 45;
       else if(direction == 2) _angle = 90;
       else if(direction == 3) _angle = 135;
       else if(direction == 4) _angle = 180;
       else if(direction == 5) _angle = 225;
       else if(direction == 6) _angle = 270;
       else if(direction == 7) _angle = 315; 
    }
}
