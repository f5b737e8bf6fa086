/*
 * Stand-in of the app's server, which can't be had: the JDK's HttpServer with Gson, state in memory,
 * seeded from stubs/data.json. Lists come in pages of 10 from offset; an unknown videoid answers 404;
 * dbname, filter and package are not used. The ad service in it is a plain stand-in.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvavik.odiajatra.service.ApiClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class StandInServer {
    private static final int PAGE = 10;
    private final Gson gson = new Gson();
    private final Data data;
    private final Map<String, String> userIds = new HashMap<>(), names = new HashMap<>();
    private final List<String> adFree = new ArrayList<>();
    private final Map<String, LinkedList<String>> history = new HashMap<>(), favourites = new HashMap<>();
    private final Map<String, LinkedList<String>> adsSeen = new HashMap<>();
    private final Map<String, LinkedList<String[]>> comments = new HashMap<>();
    private final List<Map<String, String>> received = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(URI.create(ApiClient.DEFAULT_BASE_URL).getPort());
        System.out.println("Stand-in server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        StandInServer stand = new StandInServer(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", stand::handle);
        server.start();
        return server;
    }

    /** The data file's shape. */
    private static class Data {
        String about;
        JsonObject settings;
        List<JsonObject> categories, videos, ads;
    }

    private StandInServer(String json) {
        data = gson.fromJson(json, Data.class);
        // Newest first: the higher id is the later upload.
        data.videos.sort(Comparator.comparingInt((JsonObject v) -> v.get("id").getAsInt()).reversed());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath().replaceAll("^/|\\.php$", "");
        String videoId = query.get("videoid");
        Object answer = videoId != null && video(videoId) == null ? null : answer(path, query, videoId);
        boolean text = answer instanceof String;
        byte[] body = (answer == null ? "not found" : text ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text || answer == null ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(String path, Map<String, String> query, String videoId) {
        String user = query.containsKey("uid") ? query.get("uid") : query.get("userid");
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        LinkedList<String> userHistory = list(history, user), userFavourites = list(favourites, user);
        switch (path) {
            case "getUserId":
                String deviceId = query.get("deviceid");
                if (!userIds.containsKey(deviceId)) {
                    userIds.put(deviceId, String.valueOf(userIds.size() + 1));
                }
                return userIds.get(deviceId);
            case "updateUserName":
                names.put(user, query.get("name"));
                return "success";
            case "getSettings":
                JsonObject settings = data.settings.deepCopy();
                if (adFree.contains(user)) {
                    settings.addProperty("ads_visibility", 0);
                }
                return settings;
            case "updateOnServerThatUserMadeAdFree":
                adFree.add(user);
                return "success";
            case "getHomeVideos":
            case "getLatestVideos":
                return page(data.videos, offset);
            case "getTrendingVideos":
                return page(mostViewed(), offset);
            case "getHDVideos":
                return page(where("hd", "1"), offset);
            case "getNotificationVideos":
                return page(where("notify", "1"), offset);
            case "getHomeVideosByCategoryId":
                return page(where("category_id", query.get("categoryid")), offset);
            case "getHomeVideosBySubCategoryId":
                return page(where("subcategory_id", query.get("subcategoryid")), offset);
            case "getSearchVideos":
                String keyword = query.get("keyword").toLowerCase();
                return page(keep(data.videos, v -> v.get("title").getAsString().toLowerCase().contains(keyword)), offset);
            case "getHomeFragment":
                return object("recommendedVideos", page(mostViewed(), offset),
                        "continueWatchingVideos", page(videos(userHistory), offset), "newVideos", page(data.videos, offset),
                        "evergreensongs", page(inCategory("Evergreen songs"), offset), "oldsongs", page(inCategory("Old songs"), offset));
            case "getTrendingFragment":
                return object("trendingVideos", page(mostViewed(), offset),
                        "userWatchingVideos", page(videos(userHistory), offset), "newVideos", page(data.videos, offset));
            case "getHomeFragment3":
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject category : keep(data.categories, c -> c.get("parent").getAsInt() == 0)) {
                    JsonObject row = category.deepCopy();
                    row.add("videos", gson.toJsonTree(page(where("category_id", row.get("id").getAsString()), 0)));
                    rows.add(row);
                }
                return object("categories", rows);
            case "getCategories":
                return keep(data.categories, c -> c.get("parent").getAsInt() == 0);
            case "getCategories2":
                return keep(data.categories, c -> c.get("parent").getAsInt() != 0);
            case "getCategories3":
                return keep(data.categories, c -> true);
            case "insertUserVideo":
                userHistory.remove(videoId);
                userHistory.addFirst(videoId);
                video(videoId).addProperty("views", video(videoId).get("views").getAsInt() + 1);
                return "success";
            case "getSuggestedVideos2":
                String categoryId = query.get("categoryid");
                return object("favourite", userFavourites.contains(videoId) ? 1 : 0,
                        "videos", keep(data.videos, v -> v.get("category_id").getAsString().equals(categoryId) && !v.get("id").getAsString().equals(videoId)));
            case "getNotificationVideo":
                List<JsonObject> notified = where("notify", "1");
                return notified.isEmpty() ? null : notified.get(0);
            case "setFavouriteVideo":
                if (!userFavourites.remove(videoId)) {
                    userFavourites.addFirst(videoId);
                }
                return object("favourite", userFavourites.contains(videoId) ? 1 : 0);
            case "addFavouriteVideo":
                userFavourites.remove(videoId);
                userFavourites.addFirst(videoId);
                return "success";
            case "removeFavouriteVideo":
                userFavourites.remove(videoId);
                return "success";
            case "removeAllFavouriteVideos":
                userFavourites.clear();
                return "success";
            case "getFavouriteVideos2":
                return videos(userFavourites);
            case "getHistoryVideos2":
                return page(videos(userHistory), offset);
            case "removeHistoryVideo":
                userHistory.remove(videoId);
                return "success";
            case "removeAllHistoryVideos":
                userHistory.clear();
                return "success";
            case "addComment":
                list(comments, videoId).addFirst(new String[]{user, query.get("comment")});
                return "success";
            case "getComments":
                List<Object> answer = new ArrayList<>();
                for (String[] comment : list(comments, videoId)) {
                    answer.add(object("name", names.get(comment[0]), "comment", comment[1]));
                }
                return answer;
            case "saveReview":
            case "updateVideoError":
            case "saveSuggestion":
                received.add(query);
                return "success";
            case "aboutus":
                return data.about;
            case "getLeaderboard":
                List<String> users = new ArrayList<>(history.keySet());
                users.removeIf(watcher -> history.get(watcher).isEmpty());
                users.sort(Comparator.comparingInt((String u) -> history.get(u).size()).reversed());
                List<Object> board = new ArrayList<>();
                for (String watcher : users) {
                    board.add(object("name", names.get(watcher), "count", history.get(watcher).size()));
                }
                return board;
            case "getAdsForVideoApp":
                List<String> seen = list(adsSeen, user);
                List<JsonObject> unseen = keep(data.ads, ad -> !seen.contains(ad.get("id").getAsString()));
                return unseen.isEmpty() ? data.ads.get(0) : unseen.get(0);
            case "updateAdsSeen":
            case "updateBackAdsSeen":
                list(adsSeen, user).add(query.get("adid"));
                return "success";
            default:
                return null;
        }
    }

    private static <T> LinkedList<T> list(Map<String, LinkedList<T>> lists, String key) {
        return lists.computeIfAbsent(key, k -> new LinkedList<>());
    }

    private static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static List<JsonObject> page(List<JsonObject> list, int offset) {
        return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + PAGE, list.size())));
    }

    private JsonObject video(String id) {
        List<JsonObject> found = where("id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JsonObject> videos(List<String> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            list.add(video(id));
        }
        return list;
    }

    private List<JsonObject> where(String key, String value) {
        return keep(data.videos, v -> v.get(key).getAsString().equals(value));
    }

    private List<JsonObject> mostViewed() {
        List<JsonObject> list = new ArrayList<>(data.videos);
        list.sort(Comparator.comparingInt((JsonObject v) -> v.get("views").getAsInt()).reversed());
        return list;
    }

    private List<JsonObject> inCategory(String name) {
        List<JsonObject> named = keep(data.categories, c -> c.get("name").getAsString().equals(name));
        return named.isEmpty() ? named : where("category_id", named.get(0).get("id").getAsString());
    }

    private static List<JsonObject> keep(List<JsonObject> from, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>(from);
        list.removeIf(test.negate());
        return list;
    }
}
