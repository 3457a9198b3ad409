// A stand-in for the app's backend, which can't be had here: a small HTTP server on loopback that
// answers every endpoint the app calls, by path (whatever host the app named), from data it keeps
// in memory, seeded from localserver/seed.json.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The local replacement of the app's backend. The okhttputils stand-in sends every request here
 * (System property {@code xwzx.server} = {@link #baseUrl()}); media URLs it answers with are
 * absolute on its own address ({@code baseUrl()+"/files/..."}) and served by it.
 *
 * <p>Start: {@code LocalServer.start(0)} (a free port on 127.0.0.1), {@link #stop()}; or
 * {@code main} with the port as the first argument (default 18080).
 *
 * <p>What tests can read (copies, safe to keep):
 * <ul>
 * <li>{@link #user(String)} the stored profile (nickname, icon, gender, city, sign, birthday,
 * password...) of a user id; {@link #userIdOfToken(String)} whose token it is;
 * {@link #saves(String)} a user's saved "moduleid,itemid" keys, newest first;
 * {@link #follows(String)} the origin ids a user follows;</li>
 * <li>{@link #comments(String)} the comments and replies on an article (its itemid or CMS id), in
 * the order written; {@link #likers(String)} the user ids liking a comment or an article;</li>
 * <li>{@link #feedback()} feedback entries; {@link #guestbook(String)} a user's guestbook
 * messages with their replies; {@link #uploads()} uploaded files (bytes, name, path);</li>
 * <li>{@link #requestCount(String)} how often a path was asked for.</li>
 * </ul>
 * And set up what a test needs, as the backend's own staff or a login would:
 * {@link #addUser}, {@link #issueToken(String)}, {@link #revokeToken(String)},
 * {@link #replyToGuestbook}, {@link #setLatestVersion(int, String)}, {@link #addCmsArticles}.
 *
 * <p>Seeded: users "1001" (phone 13800000000, password 123456, openid openid-seed-1001) and
 * "1002"; channel modules 1, 2 (25 articles, for paging), 3, 43, 44, 54 (audio), 57 (short video),
 * 58 (pictures); podcast categories 1-3 with tracks; CMS channels, origins, CMS articles 7001-7010 and live posts of 7004.
 */
public final class LocalServer {

    /** A stored user. */
    public static final class User {
        public String id;
        public String username;
        public String phone;
        public String password;
        public String openid;
        public String nickname;
        public String icon;
        public String gender;
        public String city;
        public String sign;
        public String birthday;

        User copy() {
            User u = new User();
            u.id = id;
            u.username = username;
            u.phone = phone;
            u.password = password;
            u.openid = openid;
            u.nickname = nickname;
            u.icon = icon;
            u.gender = gender;
            u.city = city;
            u.sign = sign;
            u.birthday = birthday;
            return u;
        }
    }

    /** A stored comment; a reply has replyTo = the id of the comment it answers. */
    public static final class Comment {
        public String id;
        public String articleId;
        public String replyTo;
        public String userId;
        public String content;
        public String createTime;

        Comment copy() {
            Comment c = new Comment();
            c.id = id;
            c.articleId = articleId;
            c.replyTo = replyTo;
            c.userId = userId;
            c.content = content;
            c.createTime = createTime;
            return c;
        }
    }

    /** A stored feedback entry (newsapp/feedback/addFeedback). */
    public static final class Feedback {
        public String userId;
        public String content;
        public String type;
        public String tenantId;
        public String time;

        Feedback copy() {
            Feedback f = new Feedback();
            f.userId = userId;
            f.content = content;
            f.type = type;
            f.tenantId = tenantId;
            f.time = time;
            return f;
        }
    }

    /** A stored guestbook message (jwt/guestbook) and its reply ("" until answered). */
    public static final class GuestbookEntry {
        public String userId;
        public String content;
        public String reply;
        public String time;

        GuestbookEntry copy() {
            GuestbookEntry e = new GuestbookEntry();
            e.userId = userId;
            e.content = content;
            e.reply = reply;
            e.time = time;
            return e;
        }
    }

    /** A stored upload (basefile/upload), served at url = baseUrl() + filePath. */
    public static final class UploadedFile {
        public String filePath;
        public String url;
        public String fileName;
        public String fileRefId;
        public String contentType;
        public byte[] data;

        UploadedFile copy() {
            UploadedFile f = new UploadedFile();
            f.filePath = filePath;
            f.url = url;
            f.fileName = fileName;
            f.fileRefId = fileRefId;
            f.contentType = contentType;
            f.data = data.clone();
            return f;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final ContentApi content;
    private final Map<String, Endpoint> routes = new HashMap<>();

    private LocalServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        AccountApi accounts = new AccountApi(store);
        content = new ContentApi(store);
        content.register(routes);
        accounts.register(routes);
        new CmsApi(store, accounts).register(routes);
        new InteractApi(store, accounts).register(routes);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static LocalServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "localserver");
                    t.setDaemon(true);
                    return t;
                }
            });
            http.setExecutor(executor);
            final LocalServer s = new LocalServer(http, executor);
            http.createContext("/", s::handle);
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the local server on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        LocalServer s = start(port);
        System.out.println("Local server running at " + s.baseUrl());
        new CountDownLatch(1).await();
    }

    /** "http://127.0.0.1:PORT". */
    public String baseUrl() {
        return store.base;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- what tests read ----

    public User user(String userId) {
        synchronized (store) {
            User u = store.users.get(userId);
            return u == null ? null : u.copy();
        }
    }

    /** The id of the user a token (from any login) belongs to, or null. */
    public String userIdOfToken(String token) {
        synchronized (store) {
            return store.accessTokens.get(token);
        }
    }

    /** A user's saved "moduleid,itemid" keys, newest first. */
    public List<String> saves(String userId) {
        synchronized (store) {
            List<String> l = new ArrayList<>(store.savesOf(userId));
            java.util.Collections.reverse(l);
            return l;
        }
    }

    /** The origin ids (dictDetailValue) a user follows. */
    public List<String> follows(String userId) {
        synchronized (store) {
            return new ArrayList<>(store.followsOf(userId));
        }
    }

    /** Comments and replies on an article (ListsBean itemid or CMS id), in the order written. */
    public List<Comment> comments(String articleId) {
        synchronized (store) {
            List<Comment> l = new ArrayList<>();
            for (Comment c : store.comments) {
                if (c.articleId.equals(articleId)) {
                    l.add(c.copy());
                }
            }
            return l;
        }
    }

    /** The ids of the users who like a comment or an article (its itemid or CMS id). */
    public List<String> likers(String commentId) {
        synchronized (store) {
            return new ArrayList<>(store.likersOf(commentId));
        }
    }

    public List<Feedback> feedback() {
        synchronized (store) {
            List<Feedback> l = new ArrayList<>();
            for (Feedback f : store.feedback) {
                l.add(f.copy());
            }
            return l;
        }
    }

    public List<GuestbookEntry> guestbook(String userId) {
        synchronized (store) {
            List<GuestbookEntry> l = new ArrayList<>();
            for (GuestbookEntry e : store.guestbookOf(userId)) {
                l.add(e.copy());
            }
            return l;
        }
    }

    public List<UploadedFile> uploads() {
        synchronized (store) {
            List<UploadedFile> l = new ArrayList<>();
            for (UploadedFile f : store.uploads) {
                l.add(f.copy());
            }
            return l;
        }
    }

    /** How many requests asked for a path (e.g. "/uua/oauth/token"). */
    public int requestCount(String path) {
        synchronized (store) {
            Integer n = store.requestCounts.get(Request.normalisePath(path));
            return n == null ? 0 : n;
        }
    }

    // ---- what tests set up ----

    /** Registers a user (as sign-up would) and returns its id. */
    public String addUser(String phone, String password, String openid, String nickname) {
        synchronized (store) {
            return store.newUser(phone, password, openid, nickname).id;
        }
    }

    /** Issues an access token for a user, as a login would. */
    public String issueToken(String userId) {
        synchronized (store) {
            if (!store.users.containsKey(userId)) {
                throw new IllegalArgumentException("no user " + userId);
            }
            return store.issueAccessToken(userId);
        }
    }

    /** Makes a token unknown (an expired login): Bearer calls get 401, token calls code 610. */
    public void revokeToken(String token) {
        synchronized (store) {
            store.accessTokens.remove(token);
            store.refreshTokens.remove(token);
        }
    }

    /** Answers a user's guestbook message (index in the order written), as the staff would. */
    public void replyToGuestbook(String userId, int index, String reply) {
        synchronized (store) {
            store.guestbookOf(userId).get(index).reply = reply;
        }
    }

    /** Changes the newest app version the server offers (version endpoint). */
    public void setLatestVersion(int itemid, String content) {
        synchronized (store) {
            store.version.addProperty("itemid", itemid);
            store.version.addProperty("content", content);
        }
    }

    /**
     * Publishes count more articles in a CMS channel (as the newsroom would), older than the seeded
     * ones, so that a channel's list runs to more pages.
     */
    public void addCmsArticles(String channelId, int count) {
        synchronized (store) {
            for (int i = 1; i <= count; i++) {
                com.google.gson.JsonObject seed = new com.google.gson.JsonObject();
                seed.addProperty("id", String.valueOf(7001 + store.cmsArticles.size()));
                seed.addProperty("channelId", channelId);
                seed.addProperty("originId", "");
                seed.addProperty("title", "更多动态 " + i);
                seed.addProperty("summary", "更多动态 " + i);
                seed.addProperty("publishDate", String.format("2024-01-01 00:%02d:00", 59 - i % 60));
                seed.addProperty("articleShowStyle", "1");
                seed.add("tags", new com.google.gson.JsonArray());
                seed.add("covers", new com.google.gson.JsonArray());
                store.cmsArticles.add(store.cmsArticle(seed));
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            if (request.path.startsWith("/files/")) {
                synchronized (store) {
                    count(request.path);
                }
                sendFile(exchange, request);
                return;
            }
            Reply reply;
            synchronized (store) {
                count(request.path);
                Endpoint endpoint = route(request.path);
                if (endpoint != null) {
                    reply = endpoint.handle(request);
                } else if (request.path.startsWith("/share/")) {
                    reply = content.sharePage(request.path);
                } else {
                    reply = Reply.notFound(request.path);
                }
            }
            send(exchange, reply.status, reply.contentType, reply.body, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Reply reply = Reply.json(500, Reply.obj("code", 500, "msg", String.valueOf(e)));
            send(exchange, reply.status, reply.contentType, reply.body, null);
        } finally {
            exchange.close();
        }
    }

    private void count(String path) {
        Integer n = store.requestCounts.get(path);
        store.requestCounts.put(path, n == null ? 1 : n + 1);
    }

    /** The endpoint of a path, or of the longest known path it ends with (a host's own prefix). */
    private Endpoint route(String path) {
        Endpoint e = routes.get(path);
        if (e != null) {
            return e;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (path.endsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void sendFile(HttpExchange exchange, Request request) throws IOException {
        Media.File file = store.media.get(request.path.substring("/files/".length()));
        if (file == null) {
            Reply r = Reply.notFound(request.path);
            send(exchange, r.status, r.contentType, r.body, null);
            return;
        }
        byte[] data = file.data;
        String range = request.header("range").trim();
        if (range.startsWith("bytes=") && data.length > 0) {
            String[] ends = range.substring(6).split("-", -1);
            try {
                long first = ends[0].isEmpty() ? Math.max(0, data.length - Long.parseLong(ends[1])) : Long.parseLong(ends[0]);
                long last = ends[0].isEmpty() || ends.length < 2 || ends[1].isEmpty() ? data.length - 1 : Long.parseLong(ends[1]);
                last = Math.min(last, data.length - 1);
                if (first <= last) {
                    byte[] part = new byte[(int) (last - first + 1)];
                    System.arraycopy(data, (int) first, part, 0, part.length);
                    send(exchange, 206, file.contentType, part, "bytes " + first + "-" + last + "/" + data.length);
                    return;
                }
            } catch (NumberFormatException ignored) {
                // an unreadable range gets the whole file
            }
        }
        send(exchange, 200, file.contentType, data, null);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body, String contentRange)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (contentRange != null) {
            exchange.getResponseHeaders().set("Content-Range", contentRange);
        }
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
