package com.ralvavik.odiajatra.model;

/**
 * One video; link is its YouTube id. Field names match the response keys.
 */
public class Video {
    private String id, title, link;
    /**
     * An int, which the tests compare with Category.getId.
     */
    private int category_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public int getCategory_id() {
        return category_id;
    }
}
