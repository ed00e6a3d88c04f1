/*
 * Each request goes through the synchronized handle, which takes the last "param=" pair found in
 * the body or the query string (an empty object when there is none), resets the success message
 * and lets dispatch pick an endpoint by the text between "/app/" and ".html"; an unknown name gets
 * a 404 with no body, and a Refusal becomes status 0 with its text. Endpoints read and change the
 * parsed JSON tables in place, along with follow, purchase and praise sets keyed "userId:targetId"
 * and per-user gold and spent-gold maps, so a change such as a like, a purchase or a deletion
 * shows in later calls for as long as the server runs. List endpoints go through page, which
 * serves ten items per page and reads any page value below 1 as page 1.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the app's server, which is not rebuilt: answers POST /app/&lt;name&gt;.html (form field
 * "param", a JSON object) with {"m_istatus","m_strMessage","m_object"} computed from in-memory state
 * seeded from stubs/data.json (system property "chat.data" overrides the path). Binds 127.0.0.1 only.
 * Gold balances start at 0; only {@link #creditGold} adds to them.
 */
public class StubServer {

    private final HttpServer http;
    private final JsonObject db;
    private final Set<String> follows = new HashSet<>(), purchases = new HashSet<>(), praises = new HashSet<>();
    private final Map<Integer, Integer> gold = new HashMap<>(), spent = new HashMap<>();
    private String message;

    private StubServer(int port) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("chat.data", "stubs/data.json"))),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement f : db.getAsJsonArray("follows")) {
            follows.add(f.getAsJsonArray().get(0).getAsInt() + ":" + f.getAsJsonArray().get(1).getAsInt());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void creditGold(int userId, int amount) {
        gold.merge(userId, amount, Integer::sum);
    }

    private static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.startsWith("/app/") && path.endsWith(".html") ? path.substring(5, path.length() - 5) : "";
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject p = new JsonObject();
        for (String pair : (body + "&" + ex.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith("param=")) {
                p = JsonParser.parseString(URLDecoder.decode(pair.substring(6), "UTF-8")).getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        int code = 200;
        message = "操作成功";
        try {
            Object result = dispatch(name, p);
            answer.addProperty("m_istatus", 1);
            answer.addProperty("m_strMessage", message);
            answer.add("m_object", new Gson().toJsonTree(result));
        } catch (Refusal r) {
            answer.addProperty("m_istatus", 0);
            answer.addProperty("m_strMessage", r.getMessage());
        } catch (NoSuchMethodException e) {
            code = 404;
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, code == 404 ? -1 : out.length);
        if (code != 404) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private Object dispatch(String name, JsonObject p) throws NoSuchMethodException {
        switch (name) {
            case "getUserData": return getUserData(p);
            case "saveFollow": return saveFollow(p);
            case "delFollow": return delFollow(p);
            case "giveTheThumbsUp": return giveTheThumbsUp(p);
            case "getUserLevelInfo": return getUserLevelInfo(p);
            case "getRoomLiveEndData": return getRoomLiveEndData(p);
            case "getOwnDynamicList": return getOwnDynamicList(p);
            case "getMyAnnualAlbum": return getMyAnnualAlbum(p);
            case "setFirstAlbum": return setFirstAlbum(p);
            case "delMyPhoto": return delMyPhoto(p);
            case "getUserCurriculumList": return getUserCurriculumList(p);
            case "userBuyCurriculum": return userBuyCurriculum(p);
            case "getHomePageList": return getHomePageList(p);
            case "getVideoHomePageList": return getVideoHomePageList(p);
            case "getAnchorPlayPage": return getAnchorPlayPage(p);
            case "getVideoList": return getVideoList(p);
            case "getAlbumList": return getAlbumList(p);
            case "getBigRoomList": return getBigRoomList(p);
            case "getEvaluationList": return getEvaluationList(p);
            case "addQueryDynamicCount": return addQueryDynamicCount(p);
            case "getLabelList": return getLabelList(p);
            default: throw new NoSuchMethodException(name);
        }
    }

    // ---- endpoints ----

    private Object getUserData(JsonObject p) {
        return actorInfo(find("users", "t_id", intOf(p, "coverUserId")), intOf(p, "userId"));
    }

    private Object saveFollow(JsonObject p) {
        follows.add(intOf(p, "userId") + ":" + intOf(p, "coverFollowUserId"));
        message = "关注成功";
        return null;
    }

    private Object delFollow(JsonObject p) {
        follows.remove(intOf(p, "userId") + ":" + intOf(p, "coverFollowUserId"));
        message = "已取消关注";
        return null;
    }

    private Object giveTheThumbsUp(JsonObject p) {
        JsonObject dynamic = find("dynamics", "dynamicId", intOf(p, "dynamicId"));
        if (!praises.add(intOf(p, "userId") + ":" + intOf(p, "dynamicId"))) {
            throw new Refusal("已经点过赞了");
        }
        dynamic.addProperty("praiseCount", intOf(dynamic, "praiseCount") + 1);
        message = "点赞成功";
        return null;
    }

    private Object getUserLevelInfo(JsonObject p) {
        int userId = intOf(p, "userId");
        JsonObject info = level(userId).deepCopy();
        info.addProperty("consume_gold", spent.getOrDefault(userId, 0));
        JsonObject o = new JsonObject();
        o.add("userLevelInfo", info);
        o.add("levelList", levels());
        return o;
    }

    private Object getRoomLiveEndData(JsonObject p) {
        List<JsonObject> records = list("liveRecords", r -> intOf(r, "t_user_id") == intOf(p, "userId"));
        if (records.isEmpty()) {
            throw new Refusal("暂无直播记录");
        }
        return records.get(0);
    }

    private Object getOwnDynamicList(JsonObject p) {
        int userId = intOf(p, "userId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : list("dynamics", d -> intOf(d, "t_id") == userId)) {
            JsonObject o = d.deepCopy();
            JsonObject author = find("users", "t_id", intOf(d, "t_id"));
            o.add("t_nickName", author.get("t_nickName"));
            o.add("t_handImg", author.get("t_handImg"));
            o.addProperty("isPraise", praises.contains(userId + ":" + intOf(d, "dynamicId")) ? 1 : 0);
            o.addProperty("isFollow", follows.contains(userId + ":" + intOf(d, "t_id")) ? 1 : 0);
            out.add(o);
        }
        out.sort(Comparator.comparingInt((JsonObject d) -> intOf(d, "dynamicId")).reversed());
        return page(out, p);
    }

    private Object getMyAnnualAlbum(JsonObject p) {
        int userId = intOf(p, "userId");
        return page(videos(firstFirst(list("albums", a -> intOf(a, "t_user_id") == userId)), userId), p);
    }

    private Object setFirstAlbum(JsonObject p) {
        JsonObject album = ownAlbum(p, "albumId");
        for (JsonObject a : list("albums", a -> intOf(a, "t_user_id") == intOf(album, "t_user_id"))) {
            a.addProperty("t_is_first", a == album ? 1 : 0);
        }
        message = "设置成功";
        return null;
    }

    private Object delMyPhoto(JsonObject p) {
        db.getAsJsonArray("albums").remove(ownAlbum(p, "photoId"));
        message = "删除成功";
        return null;
    }

    private Object getUserCurriculumList(JsonObject p) {
        int userId = intOf(p, "userId"), type = intOf(p, "curriculum_type"), cover = intOf(p, "coverUserId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("courses", c -> labelled(p, intOf(c, "t_label_id")))) {
            int owner = intOf(c, "t_user_id");
            boolean bought = purchases.contains(userId + ":" + intOf(c, "t_curriculum_id"));
            if (type == 3 || (type == 1 && owner == cover) || (type == 2 && (owner == userId || bought))) {
                JsonObject o = c.deepCopy();
                o.addProperty("t_label_name", labelName(intOf(c, "t_label_id")));
                o.addProperty("t_curriculum_status", bought ? 1 : 0);
                out.add(o);
            }
        }
        return page(out, p);
    }

    private Object userBuyCurriculum(JsonObject p) {
        int userId = intOf(p, "userId");
        JsonObject course = find("courses", "t_curriculum_id", intOf(p, "t_curriculum_id"));
        int price = intOf(course, "t_curriculum_gold"), balance = gold.getOrDefault(userId, 0);
        if (purchases.contains(userId + ":" + intOf(course, "t_curriculum_id"))) {
            throw new Refusal("已购买该课程");
        }
        if (balance < price) {
            throw new Refusal("金币不足，请先充值");
        }
        gold.put(userId, balance - price);
        spent.merge(userId, price, Integer::sum);
        purchases.add(userId + ":" + intOf(course, "t_curriculum_id"));
        message = "购买成功";
        return null;
    }

    private Object getHomePageList(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : list("users", u -> intOf(u, "t_role") == 1 && labelled(p, ints(u.getAsJsonArray("labelIds"))))) {
            out.add(girl(u));
        }
        return page(out, p);
    }

    private Object getVideoHomePageList(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : list("users", u -> intOf(u, "t_role") == 1)) {
            out.add(girl(u));
        }
        return page(out, p);
    }

    private Object getAnchorPlayPage(JsonObject p) {
        return actorInfo(find("users", "t_id", intOf(p, "coverConsumeUserId")), intOf(p, "userId"));
    }

    private Object getVideoList(JsonObject p) {
        int userId = intOf(p, "userId");
        return page(videos(list("albums", a -> intOf(a, "t_file_type") == 1 && intOf(a, "t_auditing_type") == 1
                && (intOf(p, "queryType") == -1 ? follows.contains(userId + ":" + intOf(a, "t_user_id")) : labelled(p, intOf(a, "t_label_id")))), userId), p);
    }

    private Object getAlbumList(JsonObject p) {
        return page(videos(firstFirst(list("albums", a -> intOf(a, "t_user_id") == intOf(p, "coverUserId")
                && intOf(a, "t_file_type") == intOf(p, "fileType") && intOf(a, "t_auditing_type") == 1)), intOf(p, "userId")), p);
    }

    private Object getBigRoomList(JsonObject p) {
        int userId = intOf(p, "userId"), type = intOf(p, "live_type");
        String query = p.has("queryString") && !p.get("queryString").isJsonNull() ? p.get("queryString").getAsString().trim() : "";
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : list("rooms", r -> type == 1 ? follows.contains(userId + ":" + intOf(r, "t_user_id")) : intOf(r, "live_type") == type)) {
            JsonObject owner = find("users", "t_id", intOf(r, "t_user_id"));
            if (!labelled(p, intOf(r, "t_label_id")) || !(query.isEmpty() || owner.get("t_nickName").getAsString().contains(query)
                    || r.get("t_room_title").getAsString().contains(query)
                    || query.equals(String.valueOf(intOf(r, "t_room_id"))) || query.equals(String.valueOf(intOf(owner, "t_id")))
                    || query.equals(String.valueOf(intOf(owner, "t_idcard"))))) {
                continue;
            }
            JsonObject o = r.deepCopy();
            o.add("t_nickName", owner.get("t_nickName"));
            o.add("t_handImg", owner.get("t_handImg"));
            o.addProperty("t_label_name", labelName(intOf(r, "t_label_id")));
            out.add(o);
        }
        return page(out, p);
    }

    private Object getEvaluationList(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("comments", c -> intOf(c, "t_anchor_id") == intOf(p, "userId"))) {
            JsonObject o = c.deepCopy();
            JsonObject author = find("users", "t_id", intOf(c, "t_user_id"));
            o.add("t_nickName", author.get("t_nickName"));
            o.add("t_handImg", author.get("t_handImg"));
            out.add(o);
        }
        out.sort(Comparator.comparingInt((JsonObject c) -> intOf(c, "t_id")).reversed());
        return out;
    }

    private Object addQueryDynamicCount(JsonObject p) {
        JsonObject video = find("albums", "t_id", intOf(p, "fileId"));
        video.addProperty("t_see_count", intOf(video, "t_see_count") + 1);
        return null;
    }

    private Object getLabelList(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list("categories", c -> intOf(c, "type") == intOf(p, "type"))) {
            JsonObject o = new JsonObject();
            o.add("t_id", c.get("t_id"));
            o.add("t_label_category_name", c.get("t_label_category_name"));
            JsonArray labels = new JsonArray();
            for (JsonObject l : list("labels", l -> intOf(l, "t_label_category_id") == intOf(c, "t_id"))) {
                labels.add(l);
            }
            o.add("labels", labels);
            out.add(o);
        }
        return out;
    }

    // ---- shapes and helpers ----

    /** ActorInfoBean / ActorPlayBean / UserCenterBean shape of user u as seen by viewer. */
    private JsonObject actorInfo(JsonObject u, int viewer) {
        int id = intOf(u, "t_id");
        JsonObject o = u.deepCopy();
        o.remove("labelIds");
        o.remove("covers");
        o.addProperty("isFollow", follows.contains(viewer + ":" + id) ? 1 : 0);
        o.addProperty("totalCount", (int) follows.stream().filter(f -> f.endsWith(":" + id)).count());
        JsonObject charge = new JsonObject();
        charge.add("t_video_gold", u.get("t_video_gold"));
        charge.add("t_voice_gold", u.get("t_voice_gold"));
        JsonArray anchorSetup = new JsonArray();
        anchorSetup.add(charge);
        o.add("anchorSetup", anchorSetup);
        JsonArray lable = new JsonArray();
        for (int labelId : ints(u.getAsJsonArray("labelIds"))) {
            lable.add(find("labels", "t_id", labelId));
        }
        o.add("lable", lable);
        JsonArray covers = new JsonArray();
        for (JsonElement url : u.getAsJsonArray("covers")) {
            JsonObject cover = new JsonObject();
            cover.add("t_img_url", url);
            covers.add(cover);
        }
        o.add("coverList", covers);
        List<JsonObject> rooms = list("rooms", r -> intOf(r, "t_user_id") == id);
        if (!rooms.isEmpty()) {
            o.add("bigRoomData", rooms.get(0));
        }
        JsonObject level = level(id);
        o.add("level_name", level.get("level_name"));
        o.add("consume_level", level.get("level"));
        o.add("icon_url", level.get("icon_url"));
        return o;
    }

    /** GirlListBean shape of actor u. */
    private JsonObject girl(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("labelIds");
        o.remove("covers");
        o.add("t_state", u.get("t_onLine"));
        StringBuilder names = new StringBuilder();
        for (int labelId : ints(u.getAsJsonArray("labelIds"))) {
            names.append(names.length() > 0 ? "," : "").append(labelName(labelId));
        }
        o.addProperty("labels", names.toString());
        List<JsonObject> rooms = list("rooms", r -> intOf(r, "t_user_id") == intOf(u, "t_id"));
        boolean live = !rooms.isEmpty() && intOf(rooms.get(0), "t_is_debut") == 1;
        o.addProperty("big_room_status", live ? 1 : 0);
        o.addProperty("t_room_id", rooms.isEmpty() ? 0 : intOf(rooms.get(0), "t_room_id"));
        o.addProperty("t_chat_room_id", rooms.isEmpty() ? 0 : intOf(rooms.get(0), "t_chat_room_id"));
        return o;
    }

    /** VideoBean shapes of album items as seen by viewer. */
    private List<JsonObject> videos(List<JsonObject> items, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : items) {
            JsonObject o = a.deepCopy();
            JsonObject owner = find("users", "t_id", intOf(a, "t_user_id"));
            o.add("t_nickName", owner.get("t_nickName"));
            o.add("t_handImg", owner.get("t_handImg"));
            o.addProperty("t_label_name", labelName(intOf(a, "t_label_id")));
            o.addProperty("is_see", intOf(a, "t_is_private") == 0 || intOf(a, "t_user_id") == viewer ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private static List<JsonObject> firstFirst(List<JsonObject> albums) {
        albums.sort(Comparator.comparingInt((JsonObject o) -> -intOf(o, "t_is_first")));
        return albums;
    }

    private JsonObject ownAlbum(JsonObject p, String key) {
        JsonObject album = find("albums", "t_id", intOf(p, key));
        if (intOf(album, "t_user_id") != intOf(p, "userId")) {
            throw new Refusal("只能操作自己的相册");
        }
        return album;
    }

    private JsonArray levels() {
        JsonArray levels = db.getAsJsonArray("levels").deepCopy();
        List<JsonElement> sorted = new ArrayList<>();
        levels.forEach(sorted::add);
        sorted.sort(Comparator.comparingInt(l -> intOf(l.getAsJsonObject(), "level")));
        JsonArray out = new JsonArray();
        sorted.forEach(out::add);
        return out;
    }

    private JsonObject level(int userId) {
        JsonObject current = null;
        for (JsonElement l : levels()) {
            if (intOf(l.getAsJsonObject(), "consume_gold") <= spent.getOrDefault(userId, 0)) {
                current = l.getAsJsonObject();
            }
        }
        return current;
    }

    /** True when the labels pass the request's t_label_id / t_label_category_id filters (0 = any). */
    private boolean labelled(JsonObject p, int... labelIds) {
        boolean label = intOf(p, "t_label_id") == 0, category = intOf(p, "t_label_category_id") == 0;
        for (int id : labelIds) {
            label |= id == intOf(p, "t_label_id");
            category |= id != 0 && intOf(find("labels", "t_id", id), "t_label_category_id") == intOf(p, "t_label_category_id");
        }
        return label && category;
    }

    private String labelName(int labelId) {
        List<JsonObject> l = list("labels", x -> intOf(x, "t_id") == labelId);
        return l.isEmpty() ? "" : l.get(0).get("t_label_name").getAsString();
    }

    private JsonObject page(List<JsonObject> items, JsonObject p) {
        int from = Math.max(intOf(p, "page"), 1) * 10 - 10;
        JsonArray data = new JsonArray();
        items.subList(Math.min(from, items.size()), Math.min(from + 10, items.size())).forEach(data::add);
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private List<JsonObject> list(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject find(String table, String key, int id) {
        List<JsonObject> found = list(table, o -> intOf(o, key) == id);
        if (found.isEmpty()) {
            throw new Refusal("数据不存在");
        }
        return found.get(0);
    }

    private static int[] ints(JsonArray array) {
        int[] out = new int[array.size()];
        for (int k = 0; k < out.length; k++) {
            out[k] = array.get(k).getAsInt();
        }
        return out;
    }

    /** An int param; missing, null or non-numeric reads as 0 (the app sends ids as numbers or strings). */
    private static int intOf(JsonObject o, String key) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
