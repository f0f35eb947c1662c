package com.fenrania.pixabay.listener;

/**
 * Media event callback the adapters hold; no event is sent through it yet.
 */
public interface OnMediaEventListener {
}
