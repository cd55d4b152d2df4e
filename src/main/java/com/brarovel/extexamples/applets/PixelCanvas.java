package com.brarovel.extexamples.applets;

import com.brarovel.jepexamples.applets.AbstractCanvas;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
 * Base class for applets that draw onto a canvas using pixels.
 * These applets write directly to the screen buffer
 * and are therefore often faster than those based on
 * animation of objects, either images or shapes, 
 * by storing the co-ordinates and use code in 
 * {@link java.awt.Component#paint(java.awt.Graphics)} to 
 * draw them (using either {@link java.awt.Graphics#fill(java.awt.Shape) Graphics.fill(Shape)}
 * or {@link java.awt.Graphics#drawImage(Image, int, int, java.awt.Component) drawImage()}).
 * To create a new PixelCanvas implement the 
 * <ul>
 * <li>PixelCanvas(double, double, int, int)</li>  
 * <li>{@link #paintCurve(int[])}</li>
 * </ul>
 * methods.
 * The current implementation allocates an 
 * off screen buffer of int's, fills it with data 
 * and then uses a MemoryImageSource and
 * Component#paint() to display the results.
 */
public abstract class PixelCanvas extends AbstractCanvas
{
    private static final long serialVersionUID = 330L;
    /**
     * Indicates if the iRPE is to be used
     */
    static final boolean RPE_EVAL=true;
    
    private int myPixels[];
    protected MemoryImageSource source;
    protected Image outImage;
    
    long tStart = System.nanoTime();
    long tEnd = System.nanoTime();


    public PixelCanvas(double xMin,double xMax, int width, int height) {
        super(xMin, xMax, width, height);
        resized();
    }
    
    @Override
    protected void resized()
    {
        // With a zero width or height no buffer is made, so myPixels stays null and
        // paintCurve(Graphics) draws nothing until a later resize gives positive dimensions.
        if(dimensions.width>0 && dimensions.height>0)
        {
          myPixels = new int[dimensions.width*dimensions.height];
          // Offset 0 and scan size equal to the width put pixel (x,y) at index y*width+x; with
          // width 200, pixel (3,2) is at index 403.
          source = new MemoryImageSource(dimensions.width,dimensions.height,myPixels,0,dimensions.width);
          // Animated mode is what lets newPixels() push later changes in myPixels to outImage;
          // without it the image keeps its first frame.
          source.setAnimated(true);
          outImage=createImage(source);
          paintCurve(getGraphics());
        }
        super.resized();
    }
    
    @Override
    protected void rescaled()
    {
        paintCurve(getGraphics());
        super.rescaled();
    }

    /**
     * Contains standard code.
     * Checks if pixels exist and then calls {@link #paintCurve(int[])}
     * Measures the time taken for painting
     * @param gr The graphics object to use
     */
    @Override
    final protected void paintCurve(Graphics gr) {
        if (myPixels != null) {
            // The timed span covers both the fill and newPixels(); paint() shows it.
            if (RPE_EVAL)
                tStart = System.nanoTime();
            paintCurve(myPixels);
            // Must follow the fill so image consumers receive the finished frame.
            source.newPixels();
            if (RPE_EVAL)
                tEnd = System.nanoTime();
        }
    }
    
    /**
     * Implement this method to draw on to pixels
     * @param pixels the pixel array to be filled
     */
    abstract protected void paintCurve( int pixels[]);


    /**
     * Standard implementation of paint.
     * It draws the image, labels and then the timing
     */
    @Override
    public void paint(Graphics gr) {
      gr.drawImage(outImage,0,0,this);
      paintAxes(gr);
      paintScale(gr);
      paintGrid(gr);
      paintTime(gr,tStart,tEnd);
    }
    
    @Override
    public void dump(){
    }
}
