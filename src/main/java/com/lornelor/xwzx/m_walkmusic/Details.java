/*
 * Shows the category name from the hosting PlayerMusicActivity's listsBean in a single text view,
 * inflating the layout once and handing back the same view on later calls.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelor.xwzx.R;

public class Details extends Fragment {
    private View view;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent before being returned,
        // since a view can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.details_layout,null);
        PlayerMusicActivity playerMusicActivity= (PlayerMusicActivity) getActivity();
        TextView textView=view.findViewById(R.id.text_02);
        textView.setText(playerMusicActivity.listsBean.getCatname());
        return view;
    }
}
