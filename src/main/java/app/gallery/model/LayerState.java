/*
 * Holds a label, a visibility flag that starts false, and a matrix.
 */
package app.gallery.model;

import android.graphics.Matrix;

	public class LayerState {
		public String label;
		public boolean visible = false;
		public Matrix matrix = null;
	}
