package com.brarovel.extensions.statistical.distributions;

/**
 * binomCdf(k, n, p): the probability of at most k successes in n trials of probability p.
 */
public class BinomialCdf extends BinomialDist {
	private static final long serialVersionUID = 330L;

	public BinomialCdf() {
		super(true);
	}
}
