/*
 * Holds five lists of Video that are set one by one and carried as a single payload.
 * ApiService.getHomeFragment names this class as its response type, so a successful call yields
 * one of these. Any list that nothing sets stays null.
 */
package com.ralvavik.odiajatra.model;

import java.util.ArrayList;

public class HomeFragmentModel {
    /**
     * Each getter returns the stored list reference itself, so a caller that changes the returned
     * list also changes what this model holds.
     */
    private ArrayList<Video> recommendedVideos,continueWatchingVideos,newVideos,evergreensongs,oldsongs;

    public ArrayList<Video> getRecommendedVideos() {
        return recommendedVideos;
    }

    public void setRecommendedVideos(ArrayList<Video> recommendedVideos) {
        this.recommendedVideos = recommendedVideos;
    }

    public ArrayList<Video> getContinueWatchingVideos() {
        return continueWatchingVideos;
    }

    public void setContinueWatchingVideos(ArrayList<Video> continueWatchingVideos) {
        this.continueWatchingVideos = continueWatchingVideos;
    }

    public ArrayList<Video> getNewVideos() {
        return newVideos;
    }

    public void setNewVideos(ArrayList<Video> newVideos) {
        this.newVideos = newVideos;
    }

    public ArrayList<Video> getEvergreensongs() {
        return evergreensongs;
    }

    public void setEvergreensongs(ArrayList<Video> evergreensongs) {
        this.evergreensongs = evergreensongs;
    }

    public ArrayList<Video> getOldsongs() {
        return oldsongs;
    }

    public void setOldsongs(ArrayList<Video> oldsongs) {
        this.oldsongs = oldsongs;
    }
}
