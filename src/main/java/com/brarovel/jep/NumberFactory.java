package com.brarovel.jep;

import com.brarovel.jep.standard.Complex;

/**
 * Creates the numbers used by a Jep: the parser hands it the raw text of every numeric literal.
 */
public interface NumberFactory extends JepComponent {
	Object createNumber(String value) throws ParseException;
	Object createNumber(double value) throws ParseException;
	Object createNumber(int value) throws ParseException;
	Object createNumber(short value) throws ParseException;
	Object createNumber(long value) throws ParseException;
	Object createNumber(float value) throws ParseException;
	Object createNumber(boolean value) throws ParseException;
	Object createNumber(Number value) throws ParseException;
	Object createNumber(Complex value) throws ParseException;
	Object getMinusOne();
	Object getOne();
	Object getTwo();
	Object getZero();
}
