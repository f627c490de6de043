/*
 * Player sprite that moves by a fixed per-step speed in eight directions and tracks life points.
 * Each move call always shifts the sprite, but the animation frame advances only when the caller
 * passes true, so the hero can be nudged without animating. speed starts at 0, so the hero stays
 * still until setSpeed is called.
 */
package subjects;

import com.rennolix.efw.game.EFSprite;

public class Hero extends EFSprite{
    
    private int speed = 0;    
    private int width;
    private int heigth;
    
    private int x_point;
    private int y_point;
    private int life = 0;
    //frames animation
    public static int[] UP ={0,8,16};
    public static int[] UP_RIGTH ={1,9,17};
    public static int[] RIGTH ={2,10,18};
    public static int[] RIGTH_DOWN ={3,11,19};
    public static int[] DOWN ={4,12,20};
    public static int[] DOWN_LEFT ={5,13,21};
    public static int[] LEFT ={6,14,22};
    public static int[] LEFT_UP ={7,15,23};
    
    public Hero() {
        super("/img/hero.png",24,24);
        x_point = 0;
        y_point = 0;
    }

    public void moveLeft(boolean move){   
        if(move)nextFrame();
        move(-speed,0);
    
    }
    public void moveRigth(boolean move){
        if(move)nextFrame();
        move(speed,0);
        
    }
    public void moveUp(boolean move){
        if(move)nextFrame();
        move(0,-speed);
        
    }
    public void moveDown(boolean move){
        if(move)nextFrame();
        move(0,speed);
        
    }
    /**
     * Diagonals use speed - 1 per axis, so speed 3 moves (2, -2) here instead of (3, -3).
     */
    public void moveUpRight(boolean move){
        if(move)nextFrame();
        move(speed - 1,-speed + 1);
        
    }
    public void moveDownRight(boolean move){
        if(move)nextFrame();
       move(speed - 1,speed - 1);  
    }
    public void moveUpLeft(boolean move){
        if(move)nextFrame();
        move(-speed + 1,-speed + 1);
        
    }
    public void moveDownLeft(boolean move){
        if(move)nextFrame();
       move(-speed + 1,speed - 1);  
        
    }
    public void setXYHeroPosition(int x,int y){
        x_point = x;
        y_point = y;
    }
     public void setSpeed(int x){
        speed = x;
    }
     public int getSpeed(){
         return speed;
     }
     public void setLife (int x) {
        life = x;
    }
    public int getLife (){
        return life;
    }
    /**
     * Subtracts without a floor, so life can drop below zero.
     */
    public void setMinusLife (int i) {
        life -= i;
    }
    public int getXCenterHero(){
        return (getX() + getWidth() /2);
    }
    public int getYCenterHero(){
        return (getY() + getHeight() /2);
    }
}
