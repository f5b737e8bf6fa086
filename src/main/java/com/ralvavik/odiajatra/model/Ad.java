package com.ralvavik.odiajatra.model;

/**
 * An ad: its image and the link it opens.
 */
public class Ad {
    /**
     * Gson fills these from the keys of the same names; there are no setters.
     */
    private String id, image, link;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
