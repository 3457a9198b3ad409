// A stand-in for the app's backend, which can't be had here: the CMS endpoints of the local server
// (NewsItem article lists by channel and by followed origins, origins and their categories,
// origin search, live posts, following an origin). Success is code 0 with a "result".
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CmsApi {
    private final Store store;
    private final AccountApi accounts;

    CmsApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("/cms/articles", this::articles);
        routes.put("/cms/channelandorigins", this::channelArticles);
        routes.put("/cms/originsbyuser", this::followedArticles);
        routes.put("/cms/findsourcematrixinfo", this::matrixOrigins);
        routes.put("/cms/sourcematrixmuti", this::matrices);
        routes.put("/cms/findByDetailName", this::searchOrigins);
        routes.put("/cms/searchlivecomment", this::livePosts);
        routes.put("/cms/follow", this::follow);
    }

    /** GET cms/articles: a channel's articles, newest first, without those tagged mustNotTag (NewsBean / LifeDynamic). */
    private Reply articles(Request r) {
        String channelId = r.param("channelId");
        String mustNotTag = r.param("mustNotTag");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : newestFirst()) {
            if (!channelId.isEmpty() && !channelId.equals(a.get("channelId").getAsString())) {
                continue;
            }
            if (!mustNotTag.isEmpty() && hasTag(a, mustNotTag)) {
                continue;
            }
            list.add(a);
        }
        return contentPage(list, r);
    }

    /** GET cms/channelandorigins: a channel's articles, newest first (NewsBean). */
    private Reply channelArticles(Request r) {
        String channelId = r.param("channelId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : newestFirst()) {
            if (channelId.isEmpty() || channelId.equals(a.get("channelId").getAsString())) {
                list.add(a);
            }
        }
        return contentPage(list, r);
    }

    /** GET cms/originsbyuser: the articles of the origins userId follows, newest first (NewsBean). */
    private Reply followedArticles(Request r) {
        Set<String> followed = store.followsOf(r.param("userId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : newestFirst()) {
            if (followed.contains(a.get("originId").getAsString())) {
                list.add(a);
            }
        }
        return contentPage(list, r);
    }

    /** GET cms/findsourcematrixinfo: the origins of a category and its children, followFlag for userId (Origins). */
    private Reply matrixOrigins(Request r) {
        Set<String> ids = new HashSet<>();
        collectMatrix(store.sourceMatrices, r.param("sourceMatrixId"), false, ids);
        List<Object> result = new ArrayList<>();
        for (JsonObject o : store.origins) {
            for (JsonElement m : o.getAsJsonArray("matrices")) {
                if (ids.contains(m.getAsString())) {
                    result.add(originJson(o, r.param("userId")));
                    break;
                }
            }
        }
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success", "result", result));
    }

    private static void collectMatrix(List<JsonObject> level, String id, boolean inside, Set<String> out) {
        for (JsonObject m : level) {
            boolean match = inside || m.get("sourceMatrixId").getAsString().equals(id);
            if (match) {
                out.add(m.get("sourceMatrixId").getAsString());
            }
            List<JsonObject> children = new ArrayList<>();
            for (JsonElement c : m.getAsJsonArray("children")) {
                children.add(c.getAsJsonObject());
            }
            collectMatrix(children, id, match, out);
        }
    }

    /** GET cms/sourcematrixmuti?sourceMatrixType=: the origin categories of that type with their children (OriginCategory). */
    private Reply matrices(Request r) {
        String type = r.param("sourceMatrixType");
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject m : store.sourceMatrices) {
            if (type.isEmpty() || type.equals(m.get("sourceMatrixType").getAsString())) {
                result.add(m);
            }
        }
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success", "result", result));
    }

    /** GET cms/findByDetailName: the origins whose name holds detailName, followFlag for userId (Origins). */
    private Reply searchOrigins(Request r) {
        String word = r.param("detailName").trim();
        List<Object> result = new ArrayList<>();
        if (!word.isEmpty()) {
            for (JsonObject o : store.origins) {
                if (Store.contains(o.get("dictDetailName").getAsString(), word)) {
                    result.add(originJson(o, r.param("userId")));
                }
            }
        }
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success", "result", result));
    }

    /** GET cms/searchlivecomment: an article's live posts with id above idGreater, oldest first, paged (LivePlayHostShow). */
    private Reply livePosts(Request r) {
        List<JsonObject> posts = store.livePosts.get(r.param("articleId"));
        long idGreater = r.intParam(0, "idGreater");
        List<JsonObject> list = new ArrayList<>();
        if (posts != null) {
            for (JsonObject p : posts) {
                if (Long.parseLong(p.get("id").getAsString()) > idGreater) {
                    list.add(p);
                }
            }
        }
        return contentPage(list, r);
    }

    /**
     * POST cms/follow (originId, or originName when the caller knows only the name; token or
     * Bearer; optional follow=true/false): follows or, when already followed, unfollows an origin
     * for the user. Answers result.followFlag (the GzUtils call).
     */
    private Reply follow(Request r) {
        LocalServer.User u = accounts.tokenUser(r);
        if (u == null) {
            return AccountApi.expired();
        }
        JsonObject origin = store.origin(r.param("originId"));
        if (origin == null && !r.param("originName").isEmpty()) {
            origin = store.originByName(r.param("originName"));
        }
        if (origin == null) {
            return Reply.json(Reply.obj("code", 1, "msg", "来源不存在"));
        }
        String originId = origin.get("dictDetailValue").getAsString();
        LinkedHashSet<String> followed = store.followsOf(u.id);
        String wanted = r.param("follow");
        boolean follow = wanted.isEmpty() ? !followed.contains(originId)
                : "true".equalsIgnoreCase(wanted) || "1".equals(wanted);
        if (follow) {
            followed.add(originId);
        } else {
            followed.remove(originId);
        }
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", follow ? "关注成功" : "已取消关注",
                "result", Reply.obj("originId", originId, "followFlag", follow)));
    }

    private Map<String, Object> originJson(JsonObject o, String userId) {
        String id = o.get("dictDetailValue").getAsString();
        return Reply.obj("dictDetailValue", id, "dictDetailName", o.get("dictDetailName").getAsString(),
                "dictDetailRemark", o.get("dictDetailRemark").getAsString(),
                "followFlag", store.followsOf(userId).contains(id));
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> list = new ArrayList<>(store.cmsArticles);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("publishDate").getAsString().compareTo(a.get("publishDate").getAsString());
            }
        });
        return list;
    }

    private static boolean hasTag(JsonObject a, String tag) {
        for (JsonElement t : a.getAsJsonArray("tags")) {
            if (tag.equals(t.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The CMS page answer: result.content (one page), contentSize, total, totalPage, pageNo, pageSize. */
    private static Reply contentPage(List<JsonObject> all, Request r) {
        int pageNo = r.intParam(1, "pageNo", "page");
        int pageSize = r.intParam(20, "pageSize", "pagesize");
        List<JsonObject> content = Store.page(all, pageNo, pageSize);
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success", "result", Reply.obj(
                "content", content, "contentSize", content.size(), "total", all.size(),
                "totalPage", Store.totalPages(all.size(), pageSize), "pageNo", pageNo, "pageSize", pageSize)));
    }
}
