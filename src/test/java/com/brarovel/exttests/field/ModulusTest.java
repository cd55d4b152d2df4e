/*
 * Checks ModulusField with modulus 10 against plain int arithmetic reduced by mod10, for every
 * pair of operands from -100 to 99.
 */
package com.brarovel.exttests.field;

import com.brarovel.extensions.field.implementations.ModulusField;
import com.brarovel.jep.EvaluationException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ModulusTest {

	ModulusField f;
	
	@Before
	public void setUp() throws Exception {
		f = new ModulusField(10);
	}

	/**
	 * Java's % keeps the dividend's sign, so -13 % 10 is -3; the loop adds 10 to give 7, keeping
	 * results in 0 to 9.
	 */
	int mod10(int i){
		int res = i%10;
		while(res<0) res+=10;
		return res;
	}
	
	@Test
	public void test() throws EvaluationException {
		for(int i=-100; i<100; ++i)
			for(int j=-100; j<100; ++j) {
				Integer s = (Integer) f.add(i, j);
				Assert.assertEquals(mod10(i+j), s.intValue());
				Integer d = (Integer) f.sub(i, j);
				Assert.assertEquals(mod10(i-j), d.intValue());
				Integer m = (Integer) f.mul(i, j);
				Assert.assertEquals(mod10(i*j), m.intValue());
			}
		
	}
	
}
