/*
 * Models the four sides of a crop rectangle as enum constants whose public coordinate fields
 * together form one shared, mutable rectangle. Some methods move a single edge: offset, snapTo,
 * clampTo and moveTo. Others read all four edges to test or derive a position: alignWith,
 * isOutside, isNear, getWidth and getHeight. moveTo and alignWith use the same MediaUtils helper
 * per edge.
 */
package app.crop.edge;

import android.graphics.RectF;

import app.media.util.MediaUtils;

// Edges of the crop rectangle, each holding its current coordinate.
public enum CropEdge {
	LEFT, TOP, RIGHT, BOTTOM;

	/**
	 * Holds an x position for LEFT and RIGHT and a y position for TOP and BOTTOM. Each constant
	 * exists once, so a write through one edge is seen by every method.
	 */
	public float coordinate; // x/y

	/**
	 * Sets this edge from the other three edges' current coordinates and the given position, using
	 * a different MediaUtils helper for each edge. The other three fields are only read.
	 */
	public void moveTo(float position) {
		float left, top, right, bottom;
		left = LEFT.coordinate;
		top = TOP.coordinate;
		right = RIGHT.coordinate;
		bottom = BOTTOM.coordinate;
		switch (this) {
			case LEFT: this.coordinate =  MediaUtils.extrapolate(top, right, bottom, position);break;
			case TOP:  this.coordinate =   MediaUtils.inverseExtrapolate(left, right, bottom, position);break;
			case RIGHT:
				this.coordinate =  MediaUtils.mapValueInverse(left, top, bottom, position);
				break;
			case BOTTOM:
				this.coordinate =  MediaUtils.mapValue(left, top, right, position);
				break;
		}
	}

	/**
	 * Pins otherEdge to the limit, shifts the edge opposite it by the same offset, and recomputes
	 * this edge from scale. This works on local copies, so no position changes. It returns true at
	 * once when both edges lie on the same axis. For example, with limit top 0, top -10 and bottom
	 * 90, the offset is 10, giving top 0 and bottom 80.
	 */
	public boolean alignWith(CropEdge otherEdge, RectF cropEdgeLimit, float scale) {
		float offset;
		float pos = otherEdge.coordinate;

		switch (otherEdge) {
			case TOP: offset = cropEdgeLimit.top - pos; break;
			case BOTTOM: offset = cropEdgeLimit.bottom - pos; break;
			case LEFT: offset = cropEdgeLimit.left - pos;break;
			case RIGHT: offset = cropEdgeLimit.right - pos;break;
			// This branch is never taken, since all four constants have cases, but Java's
			// definite-assignment rule needs offset set on every path.
			default: offset = 0;
		}

		float left, top, right, bottom;
		left = LEFT.coordinate;
		top = TOP.coordinate;
		right = RIGHT.coordinate;
		bottom = BOTTOM.coordinate;

		switch (this) {
			case LEFT:
				if(otherEdge.equals(TOP)) {			// props TOP - LEFT
					top = cropEdgeLimit.top;
					// Top moves by +offset and bottom by -offset, so in the doc example the height
					// goes from 100 to 80.
					bottom -= offset;
				} else if(otherEdge.equals(BOTTOM)) {  // props BOTTOM - LEFT
					bottom = cropEdgeLimit.bottom;
					top -= offset;
				} else return true;
				left = MediaUtils.extrapolate(top, right, bottom, scale);
				break;
			case RIGHT:
				if(otherEdge.equals(TOP)) {     // props TOP - RIGHT
					top = cropEdgeLimit.top;
					bottom -= offset;
				} else if(otherEdge.equals(BOTTOM)) {
					bottom = cropEdgeLimit.bottom;    // props BOTTOM - RIGHT
					top -= offset;
				} else return true;
				right = MediaUtils.mapValueInverse(left, top, bottom, scale);
				break;
			case TOP:
				if(otherEdge.equals(LEFT)) { // props LEFT - TOP
					left = cropEdgeLimit.left;
					right -= offset;
				} else if(otherEdge.equals(RIGHT)){     //props RIGHT - TOP
					right = cropEdgeLimit.right;
					left -= offset;
				} else return true;
				top = MediaUtils.inverseExtrapolate(left, right, bottom, scale);
				break;
			case BOTTOM:
				if(otherEdge.equals(LEFT)) {        //props LEFT - BOTTOM
					left = cropEdgeLimit.left;
					right -= offset;
				} else if(otherEdge.equals(RIGHT)){     //props RIGHT - BOTTOM
					right = cropEdgeLimit.right;
					left -= offset;
				} else return true;
				bottom = MediaUtils.mapValue(left, top, right, scale);
				break;
		}
		return isOutside(top, left, bottom, right,cropEdgeLimit);
	}

	public final boolean isOutside(float top, float left, float bottom, float right, RectF cropEdgelimit){
		return top < cropEdgelimit.top || left <  cropEdgelimit.left || bottom >  cropEdgelimit.bottom || right >  cropEdgelimit.right;
	}


	public void offset(float delta) {
		this.coordinate += delta;
	}

	/**
	 * Measures how far the edge sits inward from its side of the limit, so the value is positive
	 * inside the limit and negative beyond it. Any negative value is below a positive threshold,
	 * so an edge past the limit counts as near. Example: TOP at 15 with limit top 10 gives 5,
	 * which is near for a threshold of 8.
	 */
	public boolean isNear(RectF cropEdgeLimit, float threshold) {
		float value = 0;
		switch (this) {
			case TOP:
				value = coordinate - cropEdgeLimit.top;
				break;
			case BOTTOM:
				value =  cropEdgeLimit.bottom -coordinate;
				break;
			case RIGHT:
				value =  cropEdgeLimit.right - coordinate;
				break;
			case LEFT:
				value =  coordinate - cropEdgeLimit.left;
				break;
		}
		return value < threshold;
	}

	/**
	 * Moves this edge onto the matching side of the limit and returns the signed distance moved,
	 * new minus old. For example, BOTTOM at 95 with limit bottom 100 returns 5.
	 */
	public float snapTo(RectF cropEdgeLimit) {
		float offset;

		float pos = coordinate;

		switch (this) {
			case BOTTOM: this.coordinate = cropEdgeLimit.bottom; break;
			case RIGHT:
				this.coordinate = cropEdgeLimit.right;
				break;
			case LEFT:
				this.coordinate = cropEdgeLimit.left;
				break;
			case TOP:
				this.coordinate = cropEdgeLimit.top;
				break;
		}

		offset = this.coordinate  - pos;
		return offset;
	}

	public static float getHeight() {
		return BOTTOM.coordinate - TOP.coordinate;
	}

	public static float getWidth(){
		return RIGHT.coordinate - LEFT.coordinate;
	}

	// snaps to the limit when within error, else keeps the edge at least 40 from its opposite edge
	public void clampTo(float xPosCorrected, float yPosCorrected, RectF cropEdgelimit,float error, float scale) {
		float value = 0;

		float inf = Float.POSITIVE_INFINITY;
		float infNeg = Float.NEGATIVE_INFINITY;

		switch (this) {
			case LEFT:
				value = cropEdgelimit.left;
				if(!(xPosCorrected - cropEdgelimit.left < error)){
					// An inactive bound is set to infinity so that it drops out of Math.min.
					// nearLimit keeps x at least 40 left of RIGHT, and scaledLimit applies the 40
					// to the span divided by scale. Example: RIGHT 200, x 180, scale 2, limit left
					// 0, error 5 gives nearLimit 160. The span is 20 / 2 = 10, so scaledLimit is
					// 200 - 80 = 120, and LEFT becomes 120.
					float nearLimit = !(xPosCorrected >= RIGHT.coordinate - 40.0F)? inf: RIGHT.coordinate - 40.0F;
					float scaledLimit = !((RIGHT.coordinate - xPosCorrected) / scale <= 40.0F)? inf : RIGHT.coordinate - scale * 40.0F;
					value = Math.min(xPosCorrected, Math.min(nearLimit, scaledLimit));
				}
				break;
			case TOP:
				value = cropEdgelimit.top;
				if(!(yPosCorrected - cropEdgelimit.top < error)){
					float nearLimit = !(yPosCorrected >= BOTTOM.coordinate - 40.0F)? inf: BOTTOM.coordinate - 40.0F;
					// Vertical edges apply scale the other way round: the span times scale must
					// exceed 40, so this bound sits 40 / scale above BOTTOM.
					float scaledLimit = !((BOTTOM.coordinate - yPosCorrected) * scale <= 40.0F)? inf : BOTTOM.coordinate - 40.0F / scale;
					value = Math.min(yPosCorrected, Math.min(nearLimit, scaledLimit));
				}
				break;
			case RIGHT:
				value = cropEdgelimit.right;
				if(!(cropEdgelimit.right - xPosCorrected < error)){
					float nearLimit = !(xPosCorrected <= LEFT.coordinate + 40.0F)? infNeg: LEFT.coordinate + 40.0F;
					float scaledLimit = !((xPosCorrected - LEFT.coordinate) / scale <= 40.0F)? infNeg : LEFT.coordinate + scale * 40.0F;

					value = Math.max(xPosCorrected, Math.max(nearLimit, scaledLimit));
				}
				break;
			case BOTTOM:
				value = cropEdgelimit.bottom;
				if(!(cropEdgelimit.bottom - yPosCorrected < error)){
					float nearLimit = !(yPosCorrected <= TOP.coordinate + 40.0F)? infNeg: TOP.coordinate + 40.0F;
					float scaledLimit = !((yPosCorrected - TOP.coordinate) * scale <= 40.0F)? infNeg : TOP.coordinate + 40.0F / scale;

					value = Math.max(yPosCorrected, Math.max(scaledLimit, nearLimit));
				}
				break;
		}

		this.coordinate = value;
	}

}
