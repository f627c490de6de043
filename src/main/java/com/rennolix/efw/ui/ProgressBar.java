/*
 * Draws a progress bar that reads value as a percentage. With ANIMATION, value picks a frame of
 * the background and foreground sprites; with BOX_FILL, it sets the width of a filled box; with
 * CIRCULAR_FILL and CIRCULAR_LINE, it sets the sweep of a filled or outlined arc. When no
 * foreground sprite fills the box, colorMode chooses how the fill is colored: plain fgColor, one
 * color mixed from transColor and fgColor by value, or a per-column or per-degree gradient between
 * them. When the type is ANIMATION, both setType and setFg resize the component to the foreground
 * sprite plus its borders. paint saves the clip and translation on entry and restores both before
 * it returns.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.util.ColorEx;

import javax.microedition.lcdui.Graphics;

public class ProgressBar extends Component {

    /*
     * Progress bar types
     */
    public static final int ANIMATION = 10;
    public static final int BOX_FILL = 11;
    public static final int CIRCULAR_FILL = 12;
    public static final int CIRCULAR_LINE = 13;

    /**
     * Color modes, read by paint's inner switches; they are a separate range from the type
     * constants above.
     */
    public static final int NORMAL = 100;  
    public static final int FADE = 101;  
    public static final int GRADIENT = 102;
    /**
     * Percentage of progress; paint scales every width and angle by value/100, and neither
     * setValue nor increaseValue limits it to 0..100.
     */
    private int value = 0;

    /**
     * The <code>type</code> variable defines the type of the component.
     *
     * The default type is BOX_FILL. See the list of supported types above 
     */
    private int type = BOX_FILL;

    /**
     * The <code>colorMode</code> variable, defines color mode of the component
     *
     * Default color mode is NORMAL
     */
    private int colorMode = NORMAL;

    /**
     * Margin between the border of the progress bar and its fill
     */
    private int margin = 1;
    /**
     * Extra inset of the fill. X is taken off both the left and right of the inner width; Y is
     * taken off the inner height once but also shifts the fill down by the same amount.
     */
    private int fillOffsetX = 0;
    private int fillOffsetY = 0;

     /**
     * Transition color that is used for transition color mode
     */
    private int transColor;


    public ProgressBar( final String id ) {

        super( id );
        this.bgColor = 0x000000;
        this.fgColor = 0xffffff;
        this.borderColor = 0xffffff;
        // Default second color for the FADE and GRADIENT modes.
        this.transColor = 0xcc0000;

        // Default size, used until setSize, setType or setFg with ANIMATION changes it.
        this.width      = 100;
        this.height     = 10;

    }

    public int getColorMode () {

        return colorMode;

    }
    public void setColorMode ( final int colorMode ) {

        if ( type < NORMAL  && type > GRADIENT ) throw new IllegalArgumentException();
        this.colorMode = colorMode;

    }

    public int getFillOffsetX () {
        return this.fillOffsetX;

    }

    public int getFillOffsetY () {
        return this.fillOffsetY;

    }

    public void setFillOffset( final int fillOffsetX , final int fillOffsetY ) {

        this.fillOffsetX = fillOffsetX;
        this.fillOffsetY = fillOffsetY;
    }


    public int getMargin () {
        return margin;

    }

    /**
     * Sets margin
     * @margin Margin in px
     */
    public void setMargin ( final int margin ) {

        this.margin = margin;

    }

    /**
     * Gets transition color that is used in transition Color mode
     */
    public int getTransColor () {

        return this.transColor;
    }

    /**
     * Sets transition color that is used in transition Color mode
     * @transColor Progress bar's transition color
     */
    public void setTransColor ( final int transColor ) {

        this.transColor = transColor;
    }

    /**
     * Gets progress bar type
     */
    public int getType () {

        return type;

    }

    /**
     * Sets progress bar type
     * @type Progress bar type parameter. See the TYPE definitions above
     */
    public void setType ( final int type ) {

        if ( type < ANIMATION && type > CIRCULAR_LINE ) throw new IllegalArgumentException();
        this.type = type;

        // If the fill type is sprite based, then adjust the progress bar
        // dimensions according to underlying sprite's dimensions
        if ( type == ANIMATION && fg != null ) {

            this.width  = fg.getWidth() + this.borderSize * 2;
            this.height = fg.getHeight() + this.borderSize * 2;

        }

    }

    public int getValue() {

        return value;

    }

    public void setValue( final int value ) {

        this.value = value;

    }

    /**
     * No bounds check, so repeated calls can carry value past 100, or below 0 with a negative
     * delta.
     */
    public void increaseValue( final int delta ) {

        this.value += delta;

    }


    public void setFg(EFLiteSprite fg) {

        // Adjust sprite collection dimensions based on gauge type
        super.setFg(fg);
        if ( this.type == ANIMATION ) {

            // With type ANIMATION, fg must be non-null here because its width and height are read.
            this.width  = fg.getWidth() + this.borderSize * 2;
            this.height = fg.getHeight() + this.borderSize * 2;

        }

    }

    public void paint(final Graphics g) {

        // Paired with restoreClip at the end, because the BOX_FILL branch replaces the clip.
        saveClip(g);

        // The caller's translation is kept so the last step of paint can undo every translate made
        // below, whichever branch ran.
        final int trX = g.getTranslateX();
        final int trY = g.getTranslateY();

        // From here on, drawing is relative to the bar's top-left corner.
        g.translate(x, y);

        // Example: width 100, borderSize 1, margin 1 and fillOffsetX 0 give 100 - (0+1+1)*2 = 96;
        // height 10 and fillOffsetY 0 give 10 - 0 - 4 = 6.
        int internalWidth   = this.width  -  (this.fillOffsetX + borderSize + this.margin) * 2;
        int internalHeight  = this.height - this.fillOffsetY - (borderSize + this.margin) * 2;

        switch ( type ) {

            case ANIMATION:

                // This type draws no border, so borderSize is zeroed on the component itself, and
                // it stays zero after this paint.
                if ( this.borderSize > 0 ) borderSize = 0;
                // The component takes the background sprite's size on each paint.
                if ( bg != null ) setSize( bg.getWidth(), bg.getHeight() );

                if ( bg != null ) {

                    // The frame is proportional to value with integer division. For example, 11
                    // frames and value 50 give (11-1)*50/100 = 5, and value 100 gives the last
                    // frame, 10.
                    bg.setFrame( ( bg.getFrameSequenceLength() - 1) * this.value / 100  );
                    bg.paint( g );

                }

                if ( fg != null ) {

                    fg.setFrame( ( fg.getFrameSequenceLength() - 1) * this.value / 100  );
                    fg.paint( g );

                }

                break;

            case BOX_FILL:


                // A background sprite takes the place of the drawn border, so the fill starts at
                // margin plus offset without adding borderSize.
                if ( this.bg != null ) {
                    
                    bg.setPosition(0, 0);
                    bg.paint( g );
                    g.translate(this.margin + this.fillOffsetX,  this.margin +  this.fillOffsetY);

                }
                else if ( this.borderSize > 0 ) {

                    // The border is a full rectangle overpainted by the background rectangle inset
                    // by borderSize, which leaves a frame borderSize wide.
                    g.setColor( borderColor );
                    g.fillRect(0, 0, width, height );

                    g.setColor( bgColor );
                    g.fillRect( borderSize, borderSize, width - borderSize * 2, height - borderSize * 2 );

                    g.translate( borderSize + this.margin + this.fillOffsetX, borderSize + this.margin + this.fillOffsetY );

                }
                else g.translate(this.margin + this.fillOffsetX,  this.margin +  this.fillOffsetY);

                if ( fg != null ) {
                    // When clipRegionActivated is set, the component's own clip rectangle is used;
                    // otherwise the clip ends at the filled width, so the tiles below stop at the
                    // edge of the progress.
                    if (clipRegionActivated)
                        g.setClip(compClipX, compClipY, compClipW, compClipH);
                    else g.setClip(0,0, (internalWidth * value)/100, internalHeight);

                    // The sprite is reset on each paint because the tiling loop leaves it moved
                    // past the fill edge.
                    fg.setPosition(0,0);

                    // The sprite is tiled left to right until its x reaches the filled width, and
                    // the clip cuts the last tile. With value 0 nothing is drawn.
                    while(fg.getX() < (internalWidth * value)/100 ) {
                        fg.paint(g);
                        fg.move(fg.getWidth(), 0);
                    }

                }
                else {
                    switch(this.colorMode) {

                        case NORMAL:
                            g.setColor( fgColor );
                            g.fillRect(0, 0, (internalWidth * value)/100, (internalHeight));
                            break;
                        case FADE:
                            // One solid color from ColorEx.getMidColor, based on value out of 100,
                            // so the whole fill changes color as progress changes.
                            g.setColor(ColorEx.getMidColor(this.transColor, this.fgColor,  value, 100));
                            g.fillRect(0, 0, (internalWidth * value)/100, (internalHeight));
                            break;
                        case GRADIENT:
                            // One vertical line per filled column, drawn right to left. Each
                            // column's color uses its index out of the full internalWidth rather
                            // than the filled width, so a column keeps its color as the bar grows.
                            // Example: internalWidth 96 and value 50 give columns 47 down to 0.
                            for ( int i = ( (( internalWidth * value ) / 100) - 1); i >= 0; i-- ) {
                                g.setColor( ColorEx.getMidColor( transColor, fgColor,  i , internalWidth ) );
                                g.drawLine(  i ,0, i , internalHeight-1 );
                            }
                            break;
                    }

                }

                break;

            case CIRCULAR_FILL:

                if ( this.bg != null ) {
                    
                    bg.setPosition(0, 0);
                    bg.paint( g );
                    g.translate(this.margin + this.fillOffsetX,  this.margin +  this.fillOffsetY);

                }
                else if ( this.borderSize > 0 ) {

                    g.setColor( borderColor );
                    g.fillArc(0, 0, width, height, 0, 360 );

                    g.setColor( bgColor );
                    g.fillArc( borderSize, borderSize, width - borderSize * 2, height - borderSize * 2, 0, 360 );

                    g.translate( borderSize + this.margin + this.fillOffsetX, borderSize + this.margin + this.fillOffsetY );

                }
                else g.translate(this.margin + this.fillOffsetX,  this.margin +  this.fillOffsetY);

                switch(this.colorMode) {

                    case NORMAL:
                        g.setColor( fgColor );
                        // Angles are in degrees, counter-clockwise from 3 o'clock. The sweep is
                        // value*360/100, and a start of 450 minus the sweep makes every arc end at
                        // 90, which is 12 o'clock. Example: value 25 gives a sweep of 90 and a
                        // start of 360, covering 3 o'clock to 12 o'clock, so the fill grows
                        // clockwise from the top.
                        g.fillArc( 0, 0, internalWidth, internalHeight,  450 - (value * 360/100 ), value * 360/100 );
                        break;
                    case FADE:
                        g.setColor(ColorEx.getMidColor(this.transColor, this.fgColor,  value, 100));
                        g.fillArc( 0, 0, internalWidth, internalHeight,  450 - (value * 360/100 ), value * 360/100 );
                        break;
                    case GRADIENT:
                        // Draws 1-degree slices. Slice k = sweep - i runs from 0 to sweep, starts
                        // at 450 - k and is colored by k out of 360. Example: value 50 gives a
                        // sweep of 180 and draws 181 slices.
                        for ( int i = ( value * 360/100 ); i >= 0; i-- ) {
                            g.setColor( ColorEx.getMidColor( transColor, fgColor,  ( ( value * 360/100 ) - i ) , 360) );
                            g.fillArc(0, 0, internalWidth, internalHeight, 450 - ( ( value * 360/100 ) - i ), 1 );
                        }
                        break;
                }
                
                break;

            case CIRCULAR_LINE:

                if ( this.bg != null ) {
                    
                    bg.setPosition(0, 0);
                    bg.paint( g );
                    g.translate(this.margin + this.fillOffsetX,  this.margin +  this.fillOffsetY);

                }
                else if ( this.borderSize > 0 ) {

                    g.setColor( borderColor );
                    g.fillArc(0, 0, width, height, 0, 360 );

                    g.setColor( bgColor );
                    g.fillArc( borderSize, borderSize, width - borderSize * 2, height - borderSize * 2, 0, 360 );

                    g.translate( borderSize + this.margin + this.fillOffsetX, borderSize + this.margin + this.fillOffsetY );

                }
                else g.translate(this.margin + this.fillOffsetX,  this.margin +  this.fillOffsetY);

                switch(this.colorMode) {

                    case NORMAL:
                        g.setColor( fgColor );
                        // Same angles as CIRCULAR_FILL, but drawArc strokes only the outline.
                        g.drawArc( 0, 0, internalWidth, internalHeight,  450 - (value * 360/100 ), value * 360/100 );
                        break;
                   case FADE:
                        g.setColor(ColorEx.getMidColor(this.transColor, this.fgColor,  value, 100));
                        g.drawArc( 0, 0, internalWidth, internalHeight,  450 - (value * 360/100 ), value * 360/100 );
                        break;
                    case GRADIENT:
                        for ( int i = ( value * 360/100 ); i >= 0; i-- ) {
                            g.setColor( ColorEx.getMidColor( transColor, fgColor,  ( ( value * 360/100 ) - i ) , 360) );
                            g.drawArc( 0, 0, internalWidth, internalHeight, 450 - ( ( value * 360/100 ) - i ), 1);
                        }
                        break;
                }

                break;

        }

        // Moving by the difference to the saved values undoes every translation made above in one
        // step.
        g.translate(trX - g.getTranslateX(), trY - g.getTranslateY());

        restoreClip(g);

    }

}
