/*
 * Hosts one NewsGzFrag under a titled bar with a back button, and the fragment does the list work.
 */
package com.lornelor.xwzx.m_mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.NewsGzFrag;
import com.lornelor.xwzx.model.NewsTitleBean;

/**
 * "My follows": the news of the origins the user follows (NewsGzFrag), with its way to the
 * public origins when there are none.
 */
public class MyAttentionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myattentions);
        ((TextView) findViewById(R.id.titlecentertext)).setText(R.string.news_my_attentions);
        findViewById(R.id.backimg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Adds the fragment only on first creation. After the activity is recreated, the fragment
        // manager restores the fragment it had, and a second add would stack a duplicate over it.
        if (savedInstanceState == null) {
            NewsGzFrag newsGzFrag = new NewsGzFrag();
            Bundle bundle = new Bundle();
            // The fragment gets a newly built, empty ResultBean as its EXTRA argument.
            bundle.putParcelable("EXTRA", new NewsTitleBean.ResultBean());
            newsGzFrag.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.frag_container, newsGzFrag).commit();
        }
    }
}
