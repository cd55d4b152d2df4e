package com.brarovel.jobtests;

import static org.junit.Assert.assertEquals;

import com.brarovel.extensions.field.FieldOperatorTable;
import com.brarovel.extensions.field.implementations.ComplexField;
import com.brarovel.extensions.field.implementations.ComplexNumberFactory;
import com.brarovel.extensions.field.implementations.DoubleField;
import com.brarovel.extensions.field.implementations.NumberToComplexDecorator;
import com.brarovel.extensions.polynomials.PolynomialCreator;
import com.brarovel.extensions.xjep.XJep;
import com.brarovel.extexamples.applets.Bern2D;
import com.brarovel.extexamples.applets.ComplexCanvas;
import com.brarovel.extexamples.applets.Range2D;
import com.brarovel.jep.Jep;
import com.brarovel.jep.configurableparser.StandardConfigurableParser;

import java.util.TreeSet;

import org.junit.Test;

/**
 * ImplicitCanvas's sign test: coefficients as it builds them, Bernstein form over blocks; and the
 * circles ComplexCanvas draws.
 */
public class PlotterJobTest {
	@Test
	public void testEllipseSigns() throws Exception {
		XJep j = new XJep(new StandardConfigurableParser());
		j.addVariable("x", 0.0);
		j.addVariable("y", 0.0);
		PolynomialCreator pc = new PolynomialCreator(j, new DoubleField());
		double[][] c = pc.toDoubleArray(pc.expand(pc.createPoly(j.parse("x^2+4*y^2-1"))), "y", "x");
		Bern2D screen = Bern2D.fromPolyCoeffs(c, new Range2D(-6, 6, 4, -4));
		assertEquals(0, screen.allOneSign());
		// top left quarter of the top left quarter: [-6,-3]x[2,4], outside
		assertEquals(1, screen.reduce().lb.reduce().lb.allOneSign());
		assertEquals(-1, Bern2D.fromPolyCoeffs(c, new Range2D(-0.5, 0.5, 0.3, -0.3)).allOneSign());
		// above the ellipse, not beside it
		assertEquals(1, Bern2D.fromPolyCoeffs(c, new Range2D(-0.3, 0.3, 0.8, 0.6)).allOneSign());
	}

	/** ComplexCanvas's dump of f(z)=z: five circles, out to the path with modulus r. */
	@Test
	public void testComplexCircles() throws Exception {
		Jep jep = new Jep(new FieldOperatorTable(new NumberToComplexDecorator(new ComplexField())),
				new ComplexNumberFactory());
		ComplexCanvas c = new ComplexCanvas(jep, jep.addVariable("z"), 0.5, 0, Math.PI, 2);
		c.setZExpression(jep.parse("z"));
		TreeSet<Double> radii = new TreeSet<Double>();
		for (String row : Run.main(a -> c.dump(), "").split("\n"))
			if (row.matches("[-0-9].*")) {
				String[] f = row.split("\t");
				radii.add(Math.round(1e6 * Math.hypot(Double.parseDouble(f[1]), Double.parseDouble(f[2]))) / 1e6);
			}
		assertEquals("[0.1, 0.2, 0.3, 0.4, 0.5]", radii.toString());
	}
}
