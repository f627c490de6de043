/*
 * Tile helpers for map grids indexed [row][column].
 */
package utilities;

import javax.microedition.lcdui.game.TiledLayer;

public class Utils{
     //сравнение номера тайла расположенного на координатах спрайта
     public static boolean tileCollideWith(int x, int y, int width, int height,int vx,int vy,int wCell,int hCell,int[] arrTile,int[][] arrMap){
        boolean _collides = false;
        int _column = 0;
        int _line = 0;
        // Eight probes: the first four shift the sprite's x by vx and test its four corners, and
        // the last four do the same with y shifted by vy. Every probe must land inside arrMap. The
        // far edge is x + width, so x 0, width 20 and wCell 20 probe column 1.
        int _probes[][] = {{(x + vx) / wCell,y / hCell},
        {(x + vx) / wCell,(y + height) / hCell},
        {(x + vx + width) / wCell,y / hCell},
        {(x + vx + width) / wCell,(y + height) / hCell},
        {x / wCell,(y + vy) / hCell},
        {(x + width) / wCell,(y + vy) / hCell},
        {(x + width) / wCell,(y + vy + height) / hCell},
        {x / wCell,(y + vy + height) / hCell}
	};
        for(int i=0;i < arrTile.length;i++){
         for(int j=0;j < _probes.length;j++){
            _column = _probes[j][0];
            _line = _probes[j][1];
           if(arrMap[_line][_column] == arrTile[i])_collides = true;  
         }
        }
         return _collides;
    }
     //заполнение первой строки tiledLayer из массива
      public static void initTiledLayer(TiledLayer TL, int[] arr){
          for(int i = 0; i < arr.length; i++ ){
             // Writes only row 0, one cell per array entry.
             TL.setCell(i, 0, arr[i]);
          }
      }
}
