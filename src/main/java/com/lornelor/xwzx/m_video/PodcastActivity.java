/*
 * Shows one podcast category's cover page from the JSON passed under the "item" extra. onCreate
 * parses that JSON with GSON into a YinPinBean.DataBean, then fills the title bar, picture, name
 * and introduction from it. The category name appears twice, as the title and as the name.
 */
package com.lornelor.xwzx.m_video;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.YinPinBean;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.widgets.TitleLayout;

/**
 * A podcast (category) cover opened on its own: its picture, name and introduction, from the
 * YinPinBean.DataBean JSON under "item".
 */
public class PodcastActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast);
        YinPinBean.DataBean item = GSON.toObject(getIntent().getStringExtra("item"), YinPinBean.DataBean.class);
        // When GSON yields no item the screen closes at once. The return stops the view lookups
        // below from running on a null item.
        if (item == null) {
            finish();
            return;
        }
        ((TitleLayout) findViewById(R.id.titlebar)).setTitleText(item.getCatname());
        // The picture loads through the shared pic4x3 request options.
        Glide.with(this).load(item.getListpic()).apply(GlideConfigs.pic4x3).into((ImageView) findViewById(R.id.podcast_image));
        ((TextView) findViewById(R.id.podcast_name)).setText(item.getCatname());
        ((TextView) findViewById(R.id.podcast_introduce)).setText(item.getIntroduce());
    }
}
