package com.ralvavik.odiajatra.model;

/**
 * A comment on a video with its writer's name.
 */
public class Comment {
    /**
     * Either is null when its key is missing from the response.
     */
    private String name, comment;

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }
}
