package com.brarovel.extensions.matrix.sequencemat;

import com.brarovel.extensions.matrix.objectmat.ObjectMatrixFactory;

/**
 * Makes vectors and matrices of any objects, with Double zero and one.
 */
public class SequenceMatrixFactory extends ObjectMatrixFactory {
	private static final long serialVersionUID = 330L;
}
