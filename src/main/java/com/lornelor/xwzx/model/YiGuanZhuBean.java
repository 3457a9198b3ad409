package com.lornelor.xwzx.model;

/**
 * Articles of followed origins with their images; an image url is a path under
 * Constant.main_cloud.
 */
public class YiGuanZhuBean {

    public static class ArticlesBean {

        public static class ImagesBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
