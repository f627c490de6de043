/*
 * Layer manager that works out the top-left corner of a display-sized view that follows a point
 * across the background. setXYPoints stores the point, and each getter recomputes its axis. The
 * view centres on the point but pins to 0 near the start and to background size minus display size
 * near the end.
 */
package utilities;

import com.rennolix.efw.game.EFLayerManager;

public class ViewWindow extends EFLayerManager{

    private int widthDisplay;
    private int heightDisplay;
    private int widthFon;
    private int heightFon;
    private int x_points;
    private int y_points;
    private int x_ViewWindow;
    private int y_ViewWindow;
    
    public ViewWindow(int widthDisplay, int heightDisplay, int widthFon, int heightFon) {
        super();
        this.widthDisplay = widthDisplay;
        this.heightDisplay = heightDisplay;
        this.widthFon = widthFon;
        this.heightFon = heightFon;
        x_points = 0;
        y_points = 0;
        x_ViewWindow = 0;
        y_ViewWindow = 0;
    }
    public int getX_ViewWindow(){
        getParametresForSetViewWindow_X();
        return x_ViewWindow;
    }
     public int getY_ViewWindow(){
        getParametresForSetViewWindow_Y();
        return y_ViewWindow;
    }
    public void setXYPoints(int x,int y){
       x_points = x;
       y_points = y;
    }
    private void getParametresForSetViewWindow_X(){
        
         // With display 240 and background 640, point 100 gives 0, 300 gives 180 and 600 gives
         // 400. The three branches cover every value and meet at 520.
         if(x_points <= widthDisplay / 2){
            x_ViewWindow = 0; 
         }else if(widthFon - x_points > widthDisplay / 2){
             x_ViewWindow = x_points - widthDisplay / 2; 
         }else if(x_points >= widthFon - widthDisplay / 2){
             x_ViewWindow = widthFon - widthDisplay; 
         }
    }
    private void getParametresForSetViewWindow_Y(){
        
         if(y_points <= heightDisplay / 2){
            y_ViewWindow = 0; 
         }else if(heightFon - y_points > heightDisplay / 2){
             y_ViewWindow = y_points - heightDisplay / 2; 
         }else if(y_points >= heightFon - heightDisplay / 2){
             y_ViewWindow = heightFon - heightDisplay;
         }
    }
    
}
