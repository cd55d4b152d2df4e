package com.brarovel.extensions.matrix.objectmat;

import com.brarovel.extensions.matrix.genericmat.GenericVector;

/**
 * A vector of any objects.
 */
public class ObjectVector extends GenericVector<Object> {
	/** @param eles the elements, wrapped without copying */
	public ObjectVector(Object[] eles) {
		super(eles);
	}
}
