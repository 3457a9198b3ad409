// A stand-in for the app's backend, which can't be had here: the local server's data, held in
// memory and seeded from localserver/seed.json ("{base}" there becomes the server's address), with
// the look-ups, paging and token checks the endpoints share. Callers hold the store's lock.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {
    final String base;
    final Media media = new Media();

    // ---- content (app family: modules, articles, podcasts) ----
    final List<JsonObject> modules = new ArrayList<>();
    /** itemid → article (ListsBean JSON), every module and the podcast tracks. */
    final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    /** itemid → further modules whose list also shows the item. */
    final Map<Integer, Set<Integer>> alsoIn = new HashMap<>();
    final List<JsonObject> podcastCategories = new ArrayList<>();
    final List<JsonObject> radioStations = new ArrayList<>();
    final List<JsonObject> tvChannels = new ArrayList<>();
    /** Hot word → search count, in seed order. */
    final Map<String, Integer> hots = new LinkedHashMap<>();
    JsonObject contact;
    JsonObject version;
    JsonObject launchConfig;
    JsonObject themeConfig;
    final Map<String, String> pages = new LinkedHashMap<>();

    // ---- CMS family (NewsItem articles, origins, live posts) ----
    final List<JsonObject> cmsChannels = new ArrayList<>();
    final List<JsonObject> cmsArticles = new ArrayList<>();
    final List<JsonObject> sourceMatrices = new ArrayList<>();
    final List<JsonObject> origins = new ArrayList<>();
    /** CMS article id → live posts, oldest first. */
    final Map<String, List<JsonObject>> livePosts = new LinkedHashMap<>();

    // ---- what users do ----
    final Map<String, LocalServer.User> users = new LinkedHashMap<>();
    /** Access token → user id. */
    final Map<String, String> accessTokens = new HashMap<>();
    /** Refresh token → user id. */
    final Map<String, String> refreshTokens = new HashMap<>();
    /** User id → saved "moduleid,itemid" keys, oldest first. */
    final Map<String, LinkedHashSet<String>> saves = new HashMap<>();
    /** User id → followed origin ids. */
    final Map<String, LinkedHashSet<String>> follows = new HashMap<>();
    final List<LocalServer.Comment> comments = new ArrayList<>();
    /** Comment id → ids of the users who like it. */
    final Map<String, LinkedHashSet<String>> likes = new HashMap<>();
    /** Other TB operations, as "userId|operationType|objectId". */
    final Set<String> operations = new LinkedHashSet<>();
    final List<LocalServer.Feedback> feedback = new ArrayList<>();
    final Map<String, List<LocalServer.GuestbookEntry>> guestbook = new HashMap<>();
    final List<LocalServer.UploadedFile> uploads = new ArrayList<>();
    final Map<String, Integer> requestCounts = new HashMap<>();

    private int nextUserId = 2001;
    private int nextCommentId = 50001;
    private int nextUploadId = 1;

    Store(String base) {
        this.base = base;
        load(readSeed().replace("{base}", base));
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/localserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("localserver/seed.json is not on the class path");
            }
            return new String(Request.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load(String json) {
        JsonObject seed = JsonParser.parseString(json).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("selected", 1);
            modules.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            addItem(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            JsonArray types = s.getAsJsonArray("types");
            JsonArray colours = s.getAsJsonArray("colours");
            for (int n = 1; n <= s.get("count").getAsInt(); n++) {
                JsonObject a = new JsonObject();
                a.addProperty("itemid", s.get("firstItemid").getAsInt() + n - 1);
                a.addProperty("moduleid", s.get("moduleid").getAsInt());
                a.addProperty("type", types.get((n - 1) % types.size()).getAsInt());
                a.addProperty("title", String.format(Locale.ROOT, s.get("title").getAsString(), n));
                a.addProperty("introduce", String.format(Locale.ROOT, s.get("introduce").getAsString(), n));
                a.addProperty("copyfrom", s.get("copyfrom").getAsString());
                a.addProperty("catname", s.get("catname").getAsString());
                a.addProperty("addtime", s.get("firstAddtime").getAsLong() - 3600L * (n - 1));
                String[] pics = new String[3];
                for (int k = 0; k < 3; k++) {
                    pics[k] = image(colours.get((n - 1 + k) % colours.size()).getAsString());
                }
                a.addProperty("thumb", pics[0]);
                if (a.get("type").getAsInt() == 3) {
                    a.addProperty("picurl", pics[0] + "|" + pics[1] + "|" + pics[2]);
                }
                addItem(a);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("podcasts")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray tracks = c.remove("tracks").getAsJsonArray();
            int catid = c.get("catid").getAsInt();
            int firstTrack = 0;
            for (JsonElement t : tracks) {
                JsonObject track = t.getAsJsonObject();
                track.addProperty("moduleid", 54);
                track.addProperty("type", 4);
                track.addProperty("catid", catid);
                track.addProperty("catname", c.get("catname").getAsString());
                if (firstTrack == 0) {
                    firstTrack = track.get("itemid").getAsInt();
                }
                addItem(track);
            }
            c.addProperty("itemid", firstTrack);
            podcastCategories.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("radioStations")) {
            radioStations.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("tvChannels")) {
            tvChannels.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("hots")) {
            JsonObject h = e.getAsJsonObject();
            hots.put(h.get("title").getAsString(), h.get("count").getAsInt());
        }
        contact = seed.getAsJsonObject("contact");
        version = seed.getAsJsonObject("version");
        launchConfig = seed.getAsJsonObject("launchConfig");
        themeConfig = seed.getAsJsonObject("themeConfig");
        for (Map.Entry<String, JsonElement> p : seed.getAsJsonObject("pages").entrySet()) {
            pages.put(p.getKey(), p.getValue().getAsString());
        }

        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            LocalServer.User user = new LocalServer.User();
            user.id = u.get("id").getAsString();
            user.phone = str(u, "phone");
            user.username = user.phone;
            user.password = str(u, "password");
            user.openid = str(u, "openid");
            user.nickname = str(u, "nickname");
            user.icon = str(u, "icon");
            user.gender = str(u, "gender");
            user.city = str(u, "city");
            user.sign = str(u, "sign");
            user.birthday = str(u, "birthday");
            users.put(user.id, user);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            LocalServer.Comment top = addComment(c.get("user").getAsString(), c.get("parentId").getAsString(), null,
                    c.get("content").getAsString(), c.get("createTime").getAsString());
            for (JsonElement liker : c.getAsJsonArray("likedBy")) {
                likersOf(top.id).add(liker.getAsString());
            }
            for (JsonElement r : c.getAsJsonArray("replies")) {
                JsonObject reply = r.getAsJsonObject();
                addComment(reply.get("user").getAsString(), top.articleId, top.id,
                        reply.get("content").getAsString(), reply.get("createTime").getAsString());
            }
        }
        for (Map.Entry<String, JsonElement> g : seed.getAsJsonObject("guestbook").entrySet()) {
            for (JsonElement e : g.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                LocalServer.GuestbookEntry entry = new LocalServer.GuestbookEntry();
                entry.userId = g.getKey();
                entry.content = str(o, "content");
                entry.reply = str(o, "reply");
                entry.time = str(o, "time");
                guestbookOf(g.getKey()).add(entry);
            }
        }
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("follows").entrySet()) {
            for (JsonElement e : f.getValue().getAsJsonArray()) {
                followsOf(f.getKey()).add(e.getAsString());
            }
        }

        for (JsonElement e : seed.getAsJsonArray("cmsChannels")) {
            cmsChannels.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("sourceMatrices")) {
            sourceMatrices.add(withIds(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("origins")) {
            origins.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("cmsArticles")) {
            cmsArticles.add(cmsArticle(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("liveSeries")) {
            JsonObject s = e.getAsJsonObject();
            List<JsonObject> posts = new ArrayList<>();
            JsonArray postUsers = s.getAsJsonArray("users");
            JsonArray pictures = s.getAsJsonArray("pictures");
            long start = parseTime(s.get("start").getAsString());
            for (int n = 1; n <= s.get("count").getAsInt(); n++) {
                JsonObject p = new JsonObject();
                p.addProperty("id", String.valueOf(n));
                p.addProperty("articleId", s.get("articleId").getAsString());
                p.addProperty("content", String.format(Locale.ROOT, s.get("content").getAsString(), n));
                p.addProperty("user", postUsers.get((n - 1) % postUsers.size()).getAsString());
                p.addProperty("picUrl", pictures.get((n - 1) % pictures.size()).getAsString());
                p.addProperty("publishTime", formatTime(start + (n - 1) * s.get("stepMinutes").getAsLong() * 60000L));
                posts.add(p);
            }
            livePosts.put(s.get("articleId").getAsString(), posts);
        }
    }

    /** Gives a category and its children "id" (OriginCategory.ResultBean) beside sourceMatrixId. */
    private static JsonObject withIds(JsonObject matrix) {
        matrix.addProperty("id", matrix.get("sourceMatrixId").getAsString());
        for (JsonElement c : matrix.getAsJsonArray("children")) {
            withIds(c.getAsJsonObject());
        }
        return matrix;
    }

    /** Fills the fields every reader of a ListsBean expects, so no reader meets a null. */
    private void addItem(JsonObject a) {
        int itemid = a.get("itemid").getAsInt();
        for (String f : new String[]{"title", "introduce", "thumb", "picurl", "video", "xmusic", "copyfrom", "xadimg"}) {
            if (!a.has(f)) {
                a.addProperty(f, "");
            }
        }
        if (!a.has("xad")) {
            a.addProperty("xad", 0);
        }
        if (!a.has("catid")) {
            a.addProperty("catid", 0);
        }
        if (a.get("catname").isJsonPrimitive()) {
            JsonObject catname = new JsonObject();
            catname.addProperty("catid", a.get("catid").getAsInt());
            catname.addProperty("catname", a.get("catname").getAsString());
            a.add("catname", catname);
        }
        if (!a.has("contents")) {
            a.addProperty("contents", "<p>" + a.get("introduce").getAsString() + "</p>");
        }
        a.addProperty("shareurl", base + "/share/" + itemid);
        if (a.has("alsoIn")) {
            Set<Integer> more = new LinkedHashSet<>();
            for (JsonElement m : a.remove("alsoIn").getAsJsonArray()) {
                more.add(m.getAsInt());
            }
            alsoIn.put(itemid, more);
        }
        items.put(itemid, a);
    }

    /** Turns a seeded CMS article into the NewsItem JSON its readers expect. */
    JsonObject cmsArticle(JsonObject s) {
        JsonObject a = new JsonObject();
        String id = s.get("id").getAsString();
        JsonObject origin = origin(s.get("originId").getAsString());
        a.addProperty("id", id);
        a.addProperty("channelId", s.get("channelId").getAsString());
        a.addProperty("title", s.get("title").getAsString());
        a.addProperty("summary", s.get("summary").getAsString());
        a.addProperty("publishDate", s.get("publishDate").getAsString());
        a.addProperty("originId", s.get("originId").getAsString());
        a.addProperty("origin", origin == null ? "" : origin.get("dictDetailName").getAsString());
        a.addProperty("articleOriginLogo", origin == null ? "" : origin.get("dictDetailRemark").getAsString());
        a.addProperty("articleShowStyle", s.get("articleShowStyle").getAsString());
        a.add("tags", s.get("tags"));
        JsonArray covers = new JsonArray();
        for (JsonElement c : s.getAsJsonArray("covers")) {
            JsonObject cover = new JsonObject();
            cover.addProperty("url", image(c.getAsString()));
            covers.add(cover);
        }
        a.add("coverImagesList", covers);
        String first = covers.size() > 0 ? covers.get(0).getAsJsonObject().get("url").getAsString() : "";
        a.addProperty("coverImg", first);
        a.addProperty("defaultCoverImg", first);
        JsonArray attachments = new JsonArray();
        if (s.has("attachments")) {
            for (JsonElement u : s.getAsJsonArray("attachments")) {
                JsonObject att = new JsonObject();
                att.addProperty("url", u.getAsString());
                attachments.add(att);
            }
        }
        a.add("articleAttachmentsList", attachments);
        a.add("extFieldsList", s.has("extFieldsList") ? s.get("extFieldsList") : new JsonArray());
        a.addProperty("shareUrl", base + "/share/cms/" + id);
        a.addProperty("content", "<p>" + s.get("summary").getAsString() + "</p>");
        return a;
    }

    /** A CMS article as the ListsBean that /detail answers (itemid = its numeric id, origin as source), or null. */
    JsonObject cmsDetail(String id) {
        JsonObject a = cmsArticle(id);
        if (a == null) {
            return null;
        }
        JsonObject d = new JsonObject();
        d.addProperty("itemid", Integer.parseInt(id));
        d.addProperty("moduleid", 0);
        d.addProperty("type", 1);
        d.addProperty("title", a.get("title").getAsString());
        d.addProperty("introduce", a.get("summary").getAsString());
        d.addProperty("thumb", a.get("defaultCoverImg").getAsString());
        d.addProperty("copyfrom", a.get("origin").getAsString());
        JsonObject catname = new JsonObject();
        catname.addProperty("catid", 0);
        catname.addProperty("catname", a.get("origin").getAsString());
        d.add("catname", catname);
        d.addProperty("addtime", parseTime(a.get("publishDate").getAsString()) / 1000);
        d.addProperty("contents", a.get("content").getAsString());
        d.addProperty("shareurl", a.get("shareUrl").getAsString());
        return d;
    }

    String image(String colour) {
        return base + "/files/img/" + colour + ".png";
    }

    JsonObject origin(String id) {
        for (JsonObject o : origins) {
            if (o.get("dictDetailValue").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    JsonObject originByName(String name) {
        for (JsonObject o : origins) {
            if (o.get("dictDetailName").getAsString().equals(name)) {
                return o;
            }
        }
        return null;
    }

    JsonObject cmsArticle(String id) {
        for (JsonObject a : cmsArticles) {
            if (a.get("id").getAsString().equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The articles a module's list shows, newest first. */
    List<JsonObject> moduleItems(int moduleId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : items.values()) {
            int id = a.get("itemid").getAsInt();
            Set<Integer> more = alsoIn.get(id);
            if (a.get("moduleid").getAsInt() == moduleId || (more != null && more.contains(moduleId))) {
                list.add(a);
            }
        }
        sortNewestFirst(list);
        return list;
    }

    static void sortNewestFirst(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("addtime").getAsLong(), a.get("addtime").getAsLong());
            }
        });
    }

    // ---- users and tokens ----

    LocalServer.User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = accessTokens.get(token);
        return id == null ? null : users.get(id);
    }

    LocalServer.User userByOpenid(String openid) {
        for (LocalServer.User u : users.values()) {
            if (openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    LocalServer.User userByLogin(String name) {
        for (LocalServer.User u : users.values()) {
            if (name.equals(u.phone) || name.equals(u.username) || name.equals(u.id)) {
                return u;
            }
        }
        return null;
    }

    LocalServer.User newUser(String phone, String password, String openid, String nickname) {
        LocalServer.User u = new LocalServer.User();
        u.id = String.valueOf(nextUserId++);
        u.phone = phone;
        u.username = phone.isEmpty() ? "user" + u.id : phone;
        u.password = password;
        u.openid = openid;
        u.nickname = nickname;
        u.icon = "";
        u.gender = "";
        u.city = "";
        u.sign = "";
        u.birthday = "";
        users.put(u.id, u);
        return u;
    }

    String issueAccessToken(String userId) {
        String token = "at-" + UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(token, userId);
        return token;
    }

    String issueRefreshToken(String userId) {
        String token = "rt-" + UUID.randomUUID().toString().replace("-", "");
        refreshTokens.put(token, userId);
        return token;
    }

    /** The user JSON that getUserInfoByToken and updateUserInfo answer with (no password). */
    static Map<String, Object> userJson(LocalServer.User u) {
        return Reply.obj("id", u.id, "userId", u.id, "username", u.username, "phone", u.phone,
                "nickname", u.nickname, "icon", u.icon, "gender", u.gender, "city", u.city,
                "sign", u.sign, "birthday", u.birthday, "openid", u.openid);
    }

    // ---- per-user records ----

    LinkedHashSet<String> savesOf(String userId) {
        LinkedHashSet<String> s = saves.get(userId);
        if (s == null) {
            s = new LinkedHashSet<>();
            saves.put(userId, s);
        }
        return s;
    }

    LinkedHashSet<String> followsOf(String userId) {
        LinkedHashSet<String> s = follows.get(userId);
        if (s == null) {
            s = new LinkedHashSet<>();
            follows.put(userId, s);
        }
        return s;
    }

    LinkedHashSet<String> likersOf(String commentId) {
        LinkedHashSet<String> s = likes.get(commentId);
        if (s == null) {
            s = new LinkedHashSet<>();
            likes.put(commentId, s);
        }
        return s;
    }

    List<LocalServer.GuestbookEntry> guestbookOf(String userId) {
        List<LocalServer.GuestbookEntry> l = guestbook.get(userId);
        if (l == null) {
            l = new ArrayList<>();
            guestbook.put(userId, l);
        }
        return l;
    }

    LocalServer.Comment addComment(String userId, String articleId, String replyTo, String content, String createTime) {
        LocalServer.Comment c = new LocalServer.Comment();
        c.id = String.valueOf(nextCommentId++);
        c.userId = userId;
        c.articleId = articleId;
        c.replyTo = replyTo;
        c.content = content;
        c.createTime = createTime;
        comments.add(c);
        return c;
    }

    LocalServer.Comment comment(String id) {
        for (LocalServer.Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    LocalServer.UploadedFile addUpload(String fileRefId, Request.FilePart part) {
        String safeName = part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safeName.isEmpty()) {
            safeName = "file";
        }
        String under = "upload/" + (nextUploadId++) + "/" + safeName;
        String type = "application/octet-stream".equals(part.contentType) ? Media.contentTypeOf(safeName) : part.contentType;
        media.put(under, type, part.data);
        LocalServer.UploadedFile f = new LocalServer.UploadedFile();
        f.filePath = "/files/" + under;
        f.url = base + f.filePath;
        f.fileName = part.fileName;
        f.fileRefId = fileRefId;
        f.contentType = type;
        f.data = part.data;
        uploads.add(f);
        return f;
    }

    // ---- paging and time ----

    /** Items of 1-based page {@code page} of size {@code size}. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int p = Math.max(1, page);
        int s = Math.max(1, size);
        long from = (long) (p - 1) * s;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + s)));
    }

    static int totalPages(int total, int size) {
        int s = Math.max(1, size);
        return (total + s - 1) / s;
    }

    static String now() {
        return formatTime(System.currentTimeMillis());
    }

    static String formatTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        return f.format(new Date(millis));
    }

    static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(s).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(s, e);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean contains(String text, String word) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
    }
}
