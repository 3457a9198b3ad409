package com.lornelor.xwzx.m_video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.activity.AudioPlayService;
import com.lornelor.xwzx.m_news.FloatingPlayerControlActivity;
import com.lornelor.xwzx.model.EventBusPlayBean;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * The radio player: the station's picture and name and a play/pause button, playing through the
 * AudioPlayService. Opened by MyApp.intentpayer with "image" and "stream", or with the station
 * (HenanBean) under "EXTRA", which FloatingPlayerControlActivity reads into henanBean.
 */
public class RadioPlayActivity extends FloatingPlayerControlActivity implements View.OnClickListener {
    private String stream;
    private ImageView radio_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_play);
        EventBus.getDefault().register(this);
        String image = getIntent().getStringExtra("image");
        stream = getIntent().getStringExtra("stream");
        String name = MyApp.getMyApp().getThe_name();
        if (henanBean != null) {
            if (TextUtils.isEmpty(image)) image = henanBean.getLogo();
            if (TextUtils.isEmpty(stream) && henanBean.getStreams() != null && !henanBean.getStreams().isEmpty()) {
                stream = henanBean.getStreams().get(0);
            }
            name = henanBean.getName();
        }
        // Leaving the screen hands the station on to the floating window (mediaType 1).
        originPath = stream;
        ImageView logo = (ImageView) findViewById(R.id.radio_logo);
        if (TextUtils.isEmpty(image)) {
            logo.setImageResource(R.mipmap.logo);
        } else {
            Glide.with(this).load(image).into(logo);
        }
        ((TextView) findViewById(R.id.radio_name)).setText(name == null ? "" : name);
        radio_play = (ImageView) findViewById(R.id.radio_play);
        radio_play.setOnClickListener(this);
        setPlayIcon(MyApp.getMyApp().getPlayerState());
    }

    /**
     * A stopped service, or one that has another stream loaded, plays this screen's stream; a
     * running one with this stream pauses or goes on.
     */
    @Override
    public void onClick(View v) {
        if (AudioPlayService.audioPlayService == null || AudioPlayService.audioPlayService.isReleased()
                || !TextUtils.equals(stream, MyApp.getMyApp().getUrl())) {
            if (TextUtils.isEmpty(stream)) return;
            MyApp.getMyApp().setUrl(stream);
            MyApp.getMyApp().startMusicService();
        } else {
            MyApp.getMyApp().switchPlayerState();
        }
    }

    @Subscribe
    public void onPlayState(EventBusPlayBean bean) {
        setPlayIcon(bean.getState());
    }

    /**
     * Paused (1) shows ic_bo_pause; playing or stopped shows ic_guangbo, as on the radio page.
     */
    private void setPlayIcon(int state) {
        radio_play.setImageResource(state == 1 ? R.drawable.ic_bo_pause : R.drawable.ic_guangbo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
