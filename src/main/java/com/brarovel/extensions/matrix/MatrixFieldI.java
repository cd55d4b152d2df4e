package com.brarovel.extensions.matrix;

import com.brarovel.extensions.field.FieldI;

/**
 * A field whose operations also take vectors and matrices. Equality of two vectors or matrices
 * is never null: TRUE when the dimensions and every pair of elements are equal.
 */
public interface MatrixFieldI extends FieldI {
}
