/*
 * Shows one origin passed in the intent and lets the user follow or unfollow it. onCreate fills
 * the title, name and logo from the bean and sets the button from the bean's follow flag, with
 * false as the second argument. A click on the button calls GzUtils.solveGz with the origin's
 * name, logo and value, the value going in the id slot. On success the flag kept in origin is
 * flipped and the new state is shown.
 */
package com.lornelor.xwzx.m_news.publicorigins;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.GlideConfigs;
import com.lornelor.xwzx.m_share.GzUtils;
import com.lornelor.xwzx.model.mybeans.Origins;
import com.lornelor.xwzx.widgets.GzLayout;

/**
 * One origin (public account), started with "EXTRA" = Origins.ResultBean: its logo, its name and
 * the follow button, which follows or unfollows through GzUtils.
 */
public class OriginPageActivity extends BaseActivity implements View.OnClickListener {
    private Origins.ResultBean origin;
    private GzLayout gzlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origin_page);
        // Every later line reads this bean, so the screen must be started with it under "EXTRA".
        origin = getIntent().getParcelableExtra("EXTRA");
        ((TextView) findViewById(R.id.titlecentertext)).setText(origin.getDictDetailName());
        ((TextView) findViewById(R.id.nametext)).setText(origin.getDictDetailName());
        Glide.with(this).load(origin.getDictDetailRemark()).apply(GlideConfigs.pic4x3).into((ImageView) findViewById(R.id.iconimg));
        findViewById(R.id.backimg).setOnClickListener(this);
        gzlayout = (GzLayout) findViewById(R.id.gzlayout);
        gzlayout.setGzState(origin.isFollowFlag(), false);
        gzlayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image and gzlayout get this listener, so any other id here is the follow
        // button.
        if (v.getId() == R.id.backimg) {
            finish();
            return;
        }
        GzUtils.solveGz(this, gzlayout, origin.getDictDetailName(), origin.getDictDetailRemark(), origin.getDictDetailValue(), new GzUtils.ResultCallBack() {
            @Override
            public void onResult(boolean operatesuccess) {
                if (operatesuccess) {
                    // GzUtils has already set the button from the server's answer. Flipping the
                    // local flag keeps origin in step, so the next tap and the state set on the
                    // next line agree.
                    origin.setFollowFlag(!origin.isFollowFlag());
                    gzlayout.setGzState(origin.isFollowFlag(), true);
                }
            }
        });
    }
}
