/*
 * Gives each handle one fixed HandleMover: corners hold two edges, sides hold one and CENTER holds
 * none. The movers are created once with the enum and shared by every use.
 */
package lib.media.crop.window.handle;

import app.crop.edge.CropEdge;

/**
 * The pressed handle of the crop window. The order of the constants is relied on by
 * MediaUtils.computeOffset (ordinals 0-8). Each handle holds the mover that shifts the shared
 * CropEdge coordinates when it is dragged.
 */
public enum CropHandle {
    TOP_LEFT(new HandleMover.CornerMover(CropEdge.TOP, CropEdge.LEFT)),
    TOP_RIGHT(new HandleMover.CornerMover(CropEdge.TOP, CropEdge.RIGHT)),
    BOTTOM_LEFT(new HandleMover.CornerMover(CropEdge.BOTTOM, CropEdge.LEFT)),
    BOTTOM_RIGHT(new HandleMover.CornerMover(CropEdge.BOTTOM, CropEdge.RIGHT)),
    LEFT(new HandleMover.VerticalMover(CropEdge.LEFT)),
    TOP(new HandleMover.HorizontalMover(CropEdge.TOP)),
    RIGHT(new HandleMover.VerticalMover(CropEdge.RIGHT)),
    BOTTOM(new HandleMover.HorizontalMover(CropEdge.BOTTOM)),
    CENTER(new HandleMover.CenterMover());

    /**
     * Mutable: the mover's activeEdges is reordered on each aspect drag, and the edges it moves
     * are static CropEdge values.
     */
    public final HandleMover mover;

    CropHandle(HandleMover mover) {
        this.mover = mover;
    }
}
