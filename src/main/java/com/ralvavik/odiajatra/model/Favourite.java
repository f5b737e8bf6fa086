package com.ralvavik.odiajatra.model;

import java.util.ArrayList;

/**
 * Whether the user has a video as a favourite (1) or not (0), with the videos sent beside it.
 */
public class Favourite {
    private int favourite;
    private ArrayList<Video> videos;

    /**
     * Gives an int, not a boolean, so test it against 1.
     */
    public int isFavourite() {
        return favourite;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
