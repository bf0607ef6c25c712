/*
 * Wraps a row-indexed float array as a Matrix with height rows and width columns. zscore,
 * transpose, multiply, subtract and square each build a new SmallMatrix and leave this one
 * unchanged. SUM and multiply accumulate in double and round the result back to float once.
 * invertGaussJordan is the only operation that overwrites this matrix's own elements.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.javaalgorithm;

/**
 * A dense float matrix held in memory, with the operations the time-dependent gene model uses.
 */
public class SmallMatrix extends Matrix {

	private float[][] elements;

	/**
	 * The array is kept, not copied, so later writes to it show in the matrix. The width comes
	 * from row 0, and an empty array gives a 0 x 0 matrix.
	 */
	public SmallMatrix(float[][] elements) {
		this.height = elements.length;
		this.width = height == 0 ? 0 : elements[0].length;
		this.elements = elements;
	}

	/**
	 * A rows x cols matrix of zeros.
	 */
	public SmallMatrix(int rows, int cols) {
		this(new float[rows][cols]);
	}

	@Override
	public float getElement(int x, int y) {
		return elements[x][y];
	}

	@Override
	public boolean setElement(int x, int y, float element) {
		// Out-of-range indices return false instead of throwing, unlike getElement.
		if (x < 0 || x >= height || y < 0 || y >= width) {
			return false;
		}
		elements[x][y] = element;
		return true;
	}

	/**
	 * A new matrix with each row standardised to mean 0 and (sample) standard deviation 1.
	 */
	public SmallMatrix zscore() {
		SmallMatrix result = new SmallMatrix(height, width);
		for (int i = 0; i < height; i++) {
			double mean = 0;
			for (int j = 0; j < width; j++) {
				mean += elements[i][j];
			}
			mean /= width;
			double var = 0;
			for (int j = 0; j < width; j++) {
				var += (elements[i][j] - mean) * (elements[i][j] - mean);
			}
			// This divides by width - 1, so a single-column row gives 0/0 = NaN, and a constant
			// row gives std 0. Example: the row {1, 2, 3} has mean 2, var 2 and std 1, so it
			// becomes {-1, 0, 1}.
			double std = Math.sqrt(var / (width - 1));
			for (int j = 0; j < width; j++) {
				result.elements[i][j] = (float) ((elements[i][j] - mean) / std);
			}
		}
		return result;
	}

	public SmallMatrix transpose() {
		SmallMatrix result = new SmallMatrix(width, height);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				result.elements[j][i] = elements[i][j];
			}
		}
		return result;
	}

	/**
	 * The matrix product this * other.
	 */
	public SmallMatrix multiply(SmallMatrix other) {
		// This needs width == other.height; the result is height x other.width.
		SmallMatrix result = new SmallMatrix(height, other.width);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < other.width; j++) {
				double sum = 0;
				for (int k = 0; k < width; k++) {
					sum += elements[i][k] * other.elements[k][j];
				}
				result.elements[i][j] = (float) sum;
			}
		}
		return result;
	}

	/**
	 * Element-wise this - other.
	 */
	public SmallMatrix subtract(SmallMatrix other) {
		SmallMatrix result = new SmallMatrix(height, width);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				result.elements[i][j] = elements[i][j] - other.elements[i][j];
			}
		}
		return result;
	}

	/**
	 * Element-wise square.
	 */
	public SmallMatrix square() {
		SmallMatrix result = new SmallMatrix(height, width);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				result.elements[i][j] = elements[i][j] * elements[i][j];
			}
		}
		return result;
	}

	/**
	 * The sum of all elements.
	 */
	public float SUM() {
		double sum = 0;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				sum += elements[i][j];
			}
		}
		return (float) sum;
	}

	/**
	 * Inverts this square matrix in place by Gauss-Jordan elimination with full pivoting. Returns
	 * false, leaving the matrix partly changed, when it is singular.
	 */
	@Override
	public boolean invertGaussJordan() {
		// Works on a double copy of the matrix, with n taken from height. elements is only written
		// by the final copy, so a false return leaves the matrix unchanged.
		int n = height;
		double[][] a = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				a[i][j] = elements[i][j];
			}
		}
		int[] rowSwap = new int[n];
		int[] colSwap = new int[n];
		// Full pivoting: the largest absolute value in the remaining lower-right block becomes the
		// pivot, and its row and column are recorded for this step.
		for (int k = 0; k < n; k++) {
			double max = 0;
			for (int i = k; i < n; i++) {
				for (int j = k; j < n; j++) {
					if (Math.abs(a[i][j]) > max) {
						max = Math.abs(a[i][j]);
						rowSwap[k] = i;
						colSwap[k] = j;
					}
				}
			}
			// An all-zero remaining block means the matrix is singular.
			if (max == 0) {
				return false;
			}
			double[] row = a[k];
			a[k] = a[rowSwap[k]];
			a[rowSwap[k]] = row;
			for (int i = 0; i < n; i++) {
				double tmp = a[i][k];
				a[i][k] = a[i][colSwap[k]];
				a[i][colSwap[k]] = tmp;
			}
			// The pivot becomes its reciprocal, and the pivot row is scaled by it. The other
			// entries are then eliminated, and the pivot column is negated and scaled, all in
			// place.
			a[k][k] = 1.0 / a[k][k];
			for (int j = 0; j < n; j++) {
				if (j != k) {
					a[k][j] *= a[k][k];
				}
			}
			for (int i = 0; i < n; i++) {
				if (i != k) {
					for (int j = 0; j < n; j++) {
						if (j != k) {
							a[i][j] -= a[i][k] * a[k][j];
						}
					}
				}
			}
			for (int i = 0; i < n; i++) {
				if (i != k) {
					a[i][k] = -a[i][k] * a[k][k];
				}
			}
		}
		// The swaps are undone in reverse order with their roles exchanged: the recorded column
		// swaps move rows and the row swaps move columns. This is because the inverse of a row-
		// and column-permuted matrix is the permuted inverse.
		for (int k = n - 1; k >= 0; k--) {
			for (int j = 0; j < n; j++) {
				double tmp = a[k][j];
				a[k][j] = a[colSwap[k]][j];
				a[colSwap[k]][j] = tmp;
			}
			for (int i = 0; i < n; i++) {
				double tmp = a[i][k];
				a[i][k] = a[i][rowSwap[k]];
				a[i][rowSwap[k]] = tmp;
			}
		}
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				elements[i][j] = (float) a[i][j];
			}
		}
		return true;
	}
}
