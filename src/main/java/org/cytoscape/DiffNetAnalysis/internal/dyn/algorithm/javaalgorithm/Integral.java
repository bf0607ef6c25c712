package org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.javaalgorithm;

/**
 * Numerical integration of func over [a, b]; subclasses give the integrand.
 */
public abstract class Integral {

	// nodes and weights of the 5-point Gauss-Legendre rule on [-1, 1]
	private static final double[] t = { -0.9061798459386640, -0.5384693101056831, 0.0,
			0.5384693101056831, 0.9061798459386640 };
	private static final double[] c = { 0.2369268850561891, 0.4786286704993665, 0.5688888888888889,
			0.4786286704993665, 0.2369268850561891 };

	// at most this many subintervals, so an eps that can never be met still ends
	private static final int MAX_SEGMENTS = 2048;

	public abstract double func(double x);

	/**
	 * Gauss-Legendre integration of func from a to b. The interval is cut into 1, 2, 4, ...
	 * equal parts, each integrated by the 5-point rule, until two results differ by less than eps
	 * (relative to 1 + |result|) or MAX_SEGMENTS parts are reached. The rule never evaluates func
	 * at a or b, so an integrand singular at an end point can be given.
	 */
	public double getValueLegdGauss(double a, double b, double eps) {
		double g = 0.0;
		double p = Double.NaN;
		for (int m = 1; m <= MAX_SEGMENTS; m *= 2) {
			double h = (b - a) / m;
			g = 0.0;
			for (int i = 0; i < m; i++) {
				double aa = a + i * h;
				double bb = aa + h;
				for (int j = 0; j < t.length; j++) {
					g = g + c[j] * func(((bb - aa) * t[j] + (bb + aa)) / 2.0);
				}
			}
			g = g * h / 2.0;
			if (Math.abs(g - p) / (1.0 + Math.abs(g)) < eps || h == 0.0 || Double.isNaN(g)) {
				break;
			}
			p = g;
		}
		return g;
	}
}
