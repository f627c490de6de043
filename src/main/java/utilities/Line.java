/*
 * A red line of fixed length from (x, y) at an angle in degrees, whose far end is recomputed on
 * every position or angle change. The angle starts at 0, pointing right. Since screen y grows
 * downward, 90 points down: length 10 at (5, 5) ends near (5, 15).
 */
package utilities;

import javax.microedition.lcdui.Graphics;

public class Line {
    
    private double _angle;
    private int _radius; 
    private int _x;
    private int _y;
    private double _x2;
    private double _y2;
    
    public Line(int lengthLine, int x, int y) {
        _radius = lengthLine;
        setPosition(x, y);
    }
    
    public void setPosition(int x, int y) {
        _x = x;
        _y = y;
        setX2Y2();
    }
    
    public void move(int vx, int vy) {
        _x += vx;
        _y += vy;
        setX2Y2();
    }
    
    public int getY() {
        return _y;
    }
    
    public void rotate(double angle) {
        _angle = angle;
        setX2Y2();
    }
    
    private void setX2Y2() {
        _x2 = _radius*Math.cos(Math.toRadians(_angle)) + _x;
        _y2 = _radius*Math.sin(Math.toRadians(_angle)) + _y;
    }
    
    public void paint(Graphics g) {
        g.setColor(0x00FF0000);
        g.setStrokeStyle(Graphics.SOLID);
        g.drawLine(_x, _y, (int)_x2, (int)_y2);
    }
}
