/*
 * Gson maps the nested videos object onto Videos and each rendition onto VideoFile, by field name.
 * A rendition missing from the answer stays null, so getLarge, getMedium, getSmall and getTiny can
 * each return null. Check the rendition before reading its url, size or frame size. Fields without
 * getters are still filled, but nothing outside this class can read them.
 */
package com.fenrania.pixabay.pixabay.models;

/**
 * One video hit of the Pixabay video search (fields named as in the JSON answer).
 */
public class PixabayVideo {
    private int id;
    private String pageURL;
    private String type;
    private String tags;
    private int duration;
    private Videos videos;
    private int views;
    private int downloads;
    private int likes;
    private int comments;
    private int user_id;
    private String user;
    private String userImageURL;

    public Videos getVideos() {
        return videos;
    }

    public String getUser() {
        return user;
    }

    /** The renditions of one video. */
    public static class Videos {
        private VideoFile large;
        private VideoFile medium;
        private VideoFile small;
        private VideoFile tiny;

        public VideoFile getLarge() {
            return large;
        }

        public VideoFile getMedium() {
            return medium;
        }

        public VideoFile getSmall() {
            return small;
        }

        public VideoFile getTiny() {
            return tiny;
        }
    }

    /** One rendition: file URL, frame size and byte size. */
    public static class VideoFile {
        private String url;
        private int width;
        private int height;
        /**
         * Kept as a long so byte sizes past the int limit of about 2.1 GB still fit.
         */
        private long size;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public long getSize() {
            return size;
        }
    }
}
