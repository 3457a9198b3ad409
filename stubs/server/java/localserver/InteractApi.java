// A stand-in for the app's backend, which can't be had here: the interaction endpoints of the
// local server (comments listed and added, likes and their withdrawal, the like/follow check).
// Success is code 0; a missing or unknown Bearer token where one is needed gets HTTP 401.
package localserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class InteractApi {
    private final Store store;
    private final AccountApi accounts;

    InteractApi(Store store, AccountApi accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("/TB/user/operation", this::operation);
        routes.put("/TB/user/withdrawal", this::withdrawal);
        routes.put("/TB/user/checkLikeOrCollectEtc", this::check);
        routes.put("/TB/user/comments", this::comments);
        routes.put("/TB/user/comment", this::addComment);
    }

    /**
     * POST TB/user/operation (Bearer; objectId, operationType DZ = like, objectType, parentId...):
     * records the operation; a second like of the same object is refused (code 1). Likes of a
     * comment or an article (its itemid or CMS id) answer likesNum.
     */
    private Reply operation(Request r) {
        return operate(r, true);
    }

    /** POST TB/user/withdrawal (Bearer; same params): takes the operation back (code 1 if there was none). */
    private Reply withdrawal(Request r) {
        return operate(r, false);
    }

    private Reply operate(Request r, boolean add) {
        LocalServer.User u = accounts.bearerUser(r);
        if (u == null) {
            return Reply.unauthorized();
        }
        String objectId = r.param("objectId");
        if (objectId.isEmpty()) {
            return Reply.json(Reply.obj("code", 1, "msg", "缺少操作对象"));
        }
        String type = r.param("operationType").isEmpty() ? "DZ" : r.param("operationType");
        boolean likeable = store.comment(objectId) != null || isArticle(objectId);
        boolean changed;
        if ("DZ".equals(type) && likeable) {
            changed = add ? store.likersOf(objectId).add(u.id) : store.likersOf(objectId).remove(u.id);
        } else {
            String key = u.id + "|" + type + "|" + objectId;
            changed = add ? store.operations.add(key) : store.operations.remove(key);
        }
        if (!changed) {
            return Reply.json(Reply.obj("code", 1, "msg", add ? "已操作过" : "尚未操作"));
        }
        Map<String, Object> result = Reply.obj("objectId", objectId, "operationType", type, "flag", add);
        if (likeable) {
            result.put("likesNum", store.likersOf(objectId).size());
        }
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success", "result", result));
    }

    /**
     * GET TB/user/checkLikeOrCollectEtc (userId or Bearer; objectId): result.gz (the user follows
     * the origin objectId), dz (likes it), sc (collected it).
     */
    private Reply check(Request r) {
        LocalServer.User u = store.users.get(r.param("userId"));
        if (u == null) {
            u = accounts.bearerUser(r);
        }
        String objectId = r.param("objectId");
        boolean gz = false;
        boolean dz = false;
        boolean sc = false;
        if (u != null && !objectId.isEmpty()) {
            gz = store.followsOf(u.id).contains(objectId);
            dz = store.likersOf(objectId).contains(u.id) || store.operations.contains(u.id + "|DZ|" + objectId);
            sc = store.operations.contains(u.id + "|SC|" + objectId);
        }
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success", "result", Reply.obj("gz", gz, "dz", dz, "sc", sc)));
    }

    /**
     * GET TB/user/comments (parentId = the article's itemid, page, pagesize; Bearer optional, for
     * likesFlag): the article's comments, newest first, each with its replies (CommentsNew).
     */
    private Reply comments(Request r) {
        String token = r.bearer();
        LocalServer.User viewer = null;
        if (token != null && !token.isEmpty()) {
            viewer = store.userByToken(token);
            if (viewer == null) {
                return Reply.unauthorized();
            }
        }
        String parentId = r.param("parentId");
        List<LocalServer.Comment> top = new ArrayList<>();
        for (LocalServer.Comment c : store.comments) {
            if (c.replyTo == null && c.articleId.equals(parentId)) {
                top.add(c);
            }
        }
        Collections.reverse(top);
        Collections.sort(top, new Comparator<LocalServer.Comment>() {
            @Override
            public int compare(LocalServer.Comment a, LocalServer.Comment b) {
                return b.createTime.compareTo(a.createTime);
            }
        });
        int page = r.intParam(1, "page", "pageNo");
        int size = r.intParam(20, "pagesize", "pagsize", "pageSize");
        List<Object> records = new ArrayList<>();
        for (LocalServer.Comment c : Store.page(top, page, size)) {
            records.add(record(c, viewer == null ? null : viewer.id));
        }
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success", "result", Reply.obj(
                "records", records, "total", top.size(), "size", size, "current", page,
                "pages", Store.totalPages(top.size(), size))));
    }

    /**
     * POST TB/user/comment (Bearer; businessId, objectType, parentId, content): a comment on the
     * article parentId, or a reply when parentId is a comment's id. Answers the new record.
     */
    private Reply addComment(Request r) {
        LocalServer.User u = accounts.bearerUser(r);
        if (u == null) {
            return Reply.unauthorized();
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return Reply.json(Reply.obj("code", 1, "msg", "评论内容不能为空"));
        }
        String parentId = r.param("parentId").trim();
        LocalServer.Comment target = store.comment(parentId);
        LocalServer.Comment added;
        if (target != null) {
            LocalServer.Comment top = target.replyTo == null ? target : store.comment(target.replyTo);
            added = store.addComment(u.id, top.articleId, top.id, content, Store.now());
        } else if (isArticle(parentId)) {
            added = store.addComment(u.id, parentId, null, content, Store.now());
        } else {
            return Reply.json(Reply.obj("code", 1, "msg", "评论对象不存在"));
        }
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "评论成功", "result", record(added, u.id)));
    }

    private boolean isArticle(String id) {
        if (store.cmsArticle(id) != null) {
            return true;
        }
        try {
            return store.items.containsKey(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** One CommentsNew.ResultBean.RecordsBean. */
    private Map<String, Object> record(LocalServer.Comment c, String viewerId) {
        List<Object> sub = new ArrayList<>();
        for (LocalServer.Comment reply : store.comments) {
            if (c.id.equals(reply.replyTo)) {
                LocalServer.User author = store.users.get(reply.userId);
                sub.add(Reply.obj("commentId", reply.id, "nickname", author == null ? "" : author.nickname,
                        "icon", author == null ? "" : author.icon, "comment", reply.content,
                        "createTime", reply.createTime));
            }
        }
        LocalServer.User author = store.users.get(c.userId);
        java.util.Set<String> likers = store.likersOf(c.id);
        return Reply.obj("commentId", c.id, "parentId", c.replyTo == null ? c.articleId : c.replyTo,
                "userId", c.userId, "nickName", author == null ? "" : author.nickname,
                "icon", author == null ? "" : author.icon, "comment", c.content, "createTime", c.createTime,
                "likesNum", likers.size(), "likesFlag", viewerId != null && likers.contains(viewerId),
                "replyNum", sub.size(), "subComment", sub);
    }
}
