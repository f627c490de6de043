/*
 * Static angle, distance and velocity helpers in screen coordinates; getAngle360 builds on the
 * series arcsin and getDist.
 */
package utilities;

public class MyMath{
   
   public MyMath(){
       System.out.println("Initialization class MyMath!");
       System.out.println(""); 
   }
   //Вычисление арксинуса для аргумента -1..1  
   private static double arcsin(double x0){
       double x  = x0;
       if(x0 < 0) x = -x0;

       // Sums the Maclaurin series: sn holds x^(2n+1)·(2n+1)!!/(2n)!!, and dividing it by (2n+1)²
       // gives each term. The loop stops once sn is 0.1 or less, so for 0.5 two terms give
       // 0.52318.
       double y = x;
       int n = 1;
	double sn = x; 

	while(sn > 0.1){
                sn = sn * (2+ 1/(double) n) *0.5*x*x;
		y += sn/(2*n+1)/(2*n+1);
		n++;
	}
	if(x0 < 0) y = -y;
	
	return y;
   }
    //Вычисление угла вектора 
    public static double getAngle360(int x1, int y1, int x2, int y2){
        // The argument order of getDist makes y equal |y2 - y1|, so x is the sine of the angle to
        // the horizontal. The result is 0 with point 2 left of point 1, π/2 below, π right and
        // 3π/2 above; (0,0) to (-3,4) gives about 0.86.
        double y = getDist(0,0,y1,y2); 
	double c = getDist(x1,x2,y1,y2);
        double x = y / c;
        double angle = 0;
        
        if(Math.abs(x) >= 0.97) 
        x = 0.95; 

        if(x2 < x1 && y2 > y1)  angle = arcsin(x);                          	
        else if(x2 > x1 && y2 > y1) angle  = Math.PI - arcsin(x); 
        else if(x2 > x1 && y2 < y1) angle  = Math.PI + arcsin(x); 					 
        else if(x2 < x1 && y2 < y1)	angle =(2 * Math.PI) - arcsin(x); 
        else if((x2 == x1) && (y2 < y1))	angle =(1.5 * Math.PI); 
        else if((x2 == x1) && (y2 > y1))	angle =(0.5 * Math.PI); 
        else if((x2 > x1) && (y2 == y1))	angle =Math.PI; 
        else if((x2 < x1) && (y2 == y1))	angle = (2 * Math.PI); 
        else if(y1 < y2)  angle = (0.5 * Math.PI);
        else if(y1 > y2)  angle = -(0.5 * Math.PI);   
        return  angle;
    }
   //сonvert into degree, from screen coordinate system
   public static int getAngleInDegrees(int x1, int y1, int x2, int y2){
       return (int)Math.toDegrees(getAngle360(x1,y1,x2,y2));
   }
    
   //Вычисление расстояния от точки до точки 
   public static double getDist(int x1, int x2, int y1, int y2){
       return Math.sqrt((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));
   }
   
   public static int getXCoordinate(int x0,int l,double alpha){
       double x = x0 + l * Math.cos(alpha);
       return(int)x;
   }
   public static int getYCoordinate(int y0,int l,double alpha){
       double y = y0 - l * Math.sin(alpha);
       return(int)y;
   }
   //движение по расчетному направлению. 
   public static int getVXMove(int x1,int y1,int x2,int y2,int speed){
       // Scales the vector from point 2 to point 1 to length speed, truncated: a difference of (3,
       // 4) at speed 10 gives 6 and 8. Equal points give NaN, which casts to 0.
       return (int)((x1-x2)*speed/(Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2))));
   }
    public static int getVYMove(int x1,int y1,int x2,int y2,int speed){
       return (int)((y1-y2)*speed/(Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2))));
   }
    public static int move_vx(int speed, double angle){
       int _vx = (int)(Math.cos(Math.toRadians(angle)) * speed);
        return _vx;
    }
    public static int move_vy(int speed, double angle){
       int _vy = (int)(Math.sin(Math.toRadians(angle)) * speed);
       return _vy;
    }

}
