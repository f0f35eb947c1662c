/*
 * Each subclass decides which static CropEdge values change when its handle is dragged. move is
 * the free case; moveWithAspect keeps the width/height ratio, usually by placing one edge with
 * clampTo and deriving the other dimension with moveTo, then backing off when the derived edge
 * reaches the bounds. activeEdges is a single pair set in the constructor and reused and reordered
 * on every call.
 */
package lib.media.crop.window.handle;

import android.graphics.RectF;

import app.crop.edge.CropEdge;
import app.crop.edge.EdgePair;

/**
 * Moves the crop edges a handle holds to the touch point, freely or keeping a target aspect ratio
 * (width / height), within the bounds and snapping to them within snapRadius.
 */
public abstract class HandleMover {
    public CropEdge horizontalEdge;
    public CropEdge verticalEdge;
    /**
     * For side movers one entry is null, and move skips it.
     */
    public EdgePair activeEdges;

    public HandleMover(CropEdge horizontalEdge, CropEdge verticalEdge) {
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
        this.activeEdges = new EdgePair(horizontalEdge, verticalEdge);
    }

    /** Free move: every edge the handle holds follows the touch point. */
    public void move(float x, float y, RectF bounds, float snapRadius) {
        if (activeEdges.first != null)
            activeEdges.first.clampTo(x, y, bounds, snapRadius, 1f);
        if (activeEdges.second != null)
            activeEdges.second.clampTo(x, y, bounds, snapRadius, 1f);
    }

    public abstract void moveWithAspect(float x, float y, float aspectRatio, RectF bounds, float snapRadius);

    /**
     * Picks which edge follows the finger: the vertical edge when the window dragged to (x, y)
     * would be wider than the target ratio, else the horizontal one.
     */
    public EdgePair getActiveEdges(float x, float y, float aspectRatio) {
        // Builds the rectangle the window would have if the handle's edges jumped to (x, y) while
        // the other edges stayed put.
        float left = verticalEdge == CropEdge.LEFT ? x : CropEdge.LEFT.coordinate;
        float top = horizontalEdge == CropEdge.TOP ? y : CropEdge.TOP.coordinate;
        float right = verticalEdge == CropEdge.RIGHT ? x : CropEdge.RIGHT.coordinate;
        float bottom = horizontalEdge == CropEdge.BOTTOM ? y : CropEdge.BOTTOM.coordinate;
        // Example: ratio 1 with left and top at 0, dragging the bottom-right corner to (300, 200)
        // gives 1.5 > 1, so RIGHT comes first.
        if ((right - left) / (bottom - top) > aspectRatio) {
            activeEdges.first = verticalEdge;
            activeEdges.second = horizontalEdge;
        } else {
            activeEdges.first = horizontalEdge;
            activeEdges.second = verticalEdge;
        }
        return activeEdges;
    }

    /** A corner moves its two edges. */
    public static class CornerMover extends HandleMover {
        public CornerMover(CropEdge horizontalEdge, CropEdge verticalEdge) {
            super(horizontalEdge, verticalEdge);
        }

        @Override
        public void moveWithAspect(float x, float y, float aspectRatio, RectF bounds, float snapRadius) {
            EdgePair edges = getActiveEdges(x, y, aspectRatio);
            CropEdge primary = edges.first;
            CropEdge secondary = edges.second;
            // The primary edge follows the finger; moveTo then places the secondary edge so the
            // ratio holds.
            primary.clampTo(x, y, bounds, snapRadius, aspectRatio);
            secondary.moveTo(aspectRatio);
            // If the secondary edge ends up near the bounds, it is snapped there and the primary
            // edge is recomputed from it, so the ratio still holds.
            if (secondary.isNear(bounds, snapRadius)) {
                secondary.snapTo(bounds);
                primary.moveTo(aspectRatio);
            }
        }
    }

    /** TOP or BOTTOM: moves one horizontal edge; at a fixed ratio LEFT and RIGHT follow around the centre. */
    public static class HorizontalMover extends HandleMover {
        public CropEdge edge;

        public HorizontalMover(CropEdge edge) {
            super(edge, null);
            this.edge = edge;
        }

        @Override
        public void moveWithAspect(float x, float y, float aspectRatio, RectF bounds, float snapRadius) {
            edge.clampTo(x, y, bounds, snapRadius, aspectRatio);
            // Example: height 100 at ratio 2 needs width 200; with a width of 160, halfDifference
            // is 20, so LEFT moves out by 20 and RIGHT by 20 around the same centre.
            float halfDifference = (CropEdge.getHeight() * aspectRatio - CropEdge.getWidth()) / 2;
            CropEdge.LEFT.coordinate -= halfDifference;
            CropEdge.RIGHT.coordinate += halfDifference;
            // If that growth reaches a side bound and the moved edge cannot be aligned there
            // instead, the side is snapped, the opposite side is shifted by the amount snapTo
            // returns so the width holds, and the moved edge is recomputed from the ratio.
            if (CropEdge.LEFT.isNear(bounds, snapRadius) && !edge.alignWith(CropEdge.LEFT, bounds, aspectRatio)) {
                CropEdge.RIGHT.offset(-CropEdge.LEFT.snapTo(bounds));
                edge.moveTo(aspectRatio);
            }
            if (CropEdge.RIGHT.isNear(bounds, snapRadius) && !edge.alignWith(CropEdge.RIGHT, bounds, aspectRatio)) {
                CropEdge.LEFT.offset(-CropEdge.RIGHT.snapTo(bounds));
                edge.moveTo(aspectRatio);
            }
        }
    }

    /** LEFT or RIGHT: moves one vertical edge; at a fixed ratio TOP and BOTTOM follow around the centre. */
    public static class VerticalMover extends HandleMover {
        public CropEdge edge;

        public VerticalMover(CropEdge edge) {
            super(null, edge);
            this.edge = edge;
        }

        @Override
        public void moveWithAspect(float x, float y, float aspectRatio, RectF bounds, float snapRadius) {
            edge.clampTo(x, y, bounds, snapRadius, aspectRatio);
            // Mirrors HorizontalMover: width 200 at ratio 2 needs height 100, so a height of 80
            // gives 10 for TOP and for BOTTOM.
            float halfDifference = (CropEdge.getWidth() / aspectRatio - CropEdge.getHeight()) / 2;
            CropEdge.TOP.coordinate -= halfDifference;
            CropEdge.BOTTOM.coordinate += halfDifference;
            if (CropEdge.TOP.isNear(bounds, snapRadius) && !edge.alignWith(CropEdge.TOP, bounds, aspectRatio)) {
                CropEdge.BOTTOM.offset(-CropEdge.TOP.snapTo(bounds));
                edge.moveTo(aspectRatio);
            }
            if (CropEdge.BOTTOM.isNear(bounds, snapRadius) && !edge.alignWith(CropEdge.BOTTOM, bounds, aspectRatio)) {
                CropEdge.TOP.offset(-CropEdge.BOTTOM.snapTo(bounds));
                edge.moveTo(aspectRatio);
            }
        }
    }

    /** CENTER: moves the whole window so its centre follows the touch point, kept inside the bounds. */
    public static class CenterMover extends HandleMover {
        public CenterMover() {
            super(null, null);
        }

        @Override
        public void move(float x, float y, RectF bounds, float snapRadius) {
            // The offsets are the distance from the current centre to the touch point, so the
            // centre jumps to the finger and the size never changes.
            float offsetX = x - (CropEdge.LEFT.coordinate + CropEdge.RIGHT.coordinate) / 2;
            float offsetY = y - (CropEdge.TOP.coordinate + CropEdge.BOTTOM.coordinate) / 2;
            CropEdge.LEFT.offset(offsetX);
            CropEdge.TOP.offset(offsetY);
            CropEdge.RIGHT.offset(offsetX);
            CropEdge.BOTTOM.offset(offsetY);
            // At most one edge per axis is snapped, and the opposite edge moves by the same
            // returned amount, keeping width and height.
            if (CropEdge.LEFT.isNear(bounds, snapRadius)) {
                CropEdge.RIGHT.offset(CropEdge.LEFT.snapTo(bounds));
            } else if (CropEdge.RIGHT.isNear(bounds, snapRadius)) {
                CropEdge.LEFT.offset(CropEdge.RIGHT.snapTo(bounds));
            }
            if (CropEdge.TOP.isNear(bounds, snapRadius)) {
                CropEdge.BOTTOM.offset(CropEdge.TOP.snapTo(bounds));
            } else if (CropEdge.BOTTOM.isNear(bounds, snapRadius)) {
                CropEdge.TOP.offset(CropEdge.BOTTOM.snapTo(bounds));
            }
        }

        @Override
        public void moveWithAspect(float x, float y, float aspectRatio, RectF bounds, float snapRadius) {
            // Moving the whole window leaves its ratio unchanged, so the aspect case is the free
            // move.
            move(x, y, bounds, snapRadius);
        }
    }
}
