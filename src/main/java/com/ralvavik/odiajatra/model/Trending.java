/*
 * Bundles three lists of Video as the response type of ApiService.getTrendingFragment. Each getter
 * returns the stored list reference, which is null until its setter runs.
 */
package com.ralvavik.odiajatra.model;

import java.util.ArrayList;

public class Trending {
    private ArrayList<Video> trendingVideos;
    private ArrayList<Video> userWatchingVideos;
    /**
     * This list has the same name as the one in HomeFragmentModel but belongs to a separate
     * response object.
     */
    private ArrayList<Video> newVideos;

    public ArrayList<Video> getTrendingVideos() {
        return trendingVideos;
    }

    public void setTrendingVideos(ArrayList<Video> trendingVideos) {
        this.trendingVideos = trendingVideos;
    }

    public ArrayList<Video> getUserWatchingVideos() {
        return userWatchingVideos;
    }

    public void setUserWatchingVideos(ArrayList<Video> userWatchingVideos) {
        this.userWatchingVideos = userWatchingVideos;
    }

    public ArrayList<Video> getNewVideos() {
        return newVideos;
    }

    public void setNewVideos(ArrayList<Video> newVideos) {
        this.newVideos = newVideos;
    }
}
