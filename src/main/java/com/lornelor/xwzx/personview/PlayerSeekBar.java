package com.lornelor.xwzx.personview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Progress bar of the audio player: max is the track duration and progress the played time, in
 * milliseconds; dragging it seeks.
 */
public class PlayerSeekBar extends SeekBar {

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
