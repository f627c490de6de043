/*
 * Draws a progress bar as a filled green rectangle inside a red outline. Power is scaled to pixels
 * by height / maxPower: height 50, maxPower 100 and power 40 fill 20 pixels. setMaxPower changes
 * the scale only for later setPower calls.
 */
package utilities;

import javax.microedition.lcdui.Graphics;

public class Bar {
    
    private int _x;
    private int _y;
    private double _width;
    private double _height;
    private double _power;
    private double _coeffPower;
    
    private boolean _isVertical;
    
    public Bar(int x, int y, int width, double height, double maxPower) {
        _x = x;
        _y = y;
        _width = width;
        _height = height;
        _power = 0;
        
        _coeffPower = height/maxPower;
        _isVertical = true;
    }
    
    public void setHorizontal() {
        _isVertical = false;
    }
    
    public void setMaxPower(double maxPower) {
        _coeffPower = _height/maxPower;
    }
    
    public void setPower(double power) {
        _power = power*_coeffPower;
    }
    
    public void paint(Graphics g) {
        // Vertical bars grow upward with y as their base; horizontal ones grow right from x, using
        // width as thickness and height as length.
        if (_isVertical) {
            g.setColor(0x0025D24A);
            g.fillRect(_x, (int)(_y - _power), (int)_width, (int)_power);
            g.setColor(0x0CC00000);
            g.setStrokeStyle(Graphics.SOLID);
            g.drawRect(_x, _y - (int)_height, (int)_width, (int)_height);
        }
        else {
            g.setColor(0x0025D24A);
            g.fillRect(_x, _y, (int)_power, (int)_width);
            g.setColor(0x0CC00000);
            g.setStrokeStyle(Graphics.SOLID);
            g.drawRect(_x, _y, (int)_height, (int)_width);
        }
    }
}
