/*
 * getHits returns the list Gson built; it is null when the answer has no hits key.
 */
package com.fenrania.pixabay.pixabay.models;

import java.util.List;

/**
 * Answer of the Pixabay video search: totals and one page of hits.
 */
public class PixabayVideoList {
    private int total;
    private int totalHits;
    private List<PixabayVideo> hits;

    public List<PixabayVideo> getHits() {
        return hits;
    }
}
