package com.lornelor.xwzx;

import com.lornelor.xwzx.pysh.UIUtils;

/**
 * Server addresses, app keys, version information and the app's own directories.
 */
public class Constant {
    /**
     * Channel (module) list, requested by POST without parameters.
     */
    public static final String HUO_Mould = "https://app.example/mould";
    /**
     * Module contents are requested from main_url + podcast.
     */
    public static final String main_url = "https://app.example/";
    public static final String podcast = "podcast";
    /**
     * Prefix of uploaded images, whose beans hold only the path.
     */
    public static final String main_cloud = "https://app.example/files/";
    /**
     * Radio stations (HenanBean list under data), requested by GET without parameters.
     */
    public static final String radio_stations = "https://app.example/radio/stations";
    /**
     * TV live channels (LiveBean), requested by GET without parameters.
     */
    public static final String tv_channels = "https://app.example/tv/channels";
    public static final String new_appid = "YOUR_APP_ID";
    public static final String new_appSecret = "YOUR_APP_SECRET";

    /**
     * Filled in by MyApp from the package info and the manifest's UMENG_CHANNEL.
     */
    public static class Version {
        public static int localVersion;
        public static String localVersionName;
        public static String channel;
    }

    /**
     * Directories under the app's files directory. They are not created here: FileUtils.ensureConfigDir
     * and ensureImgDir create them before files are written.
     */
    public static class File {
        /**
         * Downloaded launch and theme images.
         */
        public static final String CONFIG_DIR = new java.io.File(UIUtils.getContext().getFilesDir(), "config").getAbsolutePath();
        /**
         * Avatar photos taken, picked and cropped.
         */
        public static final String IMG_DIR = new java.io.File(UIUtils.getContext().getFilesDir(), "img").getAbsolutePath();
    }
}
