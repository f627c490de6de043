/*
 * A 35x35 explosion sprite that plays a short animation. After setExpVisible(true) shows it, a 100
 * ms timer registered with TimerHolder advances one frame per tick and hides it again after five
 * ticks.
 */
package subjects;

import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.TimerHolder;

import java.util.Timer;
import java.util.TimerTask;

public class Explosion extends EFSprite {
    
    Timer timer;
    
    boolean visible;
    
    int score = 0;
    
    public Explosion(String ImagePath) {
        super(ImagePath, 35, 35);
        switchOnExplosionTimer();
        visible = false;
    }    
    
    public void setExpVisible(boolean flag) {
        visible = flag;
        setVisible(flag);
    }
    
    public boolean getVisible() {
        return visible;
    }
    
    final void animation() {
        nextFrame();
    }
    
    private void switchOnExplosionTimer() {
        
        timer = new Timer();
        TimerHolder.getInstance().addTimer(timer);
        
        timer.schedule(new TimerTask() { 
            
            public void run() {
                
                if (visible) {
                    
                    animation();           

                    // score counts the frames shown. After five ticks, about half a second, the
                    // explosion hides and the count resets for its next use.
                    score++;
                    
                    if (score == 5) {
                        score = 0;
                        setExpVisible(false);
                    }
                }
                
            }
        }, 0, 100);
    }
    
    public void switchOffExplosionTimer() {
        timer.cancel();
    }
}
