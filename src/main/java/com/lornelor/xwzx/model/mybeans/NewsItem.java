/*
 * Holds one article with its cover images, extra fields and attachments. Every field crosses
 * screens through a Parcel: writeToParcel writes ten strings and then three typed lists, and the
 * protected constructor reads them back in that order, each list through its own nested class's
 * CREATOR. getCoverImg picks the first cover, equality and hash rest on id alone, and
 * jumpIntoDetail copies the article into a new module list item, turns it into JSON and starts
 * NewsDetailActivity with it.
 */
package com.lornelor.xwzx.model.mybeans;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.lornelor.xwzx.m_news.NewsDetailActivity;
import com.lornelor.xwzx.pysh.GSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * A CMS article. publishDate is "yyyy-MM-dd HH:mm:ss"; articleShowStyle "8" marks a video. An
 * item made with id "-1" stands for the recommended-origins row of a list. Items are the same
 * when their ids are, so a page fetched again adds no duplicates. Handed to the live page as a
 * Parcelable under "EXTRA".
 */
public class NewsItem implements Parcelable {

    private String id;
    private String title;
    private String origin;
    private String articleOriginLogo;
    private String publishDate;
    private String summary;
    private String defaultCoverImg;
    private String shareUrl;
    private String articleShowStyle;
    /**
     * Set only through setTopFlag or the Parcel; within this class it is read only by
     * writeToParcel.
     */
    private String topFlag;
    private ArrayList<CoverImagesListBean> coverImagesList;
    private ArrayList<ExtFieldsListBean> extFieldsList;
    /**
     * May be null like the other lists; getArticleAttachmentsList returns this same list object,
     * so changes to it change this item.
     */
    private ArrayList<ArticleAttachmentsListBean> articleAttachmentsList;

    public NewsItem() {
    }

    /**
     * Leaves every other field null; for example NewsItem("-1") gives a placeholder that, by
     * equals, matches any other item with id "-1".
     */
    public NewsItem(String id) {
        this.id = id;
    }

    /**
     * Follows writeToParcel line for line; the three lists come last and in the same order, and a
     * list written as null reads back as null.
     */
    protected NewsItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        origin = in.readString();
        articleOriginLogo = in.readString();
        publishDate = in.readString();
        summary = in.readString();
        defaultCoverImg = in.readString();
        shareUrl = in.readString();
        articleShowStyle = in.readString();
        topFlag = in.readString();
        coverImagesList = in.createTypedArrayList(CoverImagesListBean.CREATOR);
        extFieldsList = in.createTypedArrayList(ExtFieldsListBean.CREATOR);
        articleAttachmentsList = in.createTypedArrayList(ArticleAttachmentsListBean.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOrigin() {
        return origin;
    }

    public String getArticleOriginLogo() {
        return articleOriginLogo;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getSummary() {
        return summary;
    }

    public String getDefaultCoverImg() {
        return defaultCoverImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getArticleShowStyle() {
        return articleShowStyle;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public ArrayList<CoverImagesListBean> getCoverImagesList() {
        return coverImagesList;
    }

    /**
     * The first cover image, or null when the article has none.
     */
    public String getCoverImg() {
        // Null and empty lists both give null; with several images, only index 0 is used.
        if (coverImagesList == null || coverImagesList.isEmpty()) {
            return null;
        }
        // The first image's url may itself be null, so a non-empty list still does not promise a
        // non-null result.
        return coverImagesList.get(0).getUrl();
    }

    public ArrayList<ExtFieldsListBean> getExtFieldsList() {
        return extFieldsList;
    }

    public ArrayList<ArticleAttachmentsListBean> getArticleAttachmentsList() {
        return articleAttachmentsList;
    }

    /**
     * Opens the article screen for this item. NewsDetailActivity takes an item of a module list
     * as JSON under "EXTRA", so the article is handed over in that form: its id as itemid (0 when
     * the id is not a number), origin as source and category, publishDate as addtime (unix
     * seconds), the cover as picture, summary and share address; it shows as a one-picture item
     * in the view history.
     */
    public void jumpIntoDetail(Activity activity) {
        // A fresh ListsBean is built on each call; this NewsItem is left unchanged.
        DianshiBean.DataBean.ListsBean listsBean = new DianshiBean.DataBean.ListsBean();
        try {
            // For example id "1024" becomes itemid 1024, while "abc", a null id or "3000000000",
            // which overflows int, all throw and fall back to 0.
            listsBean.setItemid(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            listsBean.setItemid(0);
        }
        listsBean.setType(1);
        listsBean.setTitle(title);
        // origin fills both copyfrom and the category name; NewsItem has no other field for
        // either.
        listsBean.setCopyfrom(origin);
        DianshiBean.DataBean.ListsBean.CatnameBean catname = new DianshiBean.DataBean.ListsBean.CatnameBean();
        catname.setCatname(origin);
        listsBean.setCatname(catname);
        // When publishDate is null, addtime is never set and stays null.
        if (publishDate != null) {
            try {
                // The text is read in the device's default time zone and the milliseconds are cut
                // to whole seconds; for example a result of 1,234,567 ms becomes addtime "1234".
                long millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(publishDate).getTime();
                listsBean.setAddtime(String.valueOf(millis / 1000));
            } catch (ParseException e) {
                // A date that does not match the pattern gives the same null addtime as a missing
                // one.
                listsBean.setAddtime(null);
            }
        }
        // Both thumb and picurl take defaultCoverImg rather than getCoverImg(), so picurl holds
        // one address with no "|" separators.
        listsBean.setThumb(defaultCoverImg);
        listsBean.setPicurl(defaultCoverImg);
        listsBean.setIntroduce(summary);
        listsBean.setShareurl(shareUrl);
        // The screen receives JSON text under "EXTRA", not this Parcelable, so only what was
        // copied above reaches it.
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("EXTRA", GSON.toJson(listsBean));
        activity.startActivity(intent);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewsItem that = (NewsItem) o;
        // A null id equals nothing but the same object; two placeholder items both made with "-1"
        // do count as equal.
        return id != null && id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals, so equal items share a hash; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(origin);
        dest.writeString(articleOriginLogo);
        dest.writeString(publishDate);
        dest.writeString(summary);
        dest.writeString(defaultCoverImg);
        dest.writeString(shareUrl);
        dest.writeString(articleShowStyle);
        dest.writeString(topFlag);
        // Each list is written with a null-or-size marker and then every element through its own
        // writeToParcel.
        dest.writeTypedList(coverImagesList);
        dest.writeTypedList(extFieldsList);
        dest.writeTypedList(articleAttachmentsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the item taken from "EXTRA" as a new object, so it matches list entries only
     * through the id-based equals.
     */
    public static final Creator<NewsItem> CREATOR = new Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel in) {
            return new NewsItem(in);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };

    /**
     * One cover image of the article.
     */
    public static class CoverImagesListBean implements Parcelable {

        private String url;

        public CoverImagesListBean() {
        }

        /**
         * Reads the single url that writeToParcel writes.
         */
        protected CoverImagesListBean(Parcel in) {
            url = in.readString();
        }

        public String getUrl() {
            return url;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CoverImagesListBean> CREATOR = new Creator<CoverImagesListBean>() {
            @Override
            public CoverImagesListBean createFromParcel(Parcel in) {
                return new CoverImagesListBean(in);
            }

            @Override
            public CoverImagesListBean[] newArray(int size) {
                return new CoverImagesListBean[size];
            }
        };
    }

    /**
     * One extra field of the article, e.g. label "开始时间" with a time as its value.
     */
    public static class ExtFieldsListBean implements Parcelable {

        private String label;
        private String fieldValue;

        public ExtFieldsListBean() {
        }

        /**
         * Reads label then fieldValue, the order writeToParcel uses; both are strings, so a swap
         * would go unnoticed.
         */
        protected ExtFieldsListBean(Parcel in) {
            label = in.readString();
            fieldValue = in.readString();
        }

        public String getLabel() {
            return label;
        }

        public String getFieldValue() {
            return fieldValue;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeString(fieldValue);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ExtFieldsListBean> CREATOR = new Creator<ExtFieldsListBean>() {
            @Override
            public ExtFieldsListBean createFromParcel(Parcel in) {
                return new ExtFieldsListBean(in);
            }

            @Override
            public ExtFieldsListBean[] newArray(int size) {
                return new ExtFieldsListBean[size];
            }
        };
    }

    /**
     * One attachment (picture or media) of the article.
     */
    public static class ArticleAttachmentsListBean implements Parcelable {

        private String url;

        public ArticleAttachmentsListBean() {
        }

        /**
         * Reads the one url written by writeToParcel.
         */
        protected ArticleAttachmentsListBean(Parcel in) {
            url = in.readString();
        }

        public String getUrl() {
            return url;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ArticleAttachmentsListBean> CREATOR = new Creator<ArticleAttachmentsListBean>() {
            @Override
            public ArticleAttachmentsListBean createFromParcel(Parcel in) {
                return new ArticleAttachmentsListBean(in);
            }

            @Override
            public ArticleAttachmentsListBean[] newArray(int size) {
                return new ArticleAttachmentsListBean[size];
            }
        };
    }
}
