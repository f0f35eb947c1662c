/*
 * Holds two crop edges as a pair in public fields.
 */
package app.crop.edge;

public class EdgePair {
	public CropEdge first;
	public CropEdge second;

	public EdgePair (CropEdge first, CropEdge second) {
		this.first = first;
		this.second = second;
	}
}
