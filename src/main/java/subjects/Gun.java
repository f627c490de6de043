/*
 * Aims a 24-pixel sprite at a point and places it from per-level tables. An id of zero means off:
 * setOFF hides the sprite and zeroes id, and after that setGunFrame changes nothing until setID
 * gives a nonzero id.
 */
package subjects;

import com.rennolix.efw.game.EFSprite;

import constants.Data;

import utilities.MyMath;

public class Gun extends EFSprite{

    private int id;
    
    public Gun(String ImagePath) {
        super(ImagePath,24,24);

    }
    
    public void setGunFrame(int hero_x, int hero_y){
         if(id != 0){
            int gun_x = getXCenterGun();
            int gun_y = getYCenterGun();
            int degree = MyMath.getAngleInDegrees(hero_x, hero_y, gun_x, gun_y); //сonvert into degree, from screen coordinate system
            // Angles run 0 at left, 90 below, 180 right and 270 above, so each 45-degree sector
            // picks one of eight frames; 100 gives frame 4 and 350 gives frame 6.
            if(degree <= 113 && degree > 67) setFrame(4);
            else if(degree > 247 && degree <=293) setFrame(0);
            else if(degree <=337 && degree > 23){
                if(degree > 157 && degree <= 203) setFrame(2);
                else if(degree > 23 && degree <=67) setFrame(5);
                else if(degree > 113 && degree <=157) setFrame(3);
                else if(degree > 203 && degree <=247) setFrame(1);
                else if(degree > 293 && degree <=337) setFrame(7);
            }
            else setFrame(6);
        } 
    }
    public int getXCenterGun(){
        return (getX() + getWidth() /2);
    }
    public int getYCenterGun(){
        return (getY() + getHeight() /2);
    }
    public void setID(int id){
        this.id = id;
    }
    public int getID(){
        return id;
    }
    /**
     * Integer division truncates before scaling: 50 becomes 2, then 40.
     */
    public void setGunPosition(int i,int currentLevel){
         setPosition(Data.X_ENEMIES_POSITION[currentLevel][i] /24 * 20, Data.Y_ENEMIES_POSITION[currentLevel][i] / 24 * 20);
    }
    public void setOFF(){
        setVisible(false);
        this.id = 0;
    }
}
