package com.lornelor.xwzx.personview.Floating;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.activity.AudioPlayService;
import com.lornelor.xwzx.bean.YinPinBean;
import com.lornelor.xwzx.m_walkmusic.PlayerMusicActivity;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.personview.AvatarImageView;
import com.lornelor.xwzx.pysh.GSON;

/**
 * The round button of the floating mini-player: the cover of the playing track; a tap opens the
 * audio player on that track.
 */
public class FloatingMusicView extends FrameLayout implements View.OnClickListener {
    private final AvatarImageView iconImage;

    public FloatingMusicView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.floating_music_view, this, true);
        iconImage = findViewById(R.id.floating_icon);
        setOnClickListener(this);
    }

    /**
     * Shows the track cover from its URL; no URL shows the default cover.
     */
    public void setIconImage(String url) {
        if (TextUtils.isEmpty(url)) {
            iconImage.setImageResource(R.drawable.floating_music_default);
            return;
        }
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.floating_music_default).error(R.drawable.floating_music_default))
                .into(iconImage);
    }

    void startRotation() {
        if (iconImage.getAnimation() != null) return;
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(8000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        iconImage.startAnimation(rotation);
    }

    void stopRotation() {
        iconImage.clearAnimation();
    }

    /**
     * Opens the player on the current track of the playlist, as a list row does: the category
     * with the track's itemid, type 1, so the player's list selects that track. While the radio
     * service plays a station, or without a track, the radio player (MyApp.intentpayer).
     */
    @Override
    public void onClick(View v) {
        MyApp app = MyApp.getMyApp();
        if ((AudioPlayService.audioPlayService != null && !AudioPlayService.audioPlayService.isReleased())
                || app.mp3list == null || app.item < 0 || app.item >= app.mp3list.size()) {
            app.intentpayer(getContext());
            return;
        }
        DianshiBean.DataBean.ListsBean track = app.mp3list.get(app.item);
        YinPinBean.DataBean dataBean = new YinPinBean.DataBean();
        dataBean.setCatid(app.getCatid());
        dataBean.setItemid(track.getItemid());
        dataBean.setCatname(track.getCatname() == null ? "" : track.getCatname().getCatname());
        dataBean.setIntroduce(track.getIntroduce());
        dataBean.setListpic(track.getThumb() == null ? "" : track.getThumb());
        // The button lives in the visible activity's content frame; that activity starts the player.
        Context context = getParent() != null ? ((View) getParent()).getContext() : getContext();
        Intent intent = new Intent(context, PlayerMusicActivity.class);
        intent.putExtra("content", GSON.toJson(dataBean));
        intent.putExtra("type", 1);
        if (context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
