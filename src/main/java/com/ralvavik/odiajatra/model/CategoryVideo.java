package com.ralvavik.odiajatra.model;

import java.util.ArrayList;

/**
 * The categories that getCategoryVideos returns, each with its first videos.
 */
public class CategoryVideo {
    /**
     * Null when the response has no categories key.
     */
    private ArrayList<Category> categories;

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
