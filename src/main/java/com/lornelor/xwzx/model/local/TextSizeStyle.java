/*
 * Holds a set of text sizes and a web zoom value for three reading levels. The static
 * textSizeStyleDefault carries the base sizes. normal, larger and largest each build a new
 * instance by adding fixed offsets to its current values. reset copies such an instance's values
 * into an existing object, so holders of that reference see the change. The equal methods turn a
 * measured size back into whole units and compare it with a stored size.
 */
package com.lornelor.xwzx.model.local;

import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.m_share.utils.LogUtils;

public class TextSizeStyle {
    /**
     * 首页标题 +2
     * <p>
     * 正文标题 +2
     * <p>
     * 摘要内容 +2
     * <p>
     * 作者信息 +1
     * <p>
     * 评论数   +0
     */
    public static final int NORMAL_TEXT_INDEX = 1;
    /**
     * The stored level is one above the constructor index: index 0, 1 and 2 store 1, 2 and 3.
     */
    public static final int LARGER_TEXT_INDEX = 2;
    public static final int LARGEST_TEXT_INDEX = 3;
    /**
     * Base tab title size; getChanneltitleselected adds 1, giving 15 and 16 here and 17 and 18 at
     * the two larger levels.
     */
    int channeltitle = 15;
    /**
     * Starts at 100; the presets set 100, 112 and 125.
     */
    int webtextZoom = 100;
    //文章一级标题的字体
    int text_normal_18 = 18;
    int text_normal_17 = 17;

    int text_normal_16 = 16;

    //文章二、三级标题的字体
    int text_normal_15 = 15;
    //文章摘要字体
    int text_normal_14 = 14;
    //操作按钮的字体，作者名。阅读量，详情说明
    int text_normal_13 = 13;
    int text_normal_12 = 12;
    //上次访问至
    int text_normal_10 = 10;
    int text_normal_9 = 9;

    /**
     * A plain new instance, textSizeStyleDefault included, starts with 2, the value of
     * LARGER_TEXT_INDEX; the presets set their own value.
     */
    int text_size_index = 2;
    /**
     * Step per level for the four title sizes; channeltitle gets it once at both larger levels.
     */
    static final int factor = 2;

    /**
     * Public, static and mutable: the presets read its fields when they are built, so changing it
     * through setters or reset shifts every preset built afterwards.
     */
    public static TextSizeStyle textSizeStyleDefault = new TextSizeStyle();

    @Override
    public String toString() {
        return "TextSizeStyle{" +
                "channeltitle=" + channeltitle +
                ", webtextZoom=" + webtextZoom +
                ", text_normal_18=" + text_normal_18 +
                ", text_normal_17=" + text_normal_17 +
                ", text_normal_16=" + text_normal_16 +
                ", text_normal_15=" + text_normal_15 +
                ", text_normal_14=" + text_normal_14 +
                ", text_normal_13=" + text_normal_13 +
                ", text_normal_12=" + text_normal_12 +
                ", text_normal_10=" + text_normal_10 +
                ", text_normal_9=" + text_normal_9 +
                ", text_size_index=" + text_size_index +
                '}';
    }

    public TextSizeStyle() {
    }

    /**
     * Only normal, larger and largest call this, passing 0, 1 and 2. The four title sizes get
     * factor times index, so 18 becomes 18, 20 or 22. The other fields are set per case from the
     * default, not scaled.
     */
    private TextSizeStyle(int index) {
        switch (index) {
            case 0:
                text_size_index = NORMAL_TEXT_INDEX;
                text_normal_18 = textSizeStyleDefault.text_normal_18 + factor * index;
                text_normal_17 = textSizeStyleDefault.text_normal_17 + factor * index;
                text_normal_16 = textSizeStyleDefault.text_normal_16 + factor * index;
                text_normal_15 = textSizeStyleDefault.text_normal_15 + factor * index;
                webtextZoom = 100;
                channeltitle = textSizeStyleDefault.channeltitle ;
                text_normal_14 = textSizeStyleDefault.text_normal_14 ;
                text_normal_13 = textSizeStyleDefault.text_normal_13 ;
                text_normal_12 = textSizeStyleDefault.text_normal_12 ;
                text_normal_10 = textSizeStyleDefault.text_normal_10 ;
                text_normal_9 = textSizeStyleDefault.text_normal_9 ;
                break;
            // Level 2: titles +2, channeltitle +2, sizes 14 and 13 +1, and sizes 12, 10 and 9
            // unchanged.
            case 1:
                text_size_index = LARGER_TEXT_INDEX;
                text_normal_18 = textSizeStyleDefault.text_normal_18 + factor * index;
                text_normal_17 = textSizeStyleDefault.text_normal_17 + factor * index;
                text_normal_16 = textSizeStyleDefault.text_normal_16 + factor * index;
                text_normal_15 = textSizeStyleDefault.text_normal_15 + factor * index;
                webtextZoom = 100 + 12;
                channeltitle = textSizeStyleDefault.channeltitle + factor ;
                text_normal_14 = textSizeStyleDefault.text_normal_14 + 1;
                text_normal_13 = textSizeStyleDefault.text_normal_13 + 1;
                text_normal_12 = textSizeStyleDefault.text_normal_12 ;
                text_normal_10 = textSizeStyleDefault.text_normal_10 ;
                text_normal_9 = textSizeStyleDefault.text_normal_9 ;
                break;
            case 2:
                text_size_index = LARGEST_TEXT_INDEX;
                text_normal_18 = textSizeStyleDefault.text_normal_18 + factor * index;
                text_normal_17 = textSizeStyleDefault.text_normal_17 + factor * index;
                text_normal_16 = textSizeStyleDefault.text_normal_16 + factor * index;
                text_normal_15 = textSizeStyleDefault.text_normal_15 + factor * index;
                // Integer arithmetic runs left to right: 2*2*25 = 100, then /4 = 25, so the zoom
                // is 125.
                webtextZoom = 100 + factor * index * 25 / 4;
                // channeltitle and sizes 14 and 13 get the same offsets as in case 1, so only the
                // titles and the zoom differ from the larger level.
                channeltitle = textSizeStyleDefault.channeltitle + factor ;
                text_normal_14 = textSizeStyleDefault.text_normal_14 +1;
                text_normal_13 = textSizeStyleDefault.text_normal_13 +1 ;
                text_normal_12 = textSizeStyleDefault.text_normal_12;
                text_normal_10 = textSizeStyleDefault.text_normal_10 ;
                text_normal_9 = textSizeStyleDefault.text_normal_9;

                break;
            // Not reached from the three factories; any other index would still scale the titles,
            // e.g. 3 gives 24 for text_normal_18, while keeping level 1 and zoom 100.
            default:
                text_size_index = NORMAL_TEXT_INDEX;
                text_normal_18 = textSizeStyleDefault.text_normal_18 + factor * index;
                text_normal_17 = textSizeStyleDefault.text_normal_17 + factor * index;
                text_normal_16 = textSizeStyleDefault.text_normal_16 + factor * index;
                text_normal_15 = textSizeStyleDefault.text_normal_15 + factor * index;
                webtextZoom = 100;
                channeltitle = textSizeStyleDefault.channeltitle ;
                text_normal_14 = textSizeStyleDefault.text_normal_14 ;
                text_normal_13 = textSizeStyleDefault.text_normal_13 ;
                text_normal_12 = textSizeStyleDefault.text_normal_12 ;
                text_normal_10 = textSizeStyleDefault.text_normal_10 ;
                text_normal_9 = textSizeStyleDefault.text_normal_9 ;
        }

    }

    public int getText_size_index() {
        return text_size_index;
    }

    public void setText_size_index(int text_size_index) {
        this.text_size_index = text_size_index;
    }

    public int getText_normal_18() {
        return text_normal_18;
    }

    public void setText_normal_18(int text_normal_18) {
        this.text_normal_18 = text_normal_18;
    }

    public int getText_normal_15() {
        return text_normal_15;
    }

    public void setText_normal_15(int text_normal_15) {
        this.text_normal_15 = text_normal_15;
    }

    public int getText_normal_14() {
        return text_normal_14;
    }

    public void setText_normal_14(int text_normal_14) {
        this.text_normal_14 = text_normal_14;
    }

    public int getText_normal_13() {
        return text_normal_13;
    }

    public void setText_normal_13(int text_normal_13) {
        this.text_normal_13 = text_normal_13;
    }

    public int getText_normal_12() {
        return text_normal_12;
    }

    public void setText_normal_12(int text_normal_12) {
        this.text_normal_12 = text_normal_12;
    }

    public int getText_normal_10() {
        return text_normal_10;
    }

    public void setText_normal_10(int text_normal_10) {
        this.text_normal_10 = text_normal_10;
    }

    public int getText_normal_9() {
        return text_normal_9;
    }

    public void setText_normal_9(int text_normal_9) {
        this.text_normal_9 = text_normal_9;
    }

    public int getWebtextZoom() {
        return webtextZoom;
    }

    public void setWebtextZoom(int webtextZoom) {
        this.webtextZoom = webtextZoom;
    }

    public boolean equalTextNormal_18(float size) {
        // Divides by MyApp.myApp.scaledDensity, then adds 0.5 before truncating to round to the
        // nearest whole number. With a value of 3, 55f gives 18.33 + 0.5 = 18.83, which truncates
        // to 18 and matches, while 56f gives 19.17, which truncates to 19 and does not.
        int pix = (int) (size / MyApp.myApp.scaledDensity + 0.5f);

        return text_normal_18 == pix;
    }

    public boolean equalTextNormal_17(float size) {

        int pix = (int) (size / MyApp.myApp.scaledDensity + 0.5f);
        return text_normal_17 == pix;
    }

    public boolean equalChanneltitle(float size) {

        int pix = (int) (size / MyApp.myApp.scaledDensity + 0.5f);
        return channeltitle == pix;
    }

    public boolean equalTextNormal_16(float size) {

        int pix = (int) (size / MyApp.myApp.scaledDensity + 0.5f);

        return text_normal_16 == pix;
    }

    public boolean equalTextNormal_15(float size) {

        int pix = (int) (size / MyApp.myApp.scaledDensity + 0.5f);

        return text_normal_15 == pix;
    }

    public boolean equalTextNormal_14(float size) {

        int pix = (int) (size / MyApp.myApp.scaledDensity + 0.5f);
        // Logs the stored and converted values on each call.
        LogUtils.i("jfkldjsalkfda", text_normal_14+"===="+pix);
        return text_normal_14 == pix;
    }

    public int getText_normal_17() {
        return text_normal_17;
    }

    public void setText_normal_17(int text_normal_17) {
        this.text_normal_17 = text_normal_17;
    }

    public int getChanneltitleUnselected() {
        return channeltitle ;
    }
    /**
     * The selected tab title is one unit larger than the unselected one at every level.
     */
    public int getChanneltitleselected() {
        return channeltitle + 1;
    }
    public void setChanneltitle(int channeltitle) {
        this.channeltitle = channeltitle;
    }

    public int getText_normal_16() {
        return text_normal_16;
    }

    public void setText_normal_16(int text_normal_16) {
        this.text_normal_16 = text_normal_16;
    }

    /**
     * The receiver is not used: each call builds a fresh object from textSizeStyleDefault, so to
     * apply a level to a shared instance pass the result to reset.
     */
    public TextSizeStyle normal() {
        return new TextSizeStyle(0);
    }

    public TextSizeStyle larger() {
        return new TextSizeStyle(1);
    }

    public TextSizeStyle largest() {
        return new TextSizeStyle(2);
    }

    /**
     * Copies all twelve instance fields in place, so every holder of this object sees the new
     * level; the argument is left unchanged.
     */
    public void reset(TextSizeStyle textSizeStyle) {
        text_size_index = textSizeStyle.text_size_index;
        text_normal_18 = textSizeStyle.text_normal_18;
        text_normal_17 = textSizeStyle.text_normal_17;
        text_normal_16 = textSizeStyle.text_normal_16;
        text_normal_15 = textSizeStyle.text_normal_15;
        text_normal_14 = textSizeStyle.text_normal_14;
        text_normal_13 = textSizeStyle.text_normal_13;
        text_normal_12 = textSizeStyle.text_normal_12;
        text_normal_10 = textSizeStyle.text_normal_10;
        text_normal_9 = textSizeStyle.text_normal_9;
        channeltitle = textSizeStyle.channeltitle;
        webtextZoom = textSizeStyle.webtextZoom;
    }
}
