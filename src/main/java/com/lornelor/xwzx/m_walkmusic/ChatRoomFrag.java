/*
 * Backs the radio page's chat tab with its own layout. onCreateView inflates frag_chatroom, and
 * all three GlobalConfigChangeInterface callbacks are left empty.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornelor.xwzx.GlobalConfigChangeInterface;
import com.lornelor.xwzx.R;

/**
 * The radio page's chat tab ("聊天"): its own page naming it.
 */
public class ChatRoomFrag extends Fragment implements GlobalConfigChangeInterface {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing container supplies the layout params, and false leaves attaching the view to the
        // fragment manager.
        return inflater.inflate(R.layout.frag_chatroom, container, false);
    }

    /**
     * Text size, network and location changes all leave this page as it is.
     */
    @Override
    public void onTextSizeChanged() {
    }

    @Override
    public void onNetReconnect() {
    }

    @Override
    public void onLocation(String city) {
    }
}
