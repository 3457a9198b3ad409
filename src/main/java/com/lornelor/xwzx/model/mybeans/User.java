package com.lornelor.xwzx.model.mybeans;

/**
 * The signed-in user's profile as the user-info endpoint answers it.
 */
public class User extends Result {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The profile; gender is "1" for male, "0" for female. id is the user id kept at login.
     */
    public static class ResultBean {

        private String id;
        private String icon;
        private String nickname;
        private String gender;
        private String city;
        private String sign;
        private String birthday;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        public String getCity() {
            return city;
        }

        public String getSign() {
            return sign;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
