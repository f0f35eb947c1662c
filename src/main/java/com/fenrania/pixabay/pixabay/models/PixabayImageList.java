/*
 * getHits returns the list Gson built; it is null when the answer has no hits key.
 */
package com.fenrania.pixabay.pixabay.models;

import java.util.List;

/**
 * Answer of the Pixabay image search: totals and one page of hits.
 */
public class PixabayImageList {
    private int total;
    private int totalHits;
    private List<PixabayImage> hits;

    public List<PixabayImage> getHits() {
        return hits;
    }
}
