package app.res;

/**
 * Listener handed to image and video layers; the editor passes its own implementations.
 */
public interface StickerListener {
}
