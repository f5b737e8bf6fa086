/*
 * Declares, for Retrofit, the HTTP GET endpoints the app calls. Each method maps to one server
 * script, and its arguments become query parameters. It returns a Call that the caller runs with
 * execute or enqueue. Most paths fix a dbname parameter, taken from the name constant, into the
 * relative URL, so each such request carries it beside the per-call queries; the last four
 * endpoints omit it. Replies are mapped to model types, to String, or left as a raw ResponseBody.
 * The base URL comes from whatever builds the Retrofit instance, such as ApiClient.getClient() in
 * Util.
 */
package com.ralvavik.odiajatra.service;

import com.ralvavik.odiajatra.model.Ad;
import com.ralvavik.odiajatra.model.Category;
import com.ralvavik.odiajatra.model.CategoryVideo;
import com.ralvavik.odiajatra.model.Comment;
import com.ralvavik.odiajatra.model.Favourite;
import com.ralvavik.odiajatra.model.HomeFragmentModel;
import com.ralvavik.odiajatra.model.Leaderboard;
import com.ralvavik.odiajatra.model.Setting;
import com.ralvavik.odiajatra.model.Trending;
import com.ralvavik.odiajatra.model.Video;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant and
     * can be concatenated into the annotation strings below. Changing it retargets every endpoint
     * that appends it.
     */
    String name = "appuser_odiaJatra";


    @GET("getHomeVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("filter") String filter);

    @GET("getHDVideos.php?dbname="+name)
    Call<ArrayList<Video>> getHDVideos(@Query("offset") int offset);

    @GET("getTrendingVideos.php?dbname="+name)
    Call<ArrayList<Video>> getTrendingVideos(@Query("offset") int offset, @Query("filter") String filter);

    @GET("getLatestVideos.php?dbname="+name)
    Call<ArrayList<Video>> getLatestVideos(@Query("offset") int offset, @Query("filter") String filter);

    @GET("getSearchVideos.php?dbname="+name)
    Call<ArrayList<Video>> getSearchVideos(@Query("userid") String userId, @Query("keyword") String keyword, @Query("offset") int offset);

    @GET("getCategories.php?dbname="+name)
    Call<ArrayList<Category>> getCategories();

    @GET("getCategories2.php?dbname="+name)
    Call<ArrayList<Category>> getCategories2();

    @GET("getCategories3.php?dbname="+name)
    Call<ArrayList<Category>> getCategories3();

    @GET("getHomeVideosByCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosByCategoryId(@Query("offset") int offset, @Query("categoryid") int categoryId, @Query("filter") String filter);

    @GET("getHomeVideosBySubCategoryId.php?dbname="+name)
    Call<ArrayList<Video>> getHomeVideosBySubCategoryId(@Query("offset") int offset, @Query("subcategoryid") int subCategoryId, @Query("filter") String filter);

    /**
     * Unlike the other video endpoints, suggestions come back wrapped in a single Favourite object
     * rather than a list.
     */
    @GET("getSuggestedVideos2.php?dbname="+name)
    Call<Favourite> getSuggestedVideos(@Query("userid") String userId, @Query("videoid") String videoId, @Query("categoryid") int categoryId, @Query("package") String package_n);

    @GET("getLeaderboard.php?dbname="+name)
    Call<ArrayList<Leaderboard>> getLeaderboard(@Query("userid") String userid, @Query("package") String package_n);

    @GET("setFavouriteVideo.php?dbname="+name)
    Call<Favourite> setFavouriteVideo(@Query("userid") String userId, @Query("videoid") String videoId);

    /**
     * These add and remove endpoints return an unparsed ResponseBody, whereas setFavouriteVideo
     * above maps its reply to Favourite.
     */
    @GET("addFavouriteVideo.php?dbname="+name)
    Call<ResponseBody> addFavouriteVideo(@Query("userid") String userId, @Query("package") String package_n, @Query("videoid") String videoId);

    @GET("removeFavouriteVideo.php?dbname="+name)
    Call<ResponseBody> removeFavouriteVideo(@Query("userid") String userId, @Query("package") String package_n, @Query("videoid") String videoId);

    @GET("removeAllFavouriteVideos.php?dbname="+name)
    Call<ResponseBody> removeAllFavouriteVideos(@Query("userid") String userId, @Query("package") String package_n);

    @GET("getFavouriteVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getFavouriteVideos(@Query("userid") String userId, @Query("package") String package_n);

    @GET("removeHistoryVideo.php?dbname="+name)
    Call<ResponseBody> removeHistory(@Query("userid") String userId,@Query("package") String package_n, @Query("videoid") String videoId);

    @GET("removeAllHistoryVideos.php?dbname="+name)
    Call<ResponseBody> removeAllHistory(@Query("userid") String userId, @Query("package") String package_n);

    @GET("getHistoryVideos2.php?dbname="+name)
    Call<ArrayList<Video>> getHistoryVideos(@Query("userid") String userId, @Query("offset") int offset,@Query("package") String package_n);

    /**
     * A String result needs a converter that can produce plain strings registered on the Retrofit
     * instance; that converter is chosen where the client is built.
     */
    @GET("getUserId.php?dbname="+name)
    Call<String> getUserId(@Query("deviceid") String deviceId);

    @GET("getSettings.php?dbname="+name)
    Call<Setting> getSettings(@Query("userid") String userId, @Query("count") int count);

    @GET("insertUserVideo.php?dbname="+name)
    Call<String> insertUserVideo(@Query("userid") String userId, @Query("videoid") String videoId, @Query("catid") String catId);

    @GET("addComment.php?dbname="+name)
    Call<String> addComment(@Query("userid") String userId, @Query("comment") String comment, @Query("videoid") String videoId);

    @GET("getComments.php?dbname="+name)
    Call<ArrayList<Comment>> getComments(@Query("userid") String userId, @Query("videoid") String videoId);

    @GET("saveReview.php?dbname="+name)
    Call<String> saveReview(@Query("userid") String userId, @Query("review") String review);

    @GET("updateVideoError.php?dbname="+name)
    Call<String> updateVideoError(@Query("reason") String reason, @Query("videoid") String videoId, @Query("userid") String userId);

    @GET("updateOnServerThatUserMadeAdFree.php?dbname="+name)
    Call<String> updateOnServerThatUserMadeAdFree(@Query("userid") String userId);

    @GET("aboutus.php?dbname="+name)
    Call<String> aboutUs();

    @GET("getNotificationVideos.php?dbname="+name)
    Call<ArrayList<Video>> getNotificationVideos(@Query("userid") String userId, @Query("offset") int offset, @Query("filter") String filter);

    @GET("getNotificationVideo.php?dbname="+name)
    Call<Video> getNotificationVideo(@Query("userid") String userId);


    /**
     * ApiService.name is the same constant as the bare name used elsewhere. The method's name
     * parameter is a separate query value that Util.saveUserName fills with the user's display
     * name.
     */
    @GET("updateUserName.php?dbname="+ApiService.name)
    Call<ResponseBody> updateUserName(@Query("userid") String userId, @Query("name") String name);

    /**
     * A single reply carries several video lists in a HomeFragmentModel, and offset is its only
     * paging control.
     */
    @GET("getHomeFragment.php?dbname="+name)
    Call<HomeFragmentModel> getHomeFragment(@Query("userid") String userId, @Query("offset") int offset);

    /**
     * The method name and the script path differ here: getCategoryVideos calls
     * getHomeFragment3.php.
     */
    @GET("getHomeFragment3.php?dbname="+name)
    Call<CategoryVideo> getCategoryVideos(@Query("userid") String userId);

    /**
     * Returns the Trending bundle of three lists, paged by offset like getHomeFragment.
     */
    @GET("getTrendingFragment.php?dbname="+name)
    Call<Trending> getTrendingFragment(@Query("userid") String userId, @Query("offset") int offset);

    /**
     * From here on the paths carry no dbname and identify the user with a uid parameter instead of
     * userid.
     */
    @GET("getAdsForVideoApp.php")
    Call<Ad> getAds(@Query("uid") String uid, @Query("package") String package_n);

    @GET("updateAdsSeen.php")
    Call<ResponseBody> updateAdsSeen(@Query("uid") String uid, @Query("package") String package_n, @Query("adid") String adId);

    @GET("updateBackAdsSeen.php")
    Call<ResponseBody> updateBackAdsSeen(@Query("uid") String uid, @Query("package") String package_n, @Query("adid") String adId);

    /**
     * Calls saveSuggestion.php. Every field, including the free-text message, travels as a URL
     * query parameter, which Retrofit URL-encodes.
     */
    @GET("saveSuggestion.php")
    Call<ResponseBody> feedback(@Query("name") String name, @Query("mobile") String mobile, @Query("type") String type, @Query("message") String message, @Query("package") String package_n);

}
