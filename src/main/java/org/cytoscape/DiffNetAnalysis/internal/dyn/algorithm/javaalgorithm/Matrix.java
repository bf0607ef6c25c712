/*
 * Abstract float matrix that stores its row count (height) and column count (width). Subclasses
 * supply element access and Gauss-Jordan inversion, each reporting a boolean result.
 */
package org.cytoscape.DiffNetAnalysis.internal.dyn.algorithm.javaalgorithm;

public abstract class Matrix {
	// dimension of the matrix
	int height;// row
	int width;// column

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public abstract float getElement(int x, int y);

	public abstract boolean setElement(int x, int y, float element);

	public abstract boolean invertGaussJordan();

}
