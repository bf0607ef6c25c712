package org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.DiffNetAnalysis.internal.DynUtil;
import org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.javaalgorithm.Integral;
import org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.javaalgorithm.IntegralImp;
import org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.javaalgorithm.SmallMatrix;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;

/**
 * The abstract class of the algorithm sub-package.
 */
public abstract class DynAlgrthm {
	protected DynUtil dynUtil;

	public DynAlgrthm(final DynUtil dynUtil) {
		this.dynUtil = dynUtil;
	}

	/**
	 * Split the genes into time-dependent and time-independent ones.
	 */
	// timeDepGen is those genes in the dynamic network ; timeIndepGen is those
	// in static network
	public void time_dependent_model(LinkedHashMap<String, ArrayList<Double>> nodeGen, ArrayList<String> timeDepGen,
			ArrayList<String> timeIndepGen, int p) {
		// The number of time points N is taken from the first entry, so nodeGen must be non-empty
		// and no row may be shorter than the first.
		Iterator ite = nodeGen.entrySet().iterator();
		Map.Entry ent = (Map.Entry) ite.next();
		ArrayList<Double> val = (ArrayList<Double>) ent.getValue();

		int M = nodeGen.size(); // the matrix of gene expression (M represents
								// the number of genes)
		int N = val.size(); // the matrix of gene expression (N represents the
							// number of time points)
		float[][] array1 = new float[M][N]; // an M*N matrix

		ArrayList<String> allGen = new ArrayList<String>();
		int ii = 0;
		Iterator iterator = nodeGen.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entries = (Map.Entry) iterator.next();
			String key = (String) entries.getKey();
			ArrayList<Double> value = (ArrayList<Double>) entries.getValue();
			allGen.add(key);
			for (int j = 0; j < N; j++) {
				double x = value.get(j);
				array1[ii][j] = (float) x;
			}
			ii++;
		}

		SmallMatrix array1Mtr = new SmallMatrix(array1);
		SmallMatrix arrayMtr = array1Mtr.zscore(); // Standardization of the
													// data

		float exponent = -(N - p) / 2;

		float p_sum = 0;
		double[] p_value = new double[M];
		for (int k = 0; k < M; k++) {
			// S1: generating time-dependent model parameters (time-dependent
			// model)

			// Y_dep=[x(p+1) x(p+2), ......, x(N)] is an N-p dimensional column
			// vector
			SmallMatrix Y_dep = new SmallMatrix(N - p, 1);
			for (int i = p; i < N; i++) {
				Y_dep.setElement(i - p, 0, arrayMtr.getElement(k, i));
			}

			// X_dep is an (N-p)*(p+1) matrix.
			SmallMatrix X_dep = new SmallMatrix(N - p, p + 1);
			for (int i = 0; i < N - p; i++) {
				for (int x = 0; x <= p; x++) {

					if (x == 0) {
						X_dep.setElement(i, x, 1);
					} else {
						X_dep.setElement(i, x, arrayMtr.getElement(k, i + x - 1));
					}

				}
			}
			// a is an APIN's coefficient , which is calculated as
			// a=inv(X_dep'*X_dep)*(X_dep'*Y_dep);
			// (inv(X_dep'*X_dep)) is a A matrix (p+1)*(p+1),
			SmallMatrix A = (X_dep.transpose()).multiply(X_dep);
			A.invertGaussJordan();

			SmallMatrix B = (X_dep.transpose()).multiply(Y_dep); // B
			// (X_dep'*Y_dep) is B, which is a p+1 dimensional column vector.
			SmallMatrix a_dep = A.multiply(B); // a
			// a is an APIN's coefficient, which is a p+1 dimensional column
			// vector.

			// b_dep is the variance of the residual errors for the
			// time-dependent model.
			float b_dep = ((((Y_dep.subtract(X_dep.multiply(a_dep))).square()).SUM()) / (N - p));
			// b_dep=1/(N-p)*sum((Y_dep-X_dep*a_dep).^2);
			// b_dep is he variance of the residual errors for the time-dependent
			// model.

			// S2: generating time-independent model parameters (time-independent
			// model)

			float L_dep = (float) Math.pow(2 * Math.PI * b_dep * Math.exp(1), exponent);
			// L_dep=(2*pi*b_dep*exp(1)).^(-(N-p)/2);

			float X = 0;
			// The time-independent model fits only a mean, over the same N-p points as the
			// dependent model.
			for (int i = p; i < N; i++) {
				X = X + arrayMtr.getElement(k, i);
			}
			float a_indep = X / (N - p);
			// a_indep is the mean of the expression levels in given genes

			float Y = 0;
			for (int j = p; j < N; j++) {
				Y = (float) (Y + Math.pow(arrayMtr.getElement(k, j) - a_indep, 2));
			}
			float b_indep = Y / (N - p);
			float L_indep = (float) Math.pow(2 * Math.PI * b_indep * Math.exp(1), exponent);
			// b_indep is the variance of the residual errors for the
			// time-independent model.

			// F_Test is a F statistic, defined as
			// F = ((b_indep- b_dep)/b_dep)*((N-2*p-1)/p);
			float caret = (b_indep / b_dep) - 1;
			// The F statistic needs N > 2p+1 for positive degrees of freedom. For example, with N
			// = 10, p = 2 and b_indep/b_dep = 1.5, F = 3.5 × 0.5 = 1.75.
			float F_Test = (float) (N - 2 * p - 1) / p * caret;

			// Using F statistic to test if time-dependent model parameters
			// equals to time-independence model parameters.

			p_value[k] = 1 - cdf(F_Test, p, N - 2 * p - 1);

			// selection of time-depend genes
			if (p_value[k] <= 0.01) {
				timeDepGen.add(allGen.get(k));
			}

			// if it is static network
			else {
				timeIndepGen.add(allGen.get(k));
			}
		}

	}

	/**
	 * F distribution calculate.
	 */
	public double cdf(double x, double a, double b) {
		// This maps x onto [0,1). For example, x = 3.5, a = 2 and b = 7 give 7/14 = 0.5.
		double x1 = (x * a) / (x * a + b);
		double a1 = a / 2;
		double b1 = b / 2;
		Integral integ = new IntegralImp(a1, b1);
		double result1 = integ.getValueLegdGauss(0, 1, 1e-40);
		double result2 = integ.getValueLegdGauss(0, x1, 1e-22);
		// The integral up to x1 is divided by the integral up to 1.
		return result2 / result1;
	}

	// ***********************for dynamic Network*******************************

	public void createDyn_edge(CyNetwork inputNetwork, HashMap<String, ArrayList<String>> nodeExp,
			HashMap<String, LinkedHashMap<String, String>> edge_time, ArrayList<String> edgeS_source,
			ArrayList<String> edgeS_target) {
		List<CyEdge> edges = inputNetwork.getEdgeList();
		Iterator<CyEdge> iteratorW = edges.iterator();
		while (iteratorW.hasNext()) {
			CyEdge edge = iteratorW.next();
			String tName = inputNetwork.getRow(edge.getTarget()).get("name", String.class);
			String sName = inputNetwork.getRow(edge.getSource()).get("name", String.class);

			// An edge is considered only when both endpoint names have a binarized series. The two
			// series are compared index by index, so they must be the same length.
			if (nodeExp.containsKey(tName) && nodeExp.containsKey(sName)) {
				ArrayList<String> edgeValueFlt = new ArrayList<String>();
				boolean flag = false;
				ArrayList<String> targetExp = nodeExp.get(tName);
				ArrayList<String> sourceExp = nodeExp.get(sName);
				for (int i = 0; i < sourceExp.size(); i++) {
					// The product is 1 only at time points where both endpoints are active.
					int a = (Integer.parseInt(sourceExp.get(i)) * Integer.parseInt(targetExp.get(i)));

					if (a == 1) {
						flag = true;
					}
					edgeValueFlt.add(String.valueOf(a));
				}

				if (flag) {
					LinkedHashMap<String, String> time = new LinkedHashMap<String, String>();
					// The source and target lists grow for every kept edge. Repeated edges in the
					// same direction therefore appear more than once in these lists but share one
					// edge_time entry, and the last one wins.
					edgeS_source.add(sName);
					edgeS_target.add(tName);

					// a edge may have different different time by different
					// time point serials.
					int start = 0;
					int end;
					// Intervals are built the same way as for nodes, with an exclusive end.
					for (int i = 0; i < edgeValueFlt.size(); i++) {
						if (i == 0 && edgeValueFlt.get(i).equals("1")
								|| edgeValueFlt.get(i).equals("1") && edgeValueFlt.get(i - 1).equals("0")) {
							start = i;
						}
						if (i != 0 && edgeValueFlt.get(i).equals("0") && edgeValueFlt.get(i - 1).equals("1")) {
							end = i;
							time.put(String.valueOf(start), String.valueOf(end));
						}
						if (i == (edgeValueFlt.size() - 1) && edgeValueFlt.get(i).equals("1")) {
							end = i + 1;
							time.put(String.valueOf(start), String.valueOf(end));
						}
					}
					edge_time.put(sName + "_" + tName, time);
				}

			}
		}
	}

}
