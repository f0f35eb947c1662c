package com.fenrania.pixabay.util;

/**
 * Pinch-zoom helper the adapters keep a reference to; zooming is not wired up here.
 */
public class ImageZoomHelper {

    /** Told when a zoom starts or ends. */
    public interface OnZoomListener {
    }
}
