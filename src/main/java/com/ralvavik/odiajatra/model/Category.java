package com.ralvavik.odiajatra.model;

import java.util.ArrayList;

/**
 * A category; videos is filled only by getCategoryVideos.
 */
public class Category {
    /**
     * An int, which the tests match against Video.getCategory_id.
     */
    private int id;
    private String name;
    private ArrayList<Video> videos;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
