package com.lornelor.xwzx.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.model.local.TextSizeStyle;

/**
 * Scrolling channel tabs of the news page. Every tab shows its title in a custom view whose
 * TextView is R.id.text; the selected title is one size larger (TextSizeStyle's channel title
 * sizes) and coloured.
 */
public class NewsChannelTablayout extends TabLayout {

    public NewsChannelTablayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsChannelTablayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTabMode(MODE_SCROLLABLE);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                setTitleSize(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                setTitleSize(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * One tab per page of the pager, titled by the adapter's page titles and rebuilt whenever the
     * adapter's data changes; selecting a tab turns the pager and the other way round.
     */
    public void setupWithViewPager(ViewPager viewPager, Fragment fragment) {
        setupWithViewPager(viewPager);
    }

    /**
     * Selects the tab at index; an index with no tab (such as -1) is ignored.
     */
    public void selectTab(int index) {
        Tab tab = getTabAt(index);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        if (tab.getCustomView() == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_news_channel, null);
            TextView text = view.findViewById(R.id.text);
            text.setText(tab.getText());
            tab.setCustomView(view);
            setTitleSize(tab, false);
        }
        super.addTab(tab, position, setSelected);
    }

    private static void setTitleSize(Tab tab, boolean selected) {
        View view = tab.getCustomView();
        if (view == null) return;
        TextView text = view.findViewById(R.id.text);
        if (text == null) return;
        TextSizeStyle style = MyApp.myApp == null ? null : MyApp.myApp.textSizeStyle;
        if (style == null) style = TextSizeStyle.textSizeStyleDefault;
        text.setTextSize(selected ? style.getChanneltitleselected() : style.getChanneltitleUnselected());
    }
}
