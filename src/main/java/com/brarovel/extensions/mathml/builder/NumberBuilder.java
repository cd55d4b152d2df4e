package com.brarovel.extensions.mathml.builder;

import com.brarovel.extensions.mathml.MathMLContentBuilder;
import com.brarovel.jep.standard.Complex;

import org.w3c.dom.Element;

/**
 * Builds the markup of constants: cn elements, notanumber and infinity.
 */
public class NumberBuilder {
	/** How doubles with no fractional part are written. */
	public enum DoubleBehaviour {
		/** As an integer with type="integer": cn type="integer" 57. */
		TYPE_INTEGER,
		/** As an integer with no decimal point and no type: cn 57 (the default). */
		NO_DECIMALPOINT
	}

	MathMLContentBuilder mcb;
	DoubleBehaviour behaviour = DoubleBehaviour.NO_DECIMALPOINT;

	public NumberBuilder(MathMLContentBuilder mcb) {
		this.mcb = mcb;
	}

	public void setDoubleBehaviour(DoubleBehaviour b) {
		behaviour = b;
	}

	/**
	 * @param value a constant value
	 * @return its markup
	 */
	public Element build(Object value) {
		if (value instanceof Complex) {
			Complex c = (Complex) value;
			return cn("complex-cartesian", format(c.re()), format(c.im()));
		}
		if (!(value instanceof Number))
			return mcb.element("cn", String.valueOf(value));
		double d = ((Number) value).doubleValue();
		if (Double.isNaN(d))
			return mcb.element("notanumber");
		if (d == Double.POSITIVE_INFINITY)
			return mcb.element("infinity");
		if (d == Double.NEGATIVE_INFINITY) {
			Element a = mcb.element("apply");
			a.appendChild(mcb.element("minus"));
			a.appendChild(mcb.element("infinity"));
			return a;
		}
		String s = format(d);
		int e = s.indexOf('E');
		if (e >= 0)
			return cn("e-notation", s.substring(0, e), s.substring(e + 1));
		Element cn = mcb.element("cn", s);
		if (behaviour == DoubleBehaviour.TYPE_INTEGER && s.indexOf('.') < 0)
			mcb.setType(cn, "integer");
		return cn;
	}

	/** Double.toString, but whole numbers below 1e15 have no decimal point. */
	String format(double d) {
		if (d == Math.rint(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return Double.toString(d);
	}

	Element cn(String type, String a, String b) {
		Element cn = mcb.element("cn", a);
		mcb.setType(cn, type);
		cn.appendChild(mcb.sep());
		cn.appendChild(cn.getOwnerDocument().createTextNode(b));
		return cn;
	}
}
