package com.lornelor.xwzx.model;

/**
 * Main list entries with their images; an image url is a path under Constant.main_cloud.
 */
public class MainListviewBean {

    public static class ListBean {

        public static class ImagesBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
