// A stand-in for the app's backend, which can't be had here: the content endpoints of the local
// server (channel modules, module lists, article detail, podcasts, search, hot words, contact,
// version, radio and TV lists, launch and theme configs, share and static pages).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ContentApi {
    /** The app's own backend answers success with code 1 (jwt/saves, POST version). */
    static final int APP_OK = 1;
    /** Gateway-style endpoints answer success with code 0. */
    static final int GATEWAY_OK = 0;

    private final Store store;

    ContentApi(Store store) {
        this.store = store;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("/mould", this::modules);
        routes.put("/podcast", this::moduleList);
        routes.put("/detail", this::detail);
        routes.put("/category", this::categories);
        routes.put("/list_music", this::tracks);
        routes.put("/search", this::search);
        routes.put("/search_module", this::searchModule);
        routes.put("/search_hot", this::hotWords);
        routes.put("/contact", this::contact);
        routes.put("/version", this::version);
        routes.put("/radio/stations", this::radioStations);
        routes.put("/tv/channels", this::tvChannels);
        routes.put("/autoconfig/appopenimage/tenantId", this::launchConfig);
        routes.put("/autoconfig/appconfig/search", this::themeConfig);
        for (final Map.Entry<String, String> page : store.pages.entrySet()) {
            routes.put(page.getKey(), new Endpoint() {
                @Override
                public Reply handle(Request request) {
                    return Reply.html(page.getValue());
                }
            });
        }
    }

    /** POST Constant.HUO_Mould: every channel module (MouldBean), by orderId. */
    private Reply modules(Request r) {
        List<JsonObject> list = new ArrayList<>(store.modules);
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("orderId").getAsInt(), b.get("orderId").getAsInt());
            }
        });
        return Reply.json(Reply.obj("code", APP_OK, "msg", "success", "data", list));
    }

    /** POST main_url+podcast: one module's articles, newest first, page by page (DianshiBean). */
    private Reply moduleList(Request r) {
        int moduleId = r.intParam(-1, "moduleid", "moduleId");
        return lists(store.moduleItems(moduleId), r);
    }

    /** POST detail: one article (a CMS article by its numeric id too) with its HTML contents (data = ListsBean). */
    private Reply detail(Request r) {
        JsonObject item = store.items.get(r.intParam(-1, "itemid"));
        if (item == null) {
            item = store.cmsDetail(r.param("itemid"));
        }
        if (item == null) {
            return Reply.json(Reply.obj("code", 0, "msg", "内容不存在", "data", null));
        }
        return Reply.json(Reply.obj("code", APP_OK, "msg", "success", "data", item));
    }

    /** POST category: the podcast categories (YinPinBean). */
    private Reply categories(Request r) {
        return Reply.json(Reply.obj("code", APP_OK, "msg", "success", "data", store.podcastCategories));
    }

    /** POST list_music: one podcast category's tracks in episode order, page by page. */
    private Reply tracks(Request r) {
        int catid = r.intParam(-1, "catid");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : store.items.values()) {
            if (a.get("type").getAsInt() == 4 && a.get("catid").getAsInt() == catid) {
                list.add(a);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(a.get("itemid").getAsInt(), b.get("itemid").getAsInt());
            }
        });
        return lists(list, r);
    }

    /** POST search: articles whose title or introduction holds kw, newest first. */
    private Reply search(Request r) {
        return lists(matching(r.param("kw"), null), r);
    }

    /** POST search_module: the same within one module (e.g. 57, short videos). */
    private Reply searchModule(Request r) {
        return lists(matching(r.param("kw"), r.intParam(-1, "moduleid", "moduleId")), r);
    }

    private List<JsonObject> matching(String kw, Integer moduleId) {
        String word = kw.trim();
        List<JsonObject> found = new ArrayList<>();
        if (word.isEmpty()) {
            return found;
        }
        Integer count = store.hots.get(word);
        if (count != null) {
            store.hots.put(word, count + 1);
        }
        List<JsonObject> pool = moduleId == null ? new ArrayList<>(store.items.values()) : store.moduleItems(moduleId);
        for (JsonObject a : pool) {
            if (Store.contains(a.get("title").getAsString(), word) || Store.contains(a.get("introduce").getAsString(), word)) {
                found.add(a);
            }
        }
        Store.sortNewestFirst(found);
        return found;
    }

    /** POST search_hot: the {@code size} most searched hot words (Hot: data.hots[].title). */
    private Reply hotWords(Request r) {
        int size = r.intParam(10, "size");
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(store.hots.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                return Integer.compare(b.getValue(), a.getValue());
            }
        });
        List<Object> hots = new ArrayList<>();
        for (Map.Entry<String, Integer> e : Store.page(entries, 1, size)) {
            hots.add(Reply.obj("title", e.getKey(), "count", e.getValue()));
        }
        return Reply.json(Reply.obj("code", APP_OK, "msg", "success", "data", Reply.obj("hots", hots)));
    }

    /** POST contact: the "contact us" text (LianXiBean: data.title, data.contents.content). */
    private Reply contact(Request r) {
        return Reply.json(Reply.obj("code", APP_OK, "msg", "success", "data", Reply.obj(
                "title", store.contact.get("title").getAsString(),
                "contents", Reply.obj("content", store.contact.get("content").getAsString()))));
    }

    /**
     * version: the newest app version (AppVersion: data.lists[0].contents.itemid/content, and the
     * package url). HomeActivity's GET reads code 0, MineFrament's POST reads code 1.
     */
    private Reply version(Request r) {
        int code = "POST".equals(r.method) ? APP_OK : GATEWAY_OK;
        Map<String, Object> entry = Reply.obj("contents", store.version);
        List<Object> lists = new ArrayList<>();
        lists.add(entry);
        return Reply.json(Reply.obj("code", code, "msg", "success", "data", Reply.obj("lists", lists)));
    }

    /** GET radio/stations: the radio stations (HenanBean: FM, name, logo, streams[] of URLs). */
    private Reply radioStations(Request r) {
        return Reply.json(Reply.obj("code", GATEWAY_OK, "msg", "success", "data", store.radioStations));
    }

    /** GET tv/channels: the TV live channels (LiveBean.DataBean: live_title, live_remark, logo, live_url). */
    private Reply tvChannels(Request r) {
        return Reply.json(Reply.obj("code", GATEWAY_OK, "msg", "success", "data", store.tvChannels));
    }

    /** GET autoconfig/appopenimage/tenantId: the launch picture config (LaunchPage). */
    private Reply launchConfig(Request r) {
        return Reply.json(Reply.obj("code", GATEWAY_OK, "msg", "success", "result", store.launchConfig));
    }

    /** GET autoconfig/appconfig/search: the theme config, five navigations sy, sp, bl, sst, wd (ThemeConfigs). */
    private Reply themeConfig(Request r) {
        return Reply.json(Reply.obj("code", GATEWAY_OK, "msg", "success", "result", store.themeConfig));
    }

    /** GET share/ITEMID or share/cms/ID: the article as a web page (its share URL). */
    Reply sharePage(String path) {
        String rest = path.substring("/share/".length());
        String title;
        String body;
        if (rest.startsWith("cms/")) {
            JsonObject a = store.cmsArticle(rest.substring(4));
            if (a == null) {
                return Reply.notFound(path);
            }
            title = a.get("title").getAsString();
            body = a.get("content").getAsString();
        } else {
            JsonObject a;
            try {
                a = store.items.get(Integer.parseInt(rest));
            } catch (NumberFormatException e) {
                a = null;
            }
            if (a == null) {
                return Reply.notFound(path);
            }
            title = a.get("title").getAsString();
            body = a.get("contents").getAsString();
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>");
    }

    /** The DianshiBean answer: data.lists (one page), with total, page and pagesize. */
    private Reply lists(List<JsonObject> all, Request r) {
        int page = r.intParam(1, "page");
        int size = r.intParam(20, "pagesize", "pagsize", "pageSize");
        List<JsonObject> lists = Store.page(all, page, size);
        JsonArray array = new JsonArray();
        for (JsonElement e : lists) {
            array.add(e);
        }
        return Reply.json(Reply.obj("code", APP_OK, "msg", "success", "data",
                Reply.obj("lists", array, "total", all.size(), "page", page, "pagesize", size)));
    }
}
