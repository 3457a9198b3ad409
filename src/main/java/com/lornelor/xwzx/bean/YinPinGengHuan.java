package com.lornelor.xwzx.bean;

/**
 * Event posted when the music player moved to another track.
 */
public class YinPinGengHuan {
}
