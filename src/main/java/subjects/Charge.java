/*
 * A charge sprite that homes in on the hero while active, with its activity driven by
 * java.util.Timer tasks registered with TimerHolder. The constructor starts a one-second ticker.
 * When the tick count reaches the charge's id, the ticker schedules a lifetime counter and five
 * half-second activation tasks on the same Timer. An active charge counts seconds and goes
 * inactive after five, or at once when collisionWithHero finds a hit. flagActivity and lifeTime
 * are shared between the timer thread and the game's calls, and switchOffChargeTimer cancels every
 * task.
 */
package subjects;

import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.TimerHolder;

import java.util.Timer;
import java.util.TimerTask;

import utilities.MyMath;

public class Charge extends EFSprite {

    Timer timer;
    
    int lifeTime = 0;
    
    int startID = 0;
    
    boolean flagActivity = false;
    
    private int speed;
    
    int id;
    
    private int chargeID;
    
    private int radius;
    
    private boolean visible;
    
    private int[] frames = { 8 ,9 ,10 ,11 };
    
    /** Creates a new instance of Charge */
    public Charge(String ImagePath) {
        super(ImagePath, 8, 8);
        speed = 0;
        id = 0;
        setFrameSequence(frames);
        switchOnChargeMainTimer();
    }
    
    
    public void setChargePosition(int x, int y) {
        //set the center of the charge
        if (!flagActivity) {
            setVisible(false);
            visible = false;
            setPosition(x - getWidth()/2, y - getHeight()/2);
        }
    }

    public void moveCharge(int x_hero, int y_hero, int x, int y) {
        // id 0 means no id has been assigned yet; such a charge never moves.
        if (id!=0) {
            if (flagActivity) {
                // The charge is shown only once radius, the distance last stored by
                // setChargeRadius, is above 25.
                if (getChargeRadius() > 25) {
                    setVisible(true);
                    visible = true;
                }
                //move towards the hero
                int vx = MyMath.getVXMove(x_hero, y_hero, this.getX(), this.getY(), speed);
                int vy = MyMath.getVYMove(x_hero, y_hero, this.getX(), this.getY(), speed);
                move(vx, vy);
            }
        }
    }
    
    public void setSpeed(int t) {
        speed = t;
    }
    
    public int getSpeed(int t) {
        return speed;
    }
    
    public void setActivity(boolean t) {
        flagActivity = t;
    }
    
    public boolean getActivity() {
        return flagActivity;
    }

    public void setID(int t) {
        id = t;
    }
    
    public int getID() {
        return id;
    }
    
    public void setChargeID(int t) {
        chargeID = t;
    }
    
    public int getChargeID() {
        return chargeID;
    }

    public void setChargeRadius(int x, int y) {
        // Stores the distance from (x, y) to the sprite's position, which moveCharge uses to
        // decide visibility.
        radius = (int)MyMath.getDist(x, this.getX(), y, this.getY());
    }  

    private int getChargeRadius() {
        return radius;
    }  
    
    public boolean getVisible() {
        return visible;
    }
    
    public int getLifeTime() {
        return lifeTime;
    }
    
    public boolean collisionWithHero(Hero hero) {
        boolean flagCollision = false;
        if ( this.collidesWith(hero, false) ) {
            // A hit deactivates the charge and resets its lifetime count.
            setActivity(false);
            lifeTime = 0;
            flagCollision = true;
        }
        return flagCollision;
    }
    
    private void switchOnChargeMainTimer() {
        timer = new Timer();
        TimerHolder.getInstance().addTimer(timer);
        
        timer.schedule(new TimerTask() { 
            
            public void run() {
                // startID counts seconds from construction, and the charge timers start once, in
                // the tick where it equals id. The first tick runs at once with startID 0, so it
                // waits while the id is still 0.
                if (id != 0 && startID == id) {
                   switchOnChargeTimer();
                }
                startID++;
            }
        }, 0, 1000);
    }
        
    final void switchOnChargeTimer() {
        
        timer.schedule(new TimerTask() { 
            
            public void run() {
                
                // Counts seconds of activity. At five, the charge switches off and the count
                // restarts.
                if (flagActivity) lifeTime++;
                if (lifeTime == 5) {
                    flagActivity = false;
                    lifeTime = 0;
                }
            }
        }, 0, 1000);
        
        // There are five activation tasks, each repeating every 500 ms, with first runs at 500,
        // 1000, 1500, 2000 and 2500 ms. Each one checks chargeID when it runs, so only the
        // matching task turns the charge on, and chargeID 1 starts earliest. A chargeID outside 1
        // to 5 is never activated.
        timer.schedule(new TimerTask() { 
            
            public void run() {
                if (getChargeID() == 1) {
                    flagActivity = true;
                }
            }
        }, 500, 500);
        
        timer.schedule(new TimerTask() { 
            
            public void run() {
                if (getChargeID() == 2) {
                    flagActivity = true;
                }
            }
        }, 1000, 500);
        
        timer.schedule(new TimerTask() { 
            
            public void run() {
                if (getChargeID() == 3) {
                    flagActivity = true;
                }
            }
        }, 1500, 500);
        
        timer.schedule(new TimerTask() { 
            
            public void run() {
                if (getChargeID() == 4) {
                    flagActivity = true;
                }
            }
        }, 2000, 500);
        
        timer.schedule(new TimerTask() { 
            
            public void run() {
                if (getChargeID() == 5) {
                    flagActivity = true;
                }
            }
        }, 2500, 500);        
    }

    public void switchOffChargeTimer() {
        // Cancelling the Timer stops the ticker and every task scheduled on it, and the Timer
        // accepts no new tasks afterwards.
        timer.cancel();
    }
    
    
}
