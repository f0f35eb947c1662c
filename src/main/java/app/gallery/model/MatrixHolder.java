package app.gallery.model;

import android.graphics.Matrix;

import java.io.Serializable;

/**
 * Holds a matrix together with a label and an index.
 */
public class MatrixHolder implements Serializable {
	
	public String label;
	public Integer index;
	public Matrix matrix = null;

	/**
	 * Stores a copy, so later changes to the caller's matrix don't reach this holder.
	 */
	public void setMatrix(Matrix matrix){
		this.matrix = new Matrix(matrix);
	}
	
}
