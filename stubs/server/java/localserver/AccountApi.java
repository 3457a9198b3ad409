// A stand-in for the app's backend, which can't be had here: the account endpoints of the local
// server (OAuth token grants, WeChat login, user info and profile, password, file upload,
// feedback, saves and guestbook). Tokens it issues are checked: an unknown Bearer token gets
// HTTP 401, an unknown token parameter gets code 610 (the app's "login expired").
package localserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountApi {
    static final int EXPIRED = 610;
    static final int UNBOUND_WECHAT = 611;

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("/uua/oauth/token", this::token);
        routes.put("/wechat/android", this::wechat);
        routes.put("/userc/user/getUserInfoByToken", this::userInfo);
        routes.put("/userc/user/updateUserInfo", this::updateUserInfo);
        routes.put("/userc/user/updatePassword", this::updatePassword);
        routes.put("/basefile/upload", this::upload);
        routes.put("/newsapp/feedback/addFeedback", this::addFeedback);
        routes.put("/jwt/saves", this::saves);
        routes.put("/jwt/guestbook", this::guestbook);
    }

    /** The user of the request's Bearer token, or null (no header, empty or unknown token). */
    LocalServer.User bearerUser(Request r) {
        return store.userByToken(r.bearer());
    }

    /** The user of the "token" parameter (or, without one, of the Bearer token), or null. */
    LocalServer.User tokenUser(Request r) {
        String token = r.param("token").trim();
        if (token.isEmpty()) {
            token = r.bearer();
        }
        return store.userByToken(token);
    }

    static Reply expired() {
        return Reply.json(Reply.obj("code", EXPIRED, "msg", "登录信息过期，请重新登录"));
    }

    /**
     * POST uua/oauth/token (form): grant_type=refresh_token (a stored refresh token, replaced by a
     * new one; unknown → code 610), or grant_type=password with authenticationType shanyan (the
     * one-key token "<phone>-<random>" names the phone; a new phone makes a new user), wxcodecheck
     * (username = openid of a known user, else code 611: not bound) or none (phone and password).
     * Answers Login.
     */
    private Reply token(Request r) {
        String grant = r.param("grant_type");
        if ("refresh_token".equals(grant)) {
            String userId = store.refreshTokens.remove(r.param("refresh_token"));
            if (userId == null || !store.users.containsKey(userId)) {
                return oauthError(EXPIRED, "invalid_grant", "登录信息过期，请重新登录");
            }
            return tokens(store.users.get(userId));
        }
        if (!"password".equals(grant)) {
            return oauthError(1, "unsupported_grant_type", "不支持的授权方式");
        }
        String type = r.param("authenticationType");
        String username = r.param("username").trim();
        if ("shanyan".equals(type)) {
            if (username.isEmpty()) {
                return oauthError(1, "invalid_request", "缺少一键登录凭证");
            }
            String phone = username.split("-")[0];
            LocalServer.User u = store.userByLogin(phone);
            if (u == null) {
                u = store.newUser(phone, "", "", "用户" + tail(phone));
            }
            return tokens(u);
        }
        if ("wxcodecheck".equals(type)) {
            LocalServer.User u = username.isEmpty() ? null : store.userByOpenid(username);
            if (u == null) {
                return oauthError(UNBOUND_WECHAT, "unbound", "该微信尚未绑定手机号");
            }
            return tokens(u);
        }
        LocalServer.User u = store.userByLogin(username);
        if (u == null || u.password.isEmpty() || !u.password.equals(r.param("password"))) {
            return oauthError(1, "invalid_grant", "用户名或密码错误");
        }
        return tokens(u);
    }

    private Reply tokens(LocalServer.User u) {
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success",
                "access_token", store.issueAccessToken(u.id), "token_type", "bearer",
                "refresh_token", store.issueRefreshToken(u.id), "expires_in", 7200, "scope", "all",
                "userId", u.id));
    }

    private static Reply oauthError(int code, String error, String description) {
        return Reply.json(Reply.obj("code", code, "msg", description, "error", error,
                "error_description", description));
    }

    /**
     * POST wechat/android?openid=: logs the WeChat user in (a new openid makes a new user) and
     * answers data.Token. A form with grant_type is the one-key page's wxcodecheck grant instead.
     */
    private Reply wechat(Request r) {
        if (!r.param("grant_type").isEmpty()) {
            return token(r);
        }
        String openid = r.param("openid").trim();
        if (openid.isEmpty()) {
            return Reply.json(Reply.obj("code", 0, "msg", "缺少openid", "data", null));
        }
        LocalServer.User u = store.userByOpenid(openid);
        if (u == null) {
            u = store.newUser("", "", openid, "微信用户" + tail(openid));
        }
        return Reply.json(Reply.obj("code", ContentApi.APP_OK, "msg", "登录成功", "data",
                Reply.obj("Token", store.issueAccessToken(u.id), "userId", u.id)));
    }

    /** GET userc/user/getUserInfoByToken (Bearer, or token param): User {code, result{...}}. */
    private Reply userInfo(Request r) {
        LocalServer.User u = bearerUser(r);
        if (u == null) {
            u = store.userByToken(r.param("token"));
        }
        if (u == null) {
            return Reply.unauthorized();
        }
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success", "result", Store.userJson(u)));
    }

    /** POST userc/user/updateUserInfo (Bearer): id and any of icon, nickname, gender, city, sign, birthday. */
    private Reply updateUserInfo(Request r) {
        LocalServer.User u = bearerUser(r);
        if (u == null) {
            return Reply.unauthorized();
        }
        String id = r.param("id");
        if (!id.isEmpty() && !id.equals(u.id)) {
            return Reply.json(Reply.obj("code", 1, "msg", "不能修改其他用户的资料"));
        }
        if (r.params.containsKey("icon")) u.icon = r.param("icon");
        if (r.params.containsKey("nickname")) u.nickname = r.param("nickname");
        if (r.params.containsKey("gender")) u.gender = r.param("gender");
        if (r.params.containsKey("city")) u.city = r.param("city");
        if (r.params.containsKey("sign")) u.sign = r.param("sign");
        if (r.params.containsKey("birthday")) u.birthday = r.param("birthday");
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success", "result", Store.userJson(u)));
    }

    /** POST userc/user/updatePassword (Bearer): id, oldPassword (must match), newPassword. */
    private Reply updatePassword(Request r) {
        LocalServer.User u = bearerUser(r);
        if (u == null) {
            return Reply.unauthorized();
        }
        String id = r.param("id");
        if (!id.isEmpty() && !id.equals(u.id)) {
            return Reply.json(Reply.obj("code", 1, "msg", "不能修改其他用户的密码"));
        }
        if (!u.password.equals(r.param("oldPassword"))) {
            return Reply.json(Reply.obj("code", 1, "msg", "原密码错误"));
        }
        String newPassword = r.param("newPassword");
        if (newPassword.trim().isEmpty()) {
            return Reply.json(Reply.obj("code", 1, "msg", "新密码不能为空"));
        }
        u.password = newPassword;
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success"));
    }

    /** POST basefile/upload (multipart fileRefId + file): stores the file, served at result.filePath. */
    private Reply upload(Request r) {
        Request.FilePart part = r.files.get("file");
        if (part == null && !r.files.isEmpty()) {
            part = r.files.values().iterator().next();
        }
        if (part == null) {
            return Reply.json(Reply.obj("code", 1, "msg", "缺少文件"));
        }
        LocalServer.UploadedFile f = store.addUpload(r.param("fileRefId"), part);
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success", "result", Reply.obj(
                "filePath", f.filePath, "fileName", f.fileName, "url", f.url, "size", f.data.length)));
    }

    /** POST newsapp/feedback/addFeedback (Bearer): content, tenantId, type. */
    private Reply addFeedback(Request r) {
        LocalServer.User u = bearerUser(r);
        if (u == null) {
            return Reply.unauthorized();
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return Reply.json(Reply.obj("code", 1, "msg", "内容不能为空"));
        }
        LocalServer.Feedback f = new LocalServer.Feedback();
        f.userId = u.id;
        f.content = content;
        f.type = r.param("type");
        f.tenantId = r.param("tenantId");
        f.time = Store.now();
        store.feedback.add(f);
        return Reply.json(Reply.obj("code", ContentApi.GATEWAY_OK, "msg", "success", "result", Reply.obj("id", store.feedback.size())));
    }

    /**
     * jwt/saves: POST (token, moduleid, itemid, in the query) toggles the save and answers code 1;
     * GET (token, page, pagsize) answers data.saves (every "moduleid,itemid", newest first) and
     * data.lists (the saved articles of that page).
     */
    private Reply saves(Request r) {
        LocalServer.User u = tokenUser(r);
        if (u == null) {
            return expired();
        }
        java.util.LinkedHashSet<String> keys = store.savesOf(u.id);
        if ("POST".equals(r.method)) {
            int itemid = r.intParam(-1, "itemid");
            JsonObject article = savable(itemid);
            if (article == null) {
                return Reply.json(Reply.obj("code", 0, "msg", "内容不存在"));
            }
            int moduleid = r.intParam(article.get("moduleid").getAsInt(), "moduleid");
            String key = moduleid + "," + itemid;
            boolean saved;
            if (keys.remove(key)) {
                saved = false;
            } else {
                keys.add(key);
                saved = true;
            }
            return Reply.json(Reply.obj("code", ContentApi.APP_OK, "msg", saved ? "收藏成功" : "取消收藏",
                    "data", Reply.obj("saved", saved)));
        }
        List<String> newestFirst = new ArrayList<>(keys);
        java.util.Collections.reverse(newestFirst);
        int page = r.intParam(1, "page");
        int size = r.intParam(20, "pagsize", "pagesize", "pageSize");
        List<Object> lists = new ArrayList<>();
        for (String key : Store.page(newestFirst, page, size)) {
            Object item = savable(Integer.parseInt(key.substring(key.indexOf(',') + 1)));
            if (item != null) {
                lists.add(item);
            }
        }
        return Reply.json(Reply.obj("code", ContentApi.APP_OK, "msg", "success", "data", Reply.obj(
                "saves", newestFirst, "lists", lists, "total", newestFirst.size(), "page", page, "pagesize", size)));
    }

    /** A list article, or a CMS article (opened through its numeric id), or null. */
    private JsonObject savable(int itemid) {
        JsonObject item = store.items.get(itemid);
        return item != null ? item : store.cmsDetail(String.valueOf(itemid));
    }

    /** jwt/guestbook: GET (token) lists the user's messages with replies; POST (token, content) adds one. */
    private Reply guestbook(Request r) {
        LocalServer.User u = tokenUser(r);
        if (u == null) {
            return expired();
        }
        List<LocalServer.GuestbookEntry> entries = store.guestbookOf(u.id);
        if ("POST".equals(r.method)) {
            String content = r.param("content").trim();
            if (content.isEmpty()) {
                return Reply.json(Reply.obj("code", 0, "msg", "留言内容不能为空"));
            }
            LocalServer.GuestbookEntry e = new LocalServer.GuestbookEntry();
            e.userId = u.id;
            e.content = content;
            e.reply = "";
            e.time = Store.now();
            entries.add(e);
            return Reply.json(Reply.obj("code", ContentApi.APP_OK, "msg", "留言成功"));
        }
        List<Object> lists = new ArrayList<>();
        for (LocalServer.GuestbookEntry e : entries) {
            lists.add(Reply.obj("content", e.content, "reply", e.reply, "type", 0, "addtime", e.time));
        }
        return Reply.json(Reply.obj("code", ContentApi.APP_OK, "msg", "success", "data", Reply.obj("lists", lists)));
    }

    private static String tail(String s) {
        return s.length() <= 4 ? s : s.substring(s.length() - 4);
    }
}
