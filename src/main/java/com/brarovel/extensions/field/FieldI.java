package com.brarovel.extensions.field;

import java.io.Serializable;

import com.brarovel.jep.EvaluationException;

/**
 * The arithmetic of one kind of number. Each operation answers null for operands
 * that are not its own, so that a collection or decorator can try another field.
 */
public interface FieldI extends Serializable {
	Object add(Object l, Object r) throws EvaluationException;
	Object sub(Object l, Object r) throws EvaluationException;
	Object mul(Object l, Object r) throws EvaluationException;
	Object div(Object l, Object r) throws EvaluationException;
	Object mod(Object l, Object r) throws EvaluationException;
	Object pow(Object l, Object r) throws EvaluationException;
	Object neg(Object x) throws EvaluationException;
	Boolean eq(Object l, Object r) throws EvaluationException;
	Boolean ne(Object l, Object r) throws EvaluationException;
	Boolean gt(Object l, Object r) throws EvaluationException;
	Boolean ge(Object l, Object r) throws EvaluationException;
	Boolean lt(Object l, Object r) throws EvaluationException;
	Boolean le(Object l, Object r) throws EvaluationException;
	Boolean and(Object l, Object r) throws EvaluationException;
	Boolean or(Object l, Object r) throws EvaluationException;
	Boolean not(Object x) throws EvaluationException;
	Object getOne();
	Object getZero();
}
