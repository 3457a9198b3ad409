package com.lornelor.xwzx.model.mybeans;

import java.util.Objects;

/**
 * The launch-page config: code (0 = ok) and result with one image per screen shape and whether
 * the launch image is shown (status).
 */
public class LaunchPage {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String image0;
        private String image1;
        private String image2;
        private String image3;
        private boolean status;
        /**
         * Set locally once the image of this config has been stored; not part of the config.
         */
        private boolean downloaded;

        public String getImage0() {
            return image0;
        }

        public String getImage1() {
            return image1;
        }

        public String getImage2() {
            return image2;
        }

        public String getImage3() {
            return image3;
        }

        public boolean isStatus() {
            return status;
        }

        public void setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
        }

        /**
         * Two configs are the same when their images and status are; downloaded is left out, so
         * the cached config matches the one the server sends again.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ResultBean that = (ResultBean) o;
            return status == that.status
                    && Objects.equals(image0, that.image0)
                    && Objects.equals(image1, that.image1)
                    && Objects.equals(image2, that.image2)
                    && Objects.equals(image3, that.image3);
        }

        @Override
        public int hashCode() {
            return Objects.hash(image0, image1, image2, image3, status);
        }
    }
}
