/*
 * Turns a [rows][columns] grid of tile indices into a tiled layer drawn from /img/fon.png.
 * setFonParametres must run first, with at least one row, since the column count comes from row 0.
 */
package utilities;

import com.rennolix.efw.game.EFTiledLayer;

public class Background{
    
    private int columns;
    private int rows;
    private int tileWidth;
    private int tileHeight;
    private int fonInt[][];
    private EFTiledLayer tiledLayer;
    
    public Background() {

    }
    //Внимание! вид задаваемого массива должно быть [rows][columns]
    public void setFonParametres(int[][] data, int tileWidth, int tileHeight){
        fonInt = data;
        columns = fonInt[0].length;
        rows = fonInt.length;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public EFTiledLayer getLayer(){
        tiledLayer = new EFTiledLayer(columns, rows, "/img/fon.png", tileWidth, tileHeight);
        for(int i = 0; i < fonInt.length; i++){
            // setCell takes column then row, so the inner index ji is the column.
            for(int ji = 0; ji < fonInt[i].length; ji++){
              tiledLayer.setCell(ji , i , fonInt[i][ji]);
           }
        }
        return tiledLayer;
    }
}
