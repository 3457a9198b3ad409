package com.lornelor.xwzx.m_wz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.FloatingPlayerControlActivity;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.myvideoview.NiceVideoPlayer;
import com.lornelor.xwzx.myvideoview.NiceVideoPlayerManager;
import com.lornelor.xwzx.myvideoview.TxVideoPlayerController;

/**
 * 视频详情: plays the item given as "EXTRA" (JSON, read by FloatingPlayerControlActivity) under its
 * title. Leaving it while the video plays hands the video on to the floating window.
 */
public class WzVideoDetailActivity extends FloatingPlayerControlActivity {
    private NiceVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wzvideodetail);
        videoPlayer = (NiceVideoPlayer) findViewById(R.id.wz_video);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(newsItem.getTitle());
        controller.setLenght(0);
        Glide.with(this).load(newsItem.getThumb()).apply(GlideConfigs.picscreenwidth).into(controller.imageView());
        videoPlayer.setController(controller);
        videoPlayer.setUp(newsItem.getVideo(), null);
        ((TextView) findViewById(R.id.wz_title)).setText(newsItem.getTitle());
        findViewById(R.id.wz_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        originPath = videoPlayer.ownsPlayer() ? newsItem.getVideo() : null; // only a video that holds the shared player floats
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void finish() {
        originPath = videoPlayer.ownsPlayer() ? newsItem.getVideo() : null; // else the app's audio player is left alone
        super.finish();
    }
}
