package com.brarovel.jepexamples.applets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A panel that maps world coordinates to the screen, with the origin at the centre and y upwards,
 * and draws axes, scale and grid around the curve painted by {@link #paintCurve(Graphics)}.
 * Keys: + zoom in, - zoom out, r reset, d dump; the same actions are in the popup menu.
 */
public abstract class AbstractCanvas extends JPanel implements KeyListener {
	private static final long serialVersionUID = 330L;

	/** Current drawing size */
	protected Dimension dimensions;
	/** Menu shown on the popup trigger; subclasses add items */
	protected JPopupMenu popup = new JPopupMenu();
	protected Font labelFont = new Font("SansSerif", Font.PLAIN, 10);
	protected Color labelColor = Color.darkGray;
	/** pixels per unit */
	private double xScale, yScale;
	private final double xScale0, yScale0;

	/**
	 * @param xScale pixels per unit along x
	 * @param yScale pixels per unit along y
	 * @param width initial width
	 * @param height initial height
	 */
	protected AbstractCanvas(double xScale, double yScale, int width, int height) {
		this.xScale = xScale0 = xScale;
		this.yScale = yScale0 = yScale;
		dimensions = new Dimension(width, height);
		setBackground(Color.white);
		setFocusable(true);
		addKeyListener(this);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				dimensions = getSize();
				resized();
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
				showPopup(e);
			}
			@Override
			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
		addItem("Zoom in (+)", '+');
		addItem("Zoom out (-)", '-');
		addItem("Reset (r)", 'r');
		addItem("Dump values (d)", 'd');
	}

	private void addItem(String label, char key) {
		JMenuItem mi = new JMenuItem(label);
		mi.addActionListener(e -> command(key));
		popup.add(mi);
	}

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger())
			popup.show(this, e.getX(), e.getY());
	}

	private void command(char c) {
		double f;
		switch (c) {
		case '+': case '=': f = 2; break;
		case '-': f = 0.5; break;
		case 'r': f = xScale0 / xScale; break;
		case 'd': dump(); return;
		default: return;
		}
		xScale *= f;
		yScale *= f;
		rescaled();
	}

	/** screen x to world x */
	protected double xRelative(int x) {
		return (x - dimensions.width / 2) / xScale;
	}

	/** screen y to world y */
	protected double yRelative(int y) {
		return (dimensions.height / 2 - y) / yScale;
	}

	/** world x to screen x */
	protected int xAbsolute(double x) {
		return clip(dimensions.width / 2 + x * xScale);
	}

	/** world y to screen y */
	protected int yAbsolute(double y) {
		return clip(dimensions.height / 2 - y * yScale);
	}

	private static int clip(double d) {
		return (int) Math.round(Math.max(-1e6, Math.min(1e6, d)));
	}

	/**
	 * Paints the curve.
	 * @param g graphics to draw on, null to print the values instead
	 */
	protected abstract void paintCurve(Graphics g);

	/** Called after the size changed; repaints. */
	protected void resized() {
		repaint();
	}

	/** Called after the scale changed; repaints. */
	protected void rescaled() {
		repaint();
	}

	/** @return number of points evaluated in the last paint */
	protected long getNumPts() {
		return 0;
	}

	/** Prints the values of the curve on System.out. */
	public void dump() {
		paintCurve(null);
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, dimensions.width, dimensions.height);
		paintGrid(g);
		paintAxes(g);
		long t0 = System.nanoTime();
		paintCurve(g);
		long t1 = System.nanoTime();
		paintScale(g);
		paintTime(g, t0, t1);
	}

	/** grid spacing in world units, for about 20 pixels or more */
	private double step() {
		return Math.pow(10, Math.ceil(Math.log10(20 / Math.min(xScale, yScale))));
	}

	protected void paintAxes(Graphics g) {
		g.setColor(Color.gray);
		int ox = xAbsolute(0), oy = yAbsolute(0);
		g.drawLine(0, oy, dimensions.width, oy);
		g.drawLine(ox, 0, ox, dimensions.height);
	}

	protected void paintGrid(Graphics g) {
		g.setColor(new Color(230, 230, 230));
		double s = step();
		for (double x = Math.ceil(xRelative(0) / s) * s; x < xRelative(dimensions.width); x += s)
			g.drawLine(xAbsolute(x), 0, xAbsolute(x), dimensions.height);
		for (double y = Math.ceil(yRelative(dimensions.height) / s) * s; y < yRelative(0); y += s)
			g.drawLine(0, yAbsolute(y), dimensions.width, yAbsolute(y));
	}

	protected void paintScale(Graphics g) {
		g.setFont(labelFont);
		g.setColor(labelColor);
		double s = step();
		int ox = xAbsolute(0), oy = yAbsolute(0);
		for (double x = Math.ceil(xRelative(0) / s) * s; x < xRelative(dimensions.width); x += s)
			if (Math.abs(x) > s / 2)
				g.drawString(label(x), xAbsolute(x) + 2, oy + 12);
		for (double y = Math.ceil(yRelative(dimensions.height) / s) * s; y < yRelative(0); y += s)
			if (Math.abs(y) > s / 2)
				g.drawString(label(y), ox + 3, yAbsolute(y) - 2);
	}

	private static String label(double v) {
		return java.math.BigDecimal.valueOf(v).round(new java.math.MathContext(3)).stripTrailingZeros().toPlainString();
	}

	/**
	 * Draws the time of the last paint and the time per point.
	 * @param tStart start in nanoseconds
	 * @param tEnd end in nanoseconds
	 */
	protected void paintTime(Graphics g, long tStart, long tEnd) {
		long n = getNumPts();
		String s = String.format("%.1f ms", (tEnd - tStart) / 1e6);
		if (n > 0)
			s += String.format(", %d points, %d ns/point", n, (tEnd - tStart) / n);
		g.setFont(labelFont);
		g.setColor(labelColor);
		g.drawString(s, 4, dimensions.height - 4);
	}

	public void keyTyped(KeyEvent e) {
		command(e.getKeyChar());
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
