package com.lornelor.xwzx.model.mybeans;

import java.util.List;

/**
 * A module's list (data.lists), or the user's saves (data.saves, each "moduleid,itemid").
 */
public class DianshiBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListsBean> lists;
        private List<String> saves;

        public List<ListsBean> getLists() {
            return lists;
        }

        public List<String> getSaves() {
            return saves;
        }

        /**
         * One item of a module: an article, picture set, video or audio. It travels between
         * screens as JSON under "EXTRA" and is stored as JSON in the view history.
         * <p>
         * type: 0 text, 1 picture, 2 video/live, 3 three pictures, 4 audio. picurl: picture
         * addresses joined by "|". addtime: unix time in seconds, as text. xad: 1 for an ad, whose
         * picture is xadimg. contents: the article HTML (detail answer only). video, xmusic: the
         * media addresses. Items are the same when their itemids are, so a page fetched again adds
         * no duplicates.
         */
        public static class ListsBean {

            private int type;
            private String picurl;
            private CatnameBean catname;
            private String title;
            private String thumb;
            private String copyfrom;
            private int xad;
            private String xadimg;
            private String addtime;
            private int catid;
            private int itemid;
            private int moduleid;
            private String introduce;
            private String shareurl;
            private String video;
            private String xmusic;
            private String contents;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getPicurl() {
                return picurl;
            }

            public void setPicurl(String picurl) {
                this.picurl = picurl;
            }

            public CatnameBean getCatname() {
                return catname;
            }

            public void setCatname(CatnameBean catname) {
                this.catname = catname;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getCopyfrom() {
                return copyfrom;
            }

            public void setCopyfrom(String copyfrom) {
                this.copyfrom = copyfrom;
            }

            public int getXad() {
                return xad;
            }

            public String getXadimg() {
                return xadimg;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public int getCatid() {
                return catid;
            }

            public int getItemid() {
                return itemid;
            }

            public void setItemid(int itemid) {
                this.itemid = itemid;
            }

            public int getModuleid() {
                return moduleid;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getShareurl() {
                return shareurl;
            }

            public void setShareurl(String shareurl) {
                this.shareurl = shareurl;
            }

            public String getVideo() {
                return video;
            }

            public String getXmusic() {
                return xmusic;
            }

            public String getContents() {
                return contents;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                return itemid == ((ListsBean) o).itemid;
            }

            @Override
            public int hashCode() {
                return itemid;
            }

            /**
             * The category (source) name of an item.
             */
            public static class CatnameBean {

                private String catname;

                public String getCatname() {
                    return catname;
                }

                public void setCatname(String catname) {
                    this.catname = catname;
                }
            }
        }
    }
}
