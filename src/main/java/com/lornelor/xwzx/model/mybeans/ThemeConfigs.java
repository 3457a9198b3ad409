package com.lornelor.xwzx.model.mybeans;

import java.util.List;
import java.util.Objects;

/**
 * The theme config: code (0 = ok) and result with the header images, the tab icons
 * (navigations), the selected tab text colour ("#RRGGBB") and whether the theme is on (status).
 */
public class ThemeConfigs {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String themeImageUrl;
        private String myImageUrl;
        private List<NavigationsBean> navigations;
        private boolean status;
        private String color;
        /**
         * Set locally once the images of this config have been stored; not part of the config.
         */
        private boolean downloaded;

        public String getThemeImageUrl() {
            return themeImageUrl;
        }

        public String getMyImageUrl() {
            return myImageUrl;
        }

        public List<NavigationsBean> getNavigations() {
            return navigations;
        }

        public boolean isStatus() {
            return status;
        }

        public String getColor() {
            return color;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }

        /**
         * Two configs are the same when their images, colour, status and navigations are;
         * downloaded is left out, so the cached config matches the one the server sends again.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ResultBean that = (ResultBean) o;
            return status == that.status
                    && Objects.equals(themeImageUrl, that.themeImageUrl)
                    && Objects.equals(myImageUrl, that.myImageUrl)
                    && Objects.equals(color, that.color)
                    && Objects.equals(navigations, that.navigations);
        }

        @Override
        public int hashCode() {
            return Objects.hash(themeImageUrl, myImageUrl, color, status, navigations);
        }

        /**
         * One tab: its type (sy, sp, bl, sst, wd), selected icon (icon0) and unselected icon
         * (icon1).
         */
        public static class NavigationsBean {

            private String type;
            private String icon0;
            private String icon1;

            public String getType() {
                return type;
            }

            public String getIcon0() {
                return icon0;
            }

            public String getIcon1() {
                return icon1;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
                NavigationsBean that = (NavigationsBean) o;
                return Objects.equals(type, that.type)
                        && Objects.equals(icon0, that.icon0)
                        && Objects.equals(icon1, that.icon1);
            }

            @Override
            public int hashCode() {
                return Objects.hash(type, icon0, icon1);
            }
        }
    }
}
