/*
 * Calls ApiService methods synchronously with execute() against StandInServer and checks the
 * decoded bodies, plain-text answers through ApiClient's scalars converter and JSON through Gson.
 * The server keeps its state in memory for the whole run, shared with the other test classes that
 * start it through startStandIn, so tests that touch per-user lists first get their own user from
 * getUserId with a device id used nowhere else. Watching a video also raises its view count, which
 * the view-ordered lists read.
 */
package com.ralvavik.odiajatra.service;

import com.ralvavik.odiajatra.model.Category;
import com.ralvavik.odiajatra.model.Comment;
import com.ralvavik.odiajatra.model.Favourite;
import com.ralvavik.odiajatra.model.HomeFragmentModel;
import com.ralvavik.odiajatra.model.Leaderboard;
import com.ralvavik.odiajatra.model.Trending;
import com.ralvavik.odiajatra.model.Video;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import standin.StandInServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The API jobs through ApiClient's ApiService, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private final ApiService api = ApiClient.getClient().create(ApiService.class);

    /** Starts the stand-in once a run, on a free port, and points ApiClient at it. */
    @BeforeClass
    public static void startStandIn() throws IOException {
        // Three test classes call this; the check lets only the first start a server, and a base
        // URL already set from outside is used as is.
        if (System.getProperty(ApiClient.BASE_URL_PROPERTY) == null) {
            int port = StandInServer.start(0).getAddress().getPort();
            // Must happen before the first ApiClient.getClient, since that caches its Retrofit
            // with the base URL it read; @BeforeClass runs before the api field of any instance is
            // built.
            System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://localhost:" + port + "/");
        }
    }

    private static <T> T body(Call<T> call) throws IOException {
        // For a non-2xx answer Retrofit gives a null body, so tests that expect an error keep the
        // Response instead.
        return call.execute().body();
    }

    private static List<String> ids(List<Video> videos) {
        List<String> ids = new ArrayList<>();
        for (Video video : videos) {
            ids.add(video.getId());
        }
        return ids;
    }

    @Test
    public void videoListsArePagedByOffset() throws IOException {
        // Pages hold 10 from the offset: offset 0 gives the newest ten and offset 10 the remaining
        // two, so there are twelve videos in all.
        assertEquals(asList("12", "11", "10", "9", "8", "7", "6", "5", "4", "3"), ids(body(api.getHomeVideos("1", 0, ""))));
        assertEquals(asList("2", "1"), ids(body(api.getLatestVideos(10, ""))));
        // Offset 20 lies past the end; the server clamps both ends of the slice, so this is an
        // empty list, not an error.
        assertTrue(body(api.getHomeVideos("1", 20, "")).isEmpty());
        // Ordered by view count, so only the first three are pinned.
        assertEquals(asList("5", "11", "7"), ids(body(api.getTrendingVideos(0, ""))).subList(0, 3));
        assertEquals(asList("11", "9", "7", "5", "2"), ids(body(api.getHDVideos(0))));
        assertEquals(asList("10", "7", "4"), ids(body(api.getNotificationVideos("1", 0, ""))));
        // Here the offset comes first and the category id second.
        assertEquals(asList("12", "4", "3"), ids(body(api.getHomeVideosByCategoryId(0, 2, ""))));
        assertEquals(asList("10", "6", "5"), ids(body(api.getHomeVideosBySubCategoryId(0, 4, ""))));
    }

    @Test
    public void searchMatchesTitlesInAnyCase() throws IOException {
        assertEquals(asList("10", "5"), ids(body(api.getSearchVideos("1", "JATRA", 0))));
    }

    @Test
    public void screenRowsComeInOneResponse() throws IOException {
        String user = body(api.getUserId("rows"));
        // Watching video 3 puts it at the head of this user's continue-watching row.
        api.insertUserVideo(user, "3", "2").execute();
        HomeFragmentModel home = body(api.getHomeFragment(user, 0));
        assertEquals(asList("5", "3", "12", "9", "12"), asList(home.getRecommendedVideos().get(0).getId(), home.getContinueWatchingVideos().get(0).getId(),
                home.getNewVideos().get(0).getId(), home.getEvergreensongs().get(0).getId(), home.getOldsongs().get(0).getId()));
        Trending trending = body(api.getTrendingFragment(user, 0));
        assertEquals(asList("5", "3", "12"), asList(trending.getTrendingVideos().get(0).getId(),
                trending.getUserWatchingVideos().get(0).getId(), trending.getNewVideos().get(0).getId()));
        List<Category> rows = body(api.getCategoryVideos(user)).getCategories();
        assertEquals(3, rows.size());
        for (Category row : rows) {
            // Each row's first video belongs to the row's own category.
            assertEquals(row.getId(), row.getVideos().get(0).getCategory_id());
        }
    }

    @Test
    public void categoriesTopLevelSubAndAll() throws IOException {
        assertEquals("Old songs", body(api.getCategories()).get(1).getName());
        // The lists hold 2, 5 and 3 categories; the two smaller ones together make up the 5 of the
        // full list.
        assertEquals(asList(2, 5, 3), asList(body(api.getCategories2()).size(), body(api.getCategories3()).size(), body(api.getCategories()).size()));
    }

    @Test
    public void watchingAVideoAndAnUnknownOne() throws IOException {
        String user = body(api.getUserId("watcher"));
        assertEquals("success", body(api.insertUserVideo(user, "7", "3")));
        assertEquals(asList("7"), ids(body(api.getHistoryVideos(user, 0, "p"))));
        Favourite suggested = body(api.getSuggestedVideos(user, "7", 3, "p"));
        // The other videos of category 3, without video 7 itself, newest first.
        assertEquals(asList("11", "10", "8", "6", "5"), ids(suggested.getVideos()));
        assertEquals(0, suggested.isFavourite());
        api.addFavouriteVideo(user, "p", "7").execute();
        // After addFavouriteVideo the same request reports the flag as 1.
        assertEquals(1, body(api.getSuggestedVideos(user, "7", 3, "p")).isFavourite());
        // The newest video marked for notification, the same one that heads the list checked in
        // videoListsArePagedByOffset.
        assertEquals("10", body(api.getNotificationVideo(user)).getId());
        assertEquals("success", body(api.updateVideoError("does not play", "7", user)));
        // An unknown video id answers 404, so the Response is kept to read the code.
        Response<String> unknown = api.insertUserVideo(user, "999", "3").execute();
        assertFalse(unknown.isSuccessful());
        assertEquals(404, unknown.code());
    }

    @Test
    public void favouritesToggleAddRemoveAndClear() throws IOException {
        String user = body(api.getUserId("fan"));
        // setFavouriteVideo toggles: the first call adds the video (1), the second removes it (0).
        assertEquals(1, body(api.setFavouriteVideo(user, "2")).isFavourite());
        assertEquals(0, body(api.setFavouriteVideo(user, "2")).isFavourite());
        api.addFavouriteVideo(user, "p", "1").execute();
        api.addFavouriteVideo(user, "p", "3").execute();
        api.addFavouriteVideo(user, "p", "4").execute();
        api.removeFavouriteVideo(user, "p", "3").execute();
        // Newest added first: 1, 3 and 4 added, then 3 removed, leaves 4 then 1.
        assertEquals(asList("4", "1"), ids(body(api.getFavouriteVideos(user, "p"))));
        api.removeAllFavouriteVideos(user, "p").execute();
        assertTrue(body(api.getFavouriteVideos(user, "p")).isEmpty());
    }

    @Test
    public void historyRemoveOneAndAll() throws IOException {
        String user = body(api.getUserId("history"));
        for (String video : asList("1", "2", "3")) {
            api.insertUserVideo(user, video, "1").execute();
        }
        api.removeHistory(user, "p", "2").execute();
        // Newest watched first: 3, 2, 1 with 2 removed leaves 3 then 1.
        assertEquals(asList("3", "1"), ids(body(api.getHistoryVideos(user, 0, "p"))));
        api.removeAllHistory(user, "p").execute();
        assertTrue(body(api.getHistoryVideos(user, 0, "p")).isEmpty());
    }

    @Test
    public void commentsCarryTheWritersName() throws IOException {
        String user = body(api.getUserId("writer"));
        api.updateUserName(user, "Mina").execute();
        assertEquals("success", body(api.addComment(user, "Lovely song", "4")));
        // The writer's name is looked up when comments are read, so it reflects updateUserName.
        Comment comment = body(api.getComments(user, "4")).get(0);
        assertEquals(asList("Mina", "Lovely song"), asList(comment.getName(), comment.getComment()));
    }

    @Test
    public void reviewFeedbackAndAbout() throws IOException {
        assertEquals("success", body(api.saveReview("1", "Good app")));
        // feedback answers a ResponseBody, read as text with string().
        assertEquals("success", body(api.feedback("Mina", "000", "suggestion", "More songs", "p")).string());
        assertTrue(body(api.aboutUs()).startsWith("Odia jatra"));
    }

    @Test
    public void leaderboardMostWatchedFirst() throws IOException {
        String user = body(api.getUserId("top"));
        api.updateUserName(user, "Top").execute();
        // A second watcher with one video, so the board has more than one row to order.
        api.insertUserVideo(body(api.getUserId("second")), "1", "1").execute();
        // Twelve different videos: history holds each video once, so this user's count is 12 and
        // tops the board.
        for (int video = 1; video <= 12; video++) {
            api.insertUserVideo(user, String.valueOf(video), "1").execute();
        }
        List<Leaderboard> board = body(api.getLeaderboard(user, "p"));
        assertEquals(asList("Top", 12), asList(board.get(0).getName(), board.get(0).getCount()));
        for (int i = 1; i < board.size(); i++) {
            assertTrue(board.get(i - 1).getCount() >= board.get(i).getCount());
        }
    }

    @Test
    public void adsSeenAreNotGivenAgainAndAdFreeTurnsThemOff() throws IOException {
        String user = body(api.getUserId("viewer"));
        assertEquals("1", body(api.getAds(user, "p")).getId());
        api.updateAdsSeen(user, "p", "1").execute();
        assertEquals("2", body(api.getAds(user, "p")).getId());
        // Settings say 1 until updateOnServerThatUserMadeAdFree, then 0 for this user.
        assertEquals(1, body(api.getSettings(user, 1)).isAds_visibility());
        api.updateOnServerThatUserMadeAdFree(user).execute();
        assertEquals(0, body(api.getSettings(user, 1)).isAds_visibility());
    }
}
