/*
 * A 24x24 enemy sprite that wanders inside a rectangle given by start and finish corners. It takes
 * its velocity from a ChaoticMove and shows one of eight direction frames chosen from the signs of
 * that velocity. setChaoticMovement is the per-step call, and it takes a new velocity only while
 * the ChaoticMove rotate flag is set. A half-second timer registered with TimerHolder cycles a
 * counter through the ids and sets that flag when the counter reaches this enemy's id, so enemies
 * change direction in turn.
 */
package subjects;

import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.TimerHolder;

import constants.Data;

import java.util.Timer;
import java.util.TimerTask;

import utilities.ChaoticMove;

public class Enemy extends EFSprite {    
    
    private boolean flagMoveEnemy;
    
    private int x_point, y_point;
    
    private int x_start;
    
    private int y_start;
    
    private int x_finish;
    
    private int y_finish;
    
    private ChaoticMove chaoticMove;
    
    private int _vx, _vy;
    
    private int id;
    
    private Timer timer;
    
    /**
     * i is the timer's turn counter and number is how many ids it cycles through; setObjectsNumber
     * sets number.
     */
    int i=1, number=0;
    
    /** Creates a new instance of Enemy */
    public Enemy(String ImagePath, int x1, int y1, int x2, int y2) {
        super(ImagePath, 24, 24);
        
        flagMoveEnemy = false;
        x_start = x1;
        y_start = y1;
        x_finish = x2;
        y_finish = y2;
        
        chaoticMove = new ChaoticMove();
        _vx = 0; _vy = 0;
        switchOnEnemyTimer();        
    }
    
    public void setMoveEnemy(boolean flag) {
        flagMoveEnemy = flag;
    }
    
    public boolean getMoveEnemy() {
        return flagMoveEnemy;
    }    

    public void setChaoticMovement() {
        
        setXYPosition();
        
        if (getMoveEnemy()) {
            if (chaoticMove.getFlagRotate()) {
                _vx = chaoticMove.getX();
                _vy = chaoticMove.getY();
            }
            // Velocity is negated near the area's edges, with a margin of 20 on the start side and
            // 40 on the finish side, measured from getX/getY.
            if (x_point < (x_start + 20)) _vx = -1*_vx;
            else if (x_point > (x_finish - 40)) _vx = -1*_vx;
            if (y_point < (y_start + 20)) _vy = -1*_vy;
            else if (y_point > (y_finish - 40)) _vy = -1*_vy;
            
            // Frames go clockwise from up: 0 up, 2 right, 4 down, 6 left, and odd frames for the
            // diagonals. With both components zero, no frame is set and the last one stays.
            if (_vx == 0 &&  _vy < 0) this.setFrame(0);
            if (_vx > 0 &&  _vy < 0) this.setFrame(1);
            if (_vx > 0 &&  _vy == 0) this.setFrame(2);
            if (_vx > 0 &&  _vy > 0) this.setFrame(3);
            if (_vx == 0 &&  _vy > 0) this.setFrame(4);
            if (_vx < 0 &&  _vy > 0) this.setFrame(5);
            if (_vx < 0 &&  _vy == 0) this.setFrame(6);
            if (_vx < 0 &&  _vy < 0) this.setFrame(7);
            
            move(_vx, _vy);
        }
    }  

    private void setXYPosition() {
        x_point = this.getX(); y_point = this.getY();
    }
    
    public void setEnemyPosition(int i, int level) {
        // Level data is scaled by 20/24, dividing first with integer division. Example: 100/24*20
        // = 80.
        setPosition(Data.X_ENEMIES_POSITION[level][i]/24*20, Data.Y_ENEMIES_POSITION[level][i]/24*20);
    }
    
    public void setChaoticSpeed(int t) {        
        chaoticMove.setChaoticSpeed(t);
    }
    
    public int getChaoticSpeed() {        
        return chaoticMove.getChaoticSpeed();
    }
    
    public int getXCenterEnemy() {
        return this.getX() + this.getWidth()/2;
    }
    
    public int getYCenterEnemy() {
        return this.getY() + this.getHeight()/2;
    }
    
    public void setID(int t) {
        id = t;
    }
    
    public int getID() {
        return id;
    }    

    public void setChaoticFlagRotate(boolean t) {
        chaoticMove.setFlagRotate(t);
    }
    
    public boolean getChaoticFlagRotate() {
        return chaoticMove.getFlagRotate();
    }
    
    public void setObjectsNumber(int t) {
        number = t;
    }

    private void switchOnEnemyTimer() {
        
        timer = new Timer();
        TimerHolder.getInstance().addTimer(timer);
        
        timer.schedule(new TimerTask() { 
            
            public void run() {
                
                // The counter runs 1 to number, then wraps to 0. Example: number 3 visits 1, 2, 3,
                // 0, 1, so the enemy with id 2 is flagged every fourth tick, that is every 2
                // seconds.
                if (i == getID()) setChaoticFlagRotate(true);
                i++;
                if (i == (number + 1)) i = 0;
            }
        }, 0, 500);
    }
    
    public void switchOffEnemyTimer() {
        timer.cancel();
    }    
}
