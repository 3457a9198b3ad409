package com.lornelor.xwzx.m_share.workthread;

import android.os.HandlerThread;
import android.os.Process;

/**
 * A looper thread for work posted from screens (database reads), at background priority so it
 * does not compete with the UI thread.
 */
public class HandlerThreadImpl extends HandlerThread {

    public HandlerThreadImpl(String name) {
        super(name, Process.THREAD_PRIORITY_BACKGROUND);
    }
}
