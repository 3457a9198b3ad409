/*
 * Plain holder for launch screen settings: Glide request options, a file for the launch page, a
 * drawable and a raw resource id, and two view heights. Every field is public and also has a
 * getter and setter, and nothing here checks the values or links them to each other.
 */
package com.lornelor.xwzx.model.local;

import android.support.annotation.DrawableRes;
import android.support.annotation.RawRes;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class LaunchScreenOptions {
    public RequestOptions launchOption;
    public File launchPageFile;
    /**
     * Holds a drawable resource id, per the annotation; like the other ints it reads 0 until set.
     */
    @DrawableRes
    public int welcomeres;
    public int videoViewHeight;
    public int launchViewHeight;
    /**
     * Holds a raw resource id, per the annotation; 0 until set.
     */
    @RawRes
    public int rawVideo;

    public RequestOptions getLaunchOption() {
        return launchOption;
    }

    public void setLaunchOption(RequestOptions launchOption) {
        this.launchOption = launchOption;
    }

    public File getLaunchPageFile() {
        return launchPageFile;
    }

    public void setLaunchPageFile(File launchPageFile) {
        this.launchPageFile = launchPageFile;
    }


    public int getWelcomeres() {
        return welcomeres;
    }

    public void setWelcomeres(int welcomeres) {
        this.welcomeres = welcomeres;
    }

    public int getVideoViewHeight() {
        return videoViewHeight;
    }

    public void setVideoViewHeight(int videoViewHeight) {
        this.videoViewHeight = videoViewHeight;
    }

    public int getLaunchViewHeight() {
        return launchViewHeight;
    }

    public void setLaunchViewHeight(int launchViewHeight) {
        this.launchViewHeight = launchViewHeight;
    }

    public int getRawVideo() {
        return rawVideo;
    }

    public void setRawVideo(int rawVideo) {
        this.rawVideo = rawVideo;
    }
}
