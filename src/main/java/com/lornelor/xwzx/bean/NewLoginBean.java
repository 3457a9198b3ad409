package com.lornelor.xwzx.bean;

/**
 * The signed-in user as stored under "New_Login": the WeChat-style user info (nickname,
 * headimgurl, city) and the app token.
 */
public class NewLoginBean {

    private String nickname;
    private String headimgurl;
    private String city;
    private String token;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
