/*
 * Shows a full-screen, swipeable gallery of the photos in a list of posts passed by intent, with
 * an "n/total" counter and a back button. onCreate parses the JSON list and keeps only the
 * non-empty picture URLs. It turns the tapped post's index into a photo index before it sets up
 * the pager.
 */
package com.lornelor.xwzx.m_disclosure;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.model.mybeans.LivePlayHostShow;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图: the photos of the posts given as "EXTRA" (JSON list) in a pager, opened at the post of
 * index "EXTRA_1". Posts without a photo are left out.
 */
public class BigPhotoActivity extends AppCompatActivity {

    /**
     * Photo URLs in post order, from posts that have a picture only; the pager pages and the
     * counter both index into this list.
     */
    private final List<String> photos = new ArrayList<>();
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigphoto);
        // A missing EXTRA gives Gson a null string, so contents is null and photos stays empty.
        List<LivePlayHostShow.Content> contents = new Gson().fromJson(getIntent().getStringExtra("EXTRA"),
                new TypeToken<List<LivePlayHostShow.Content>>() {
                }.getType());
        int index = getIntent().getIntExtra("EXTRA_1", 0);
        // Counts the photos that come before the tapped post. Example: posts [photo, none, photo,
        // photo] with index 2 give start 1, the photo of post 2. If the tapped post has no photo,
        // the gallery opens on the next one.
        int start = 0;
        if (contents != null) {
            for (int i = 0; i < contents.size(); i++) {
                if (!TextUtils.isEmpty(contents.get(i).getPicUrl())) {
                    if (i < index) {
                        start++;
                    }
                    photos.add(contents.get(i).getPicUrl());
                }
            }
        }
        indexText = (TextView) findViewById(R.id.bigphoto_index);
        ViewPager pager = (ViewPager) findViewById(R.id.bigphoto_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView, so an identity check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(BigPhotoActivity.this).load(photos.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Clamps start to the last photo, or to 0 when there are none. Example: 3 photos and an
        // index past them all give start 3, clamped to 2.
        start = Math.min(start, Math.max(photos.size() - 1, 0));
        pager.setCurrentItem(start, false);
        // Sets the counter for the first page here instead of relying on the page-change listener.
        showIndex(start);
        findViewById(R.id.bigphoto_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showIndex(int position) {
        // Blank when there are no photos, otherwise 1-based: position 0 of 3 shows "1/3".
        indexText.setText(photos.isEmpty() ? "" : (position + 1) + "/" + photos.size());
    }
}
