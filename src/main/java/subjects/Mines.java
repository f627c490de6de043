/*
 * A mine sprite with a once-a-second timer that can arm it on its own; the timer starts in the
 * constructor and is registered with TimerHolder. The tick counter i grows from construction
 * whatever the flags are. When flagAUTO is set and i equals id * 4, the mine turns active, AUTO
 * clears and frame 2 shows. Arming by hand goes through setActivity(true), which shows the same
 * frame.
 */
package subjects;

import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.TimerHolder;

import constants.Data;

import java.util.Timer;
import java.util.TimerTask;

public class Mines extends EFSprite{
    private Timer timer;
    int id;
    boolean flagActivity;
    boolean flagAUTO;
    int i = 0;
    
    public Mines(String ImagePath) {
        super(ImagePath,24,24);
        flagActivity = false;
        flagAUTO = false;
        
        switchOnMinesTimer();
    }
     public void setID(int id){
        this.id = id;
    }
     public int getID(){
        return id;
    }
     public void setAUTO(boolean flag){
        flagAUTO = flag;
    }
     public boolean getAUTO(){
        return flagAUTO;
    }
    public void setActivity(boolean flag){
        flagActivity = flag;
        if(flag){
            setFrame(2);
        }
    }
    public boolean getActivity(){
        return flagActivity;
    }
    public void setMinePosition(int i,int currentLevel){
        setPosition(Data.X_MINES_POSITION[currentLevel][i] /24 * 20, Data.Y_MINES_POSITION[currentLevel][i] / 24 * 20);
    }
    private void switchOnMinesTimer(){
       timer = new Timer();
       TimerHolder.getInstance().addTimer(timer);
       timer.schedule(new TimerTask() {
                        public void run() {
                         if(flagAUTO){
                            // The match needs exact equality: setting AUTO after tick id * 4 has
                            // passed never arms the mine, e.g. id 2 arms only at tick 8.
                            if(i == id * 4){     //через id * 4 сек.
                               flagActivity = true;
                               flagAUTO = false;
                               setFrame(2);
                            }
                          }
                          i++;
                        }
        }, 0, 1000);
     }
   public void switchOffMinesTimer(){
        timer.cancel();
     
   }
}
