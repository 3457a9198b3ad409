/*
 * An empty fragment that fills the interaction slot on the video screen.
 */
package com.lornelor.xwzx.m_news;

import android.support.v4.app.Fragment;

public class VideoPlayInteractionFrag extends Fragment {
}
