package org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.javaalgorithm;

public class IntegralImp extends Integral {
	// Integrand for the abstract class Integral

	double a = 0.0, b = 0.0;

	public IntegralImp(double a, double b) {
		this.a = a;
		this.b = b;
	}

	// Define f as: f(t)=t^(a-1)*(1-t)^(b-1)
	@Override
	public double func(double t) {
		// Beta function integrand; at t=0 with a below 1 pow returns infinity.
		return Math.pow(t, a - 1) * Math.pow(1 - t, b - 1);
	}

}
