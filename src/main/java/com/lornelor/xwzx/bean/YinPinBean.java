package com.lornelor.xwzx.bean;

import java.util.List;

/**
 * The podcast categories. A DataBean travels to the music player as JSON under "content" or
 * "item".
 */
public class YinPinBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One podcast category (catid, name, introduction, picture), or a track of it (itemid).
     */
    public static class DataBean {

        private int catid;
        private int itemid;
        private String catname;
        private String introduce;
        private String listpic;

        public int getCatid() {
            return catid;
        }

        public void setCatid(int catid) {
            this.catid = catid;
        }

        public int getItemid() {
            return itemid;
        }

        public void setItemid(int itemid) {
            this.itemid = itemid;
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getListpic() {
            return listpic;
        }

        public void setListpic(String listpic) {
            this.listpic = listpic;
        }
    }
}
