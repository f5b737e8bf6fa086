package com.ralvavik.odiajatra.model;

/**
 * A user's name and the number of videos they watched.
 */
public class Leaderboard {
    private String name;
    /**
     * Stays 0 when the response has no count key.
     */
    private int count;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
