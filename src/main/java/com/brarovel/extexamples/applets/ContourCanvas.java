package com.brarovel.extexamples.applets;

import com.brarovel.extensions.fastreal.RpCommandList;
import com.brarovel.extensions.fastreal.RpEval;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.Node;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JCheckBoxMenuItem;

/**
 * Colours each pixel by the level floor(f(x,y)) and paints black wherever a neighbouring pixel has
 * a different level, giving contour lines at integer values.
 */
public class ContourCanvas extends PixelCanvas {
	private static final long serialVersionUID = 330L;

	protected Jep jep;
	protected RpEval rpe;

	protected Node expression = null;
	/**
	 * A list of rpeCommands for evaluating the expression, null if the
	 * expression fails to compile
	 */
	RpCommandList commands;

	protected Variable xVar;
	protected Variable yVar;

	/**
	 * The reference for xVar in commands
	 */
	private int xRef;

	/**
	 * The reference for yVar in commands
	 */
	private int yRef;
	
	boolean showValues=false;

	int positiveRgb = Color.magenta.getRGB();
	int negativeRgb = Color.cyan.getRGB();

	public ContourCanvas(Jep jep, Variable xVar, Variable yVar) {
		super(50, 50, 0, 0);
		this.jep = jep;
		this.xVar = xVar;
		this.yVar = yVar;
		this.rpe = new RpEval(jep);

		// When "Show values" is on, moving the mouse shows f at the cursor.
		this.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent me) {
				CCmouseMoved(me);
			}
		});

		JCheckBoxMenuItem cb;
		cb = new JCheckBoxMenuItem("Show values",showValues);
		popup.add(cb);
		cb.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				int status = e.getStateChange();
				if(status==ItemEvent.SELECTED) showValues=true;
				if(status==ItemEvent.DESELECTED) showValues=false;
			}
		}
		);


		this.resized();
	}

	/**
	 * Set the expression to evaluate
	 * 
	 * @param node
	 *            parsed expression
	 */
	public void setExpression(Node node) {
		// A null node is ignored. A failed compile sets commands to null, and paintCurve then
		// draws nothing.
		if (node != null) {
			this.expression = node;
			try {
				// compile the expression
				commands = rpe.compile(node);
				// The variable references are looked up after compiling the expression.
				xRef = rpe.getVarRef(xVar);
				yRef = rpe.getVarRef(yVar);
				paintCurve(getGraphics());
			} catch (JepException e) {
				e.printStackTrace();
				commands = null;
			}
		}
	}

	/**
	 * Evaluation errors give NaN, which getLevel maps to level 0.
	 */
	private double getFValue(double x, double y) {
		rpe.setVarValue(xRef, x);
		rpe.setVarValue(yRef, y);
		double d;
		try {
			d = rpe.evaluate(commands);
		} catch (EvaluationException e) {
			d = Double.NaN;
		}
		return d;
	}

	/**
	 * Converts a value into a level
	 * 
	 * @param x
	 * @return a level
	 */
	int getLevel(double x) {
		// 2.7 gives 2 and -0.3 gives -1. NaN casts to 0, and values outside int range clamp to
		// Integer.MIN_VALUE or MAX_VALUE.
		return (int) Math.floor(x);
	}

	/**
	 * Get the rgb value for a level
	 * 
	 * @param level
	 * @return the rgb to use for the pixel
	 */
	int getRgb(int level) {
		// Shades repeat every 16 levels. Positive levels add to the top four bits of magenta's
		// green byte, and negative levels to the top four bits of cyan's red byte. Both bytes are
		// 0, so no carry spills into other channels. Level 3 gives magenta + 0x3000.
		if (level >= 0)
			return positiveRgb + ((level % 16) << 12);
		else
			return negativeRgb + ((-level % 16) << 20);
	}

	/**
	 * Computes and paints contours into the buffer
	 */
	@Override
	protected void paintCurve(int[] buff) {
		long t0 = System.nanoTime();
		long t0ms = System.currentTimeMillis();
		// show debugging output if the buffer is null

		if( buff==null) {
			System.out.println(
					"\nx\ty\txScreen\tyScreen\t"+
							System.currentTimeMillis());
		}

		if (expression == null)
			return;
		if (commands == null)
			return;
		
		// Three rolling rows: prevBuff is the row above the window (screen row -1), curBuff the
		// row being painted, and nextBuff the row below it.
		int[] prevBuff = new int[dimensions.width];
		int[] curBuff = new int[dimensions.width];
		int[] nextBuff = new int[dimensions.width];
		int zero = 0;

		double min = yRelative(zero);
		double max = yRelative(zero - 1);

		// pre-compute the levels of the line just outside the window
		// and of the first line, these are represented by prevBuff and curBuff
		for (int x = 0; x < dimensions.width; x++) {
			double xRel = xRelative(x);
			prevBuff[x] = getLevel(getFValue(xRel, max));
			curBuff[x] = getLevel(getFValue(xRel, min));
		}
		
		// black the color of a contour
		Color blk = Color.black;
		int blkRgb=blk.getRGB();
		
		// offset into buffer;
		int k = 0;

		for (int y = 0; y < dimensions.height; y++) {
			// Evaluates screen row y+1; on the last row this is one row below the window.
			double y0 = yRelative(y+1);

			for (int x = 0; x < dimensions.width; x++, k++) {
				double x0 = xRelative(x);

				// compute the level of the next line and store in temporary array
				int v = getLevel(getFValue(x0, y0));
				nextBuff[x] = v;

				// the level on the previous line
				int v1 = prevBuff[x];

				// get the value immediatly to the left,
				// padded with 0 on the first column
				int v2;
				// A padding of 0 makes edge pixels black whenever their own level is not 0.
				if (x > 0)
					v2 = curBuff[x - 1];
				else
					v2 = 0;

				// get the value immediatly to the right,
				// padded with 0 on the final column
				int v3;
				if (x < dimensions.width - 1)
					v3 = curBuff[x + 1];
				else
					v3 = 0;

				// each segment of the grid is drawn as a contour when one or
				// more of the four adjacent grid lines has a different level
				// to the central pixel
				int numChanges = (v == curBuff[x] ? 0 : 1)
						+ (v1 == curBuff[x] ? 0 : 1)
						+ (v2 == curBuff[x] ? 0 : 1)
						+ (v3 == curBuff[x] ? 0 : 1);

				if (buff!=null) {
					// if all four pixels are the same level we set the buffer
					// to a color representing that level
					// otherwise black for a contour line
					if (numChanges == 0) {
						buff[k] = getRgb(curBuff[x]);
					} else {
						buff[k] = blkRgb;
					}
				}
			}

			// move on to next line:
			// the center becomes the lower buffer,
			// the upper buffer becomes the center
			int[] tmp = prevBuff;
			prevBuff = curBuff;
			curBuff = nextBuff;
			nextBuff = tmp;
		}
		
		long t1ms = System.currentTimeMillis();
		long t1 = System.nanoTime();
		long nsPptNs = (t1-t0)/(dimensions.height*dimensions.width);
		System.out.println("Total time "+(t1ms-t0ms)+"ms, "+nsPptNs+"ns/point.");
	}
	
	  public void CCmouseMoved(MouseEvent me) {
		  if(!showValues || commands == null) return;
		  int x = me.getX();
		  int y = me.getY();
		  double dx = this.xRelative(x);
		  double dy = this.yRelative(y);
		  double v  = this.getFValue(dx, dy);
		  // Three significant digits for each number.
		  String str = String.format(" f(%3.3g,%3.3g)=%3.3g   ",dx,dy,v);

		  // Draws straight onto the component over the top-left corner, so the next repaint erases
		  // it.
		  Graphics g = this.getGraphics();
		  FontMetrics fm = g.getFontMetrics(labelFont);
		  int width = fm.stringWidth(str);
		  int height = fm.getHeight();
		  
		  g.setColor(Color.white);
		  g.fillRect(0, 0, width, height);

		  g.setFont(labelFont);
		  g.setColor(labelColor);
		  g.drawString(str,0,0+fm.getAscent());
		  g.dispose();
	  }

	/* (non-Javadoc)
	 * @see com.brarovel.jepexamples.applets.AbstractCanvas#getNumPts()
	 */
	@Override
	protected long getNumPts() {
		return (long) (dimensions.getWidth()*dimensions.getHeight());
	}
	
}
