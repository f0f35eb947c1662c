/*
 * A data holder that Gson fills by reflection, matching JSON keys to field names. It has no
 * setters, and only the preview and webformat URLs, the user name and the full image size have
 * getters. Keys missing from an answer leave fields at 0 or null, so the URL getters can return
 * null.
 */
package com.fenrania.pixabay.pixabay.models;

/**
 * One image hit of the Pixabay image search (fields named as in the JSON answer).
 */
public class PixabayImage {
    private int id;
    private String pageURL;
    private String type;
    private String tags;
    private String previewURL;
    private int previewWidth;
    private int previewHeight;
    private String webformatURL;
    private int webformatWidth;
    private int webformatHeight;
    private String largeImageURL;
    private int imageWidth;
    private int imageHeight;
    private long imageSize;
    private int views;
    private int downloads;
    private int likes;
    private int comments;
    private int user_id;
    private String user;
    private String userImageURL;

    public String getPreviewURL() {
        return previewURL;
    }

    public String getWebformatURL() {
        return webformatURL;
    }

    public String getUser() {
        return user;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
