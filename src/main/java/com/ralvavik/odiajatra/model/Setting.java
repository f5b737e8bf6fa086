/*
 * A plain holder that Gson fills from the getSettings response and Util.saveSetting stores on the
 * device; with no setters or constructor, its values come only from deserialisation.
 */
package com.ralvavik.odiajatra.model;

/**
 * The settings that getSettings returns; field names match the response keys.
 */
public class Setting {
    private String exit_image_link, exit_image_click_link, youtube_api_key;
    private String local_ad_click_link, local_ad_img_type, local_ad_img_link;
    /**
     * Keys missing from the response leave these ints at 0; ads_visibility is a 1 or 0 flag, and
     * ApiServiceTest expects it to drop to 0 once the server marks the user ad-free.
     */
    private int local_ad_frequency, ads_visibility;

    public String getExit_image_link() {
        return exit_image_link;
    }

    public String getExit_image_click_link() {
        return exit_image_click_link;
    }

    public String getYoutube_api_key() {
        return youtube_api_key;
    }

    public String getLocal_ad_click_link() {
        return local_ad_click_link;
    }

    public int getLocal_ad_frequency() {
        return local_ad_frequency;
    }

    public String getLocal_ad_img_type() {
        return local_ad_img_type;
    }

    public String getLocal_ad_img_link() {
        return local_ad_img_link;
    }

    public int isAds_visibility() {
        return ads_visibility;
    }
}
