/*
 * Hosts PodcastFragment and New_RadioFragment in a ViewPager under a two-tab TabLayout whose
 * custom text tabs grow and turn bold when selected. Selecting a tab sets the pager's page, and
 * selecting a page selects the matching tab, so the two stay in step. The title bar is sized to
 * the status bar plus the title-bar dimension, and its background comes from the hosting
 * HomeActivity's theme drawables. Text-size changes resize the tab labels and are passed on to
 * each child page.
 */
package com.lornelor.xwzx.m_walkmusic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelor.xwzx.GlobalConfigChangeInterface;
import com.lornelor.xwzx.HomeActivity;
import com.lornelor.xwzx.ModuleFragment;
import com.lornelor.xwzx.MyApp;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.personview.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class WalkmanFragment extends  ModuleFragment implements View.OnClickListener, TabLayout.BaseOnTabSelectedListener {
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The pager adapter and onTextSizeChanged share this list; instantiateItem replaces entries
     * with the instances actually shown.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private LayoutInflater inflater;
    private View titlelayout;
    @Override
    public void onTextSizeChanged() {
        super.onTextSizeChanged();
        // tabLayout is null until onCreateView has run, and then nothing is resized or forwarded.
        if(tabLayout!=null&&fragmentList!=null){
            int tabCount = tabLayout.getTabCount();
            TextView textView;
            TabLayout.Tab tab;
            for(int i=0;i<tabCount;i++){
                tab = tabLayout.getTabAt(i);
                if(tab==null)continue;
                // findViewById also matches the view it is called on, so the inflated tab_text
                // root must carry R.id.text.
                textView=(TextView)tab.getCustomView().findViewById(R.id.text);
                textView.setTextSize(tab.isSelected()? MyApp.myApp.textSizeStyle.getChanneltitleselected():MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
            }
            // Every page must implement GlobalConfigChangeInterface, or this cast throws
            // ClassCastException.
            for(Fragment fragment:fragmentList)
                ( (GlobalConfigChangeInterface)fragment ).onTextSizeChanged();

        }
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        // This is skipped before the view exists or while the fragment is detached; the host must
        // be a HomeActivity for the cast to succeed.
        if(titlelayout==null||getActivity()==null)
            return;
        titlelayout.setBackground(((HomeActivity)getActivity()).drawables[5]);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent!=null)
                parent.removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.frag_walkmusic,null);
        titlelayout  = view.findViewById(R.id.titlelayout);
        // getDimension returns pixels as a float and the cast truncates the sum; for example, a 63
        // px status bar plus a 144.5 px dimension gives 207.
        titlelayout.getLayoutParams().height= (int)(ScreenUtils.getStatusBarHeight(getContext())+ getResources().getDimension(R.dimen.titlebar_height) );
        HomeActivity activity = (HomeActivity)getActivity();
        // The theme background is applied at creation only if the host has already applied a
        // theme; later changes arrive through onThemeChange.
        if(activity.isThemeApplyed()){
            titlelayout.setBackground( activity.drawables[5] );
        }
        this.inflater = inflater;
        // iniview must come before initab, since initab adds a page listener to viewPager, which
        // iniview assigns.
        iniview();
        initab();
        return view;
    }

    private void initab() {
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        TabLayout.Tab tab = tabLayout.newTab();
        TextView text = (TextView) inflater.inflate(R.layout.tab_text,null,false);
        tab.setCustomView(text);
        text.setSelected(true);
        // The color state list lets the label's selected state choose its color; setSelected sets
        // the starting state of each tab.
        text.setTextColor(tabLayout.getTabTextColors());
        text.setText("播客");
        tabLayout.addTab(tab);
        text.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        text.getPaint().setFakeBoldText(true);
        tab = tabLayout.newTab();
        text =  (TextView) inflater.inflate(R.layout.tab_text,null,false);
        tab.setCustomView(text);
        text.setText("广播");
        text.setSelected(false);
        tabLayout.addTab(tab);
        text.setTextColor(tabLayout.getTabTextColors());
        text.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
        text.getPaint().setFakeBoldText(false);
        // The listener is added after both tabs exist. The first addTab already selected tab 0
        // without a callback, so select() on it reaches onTabReselected, which bolds it and shows
        // page 0.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.getTabAt(0).select();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                 // A swipe selects the matching tab, and onTabSelected then sets the pager to the
                 // page that is already showing.
                 tabLayout.getTabAt(position ).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void iniview() {
        tabLayout  = (TabLayout) view.findViewById(R.id.tablayout);
        viewPager = (ViewPager) view.findViewById(R.id.walk_viewpager);
        // The pages are created only here, on the first onCreateView, because later calls return
        // the cached view.
        fragmentList.add(new PodcastFragment());
        fragmentList.add(new New_RadioFragment());

        // The child fragment manager ties the pages to this fragment rather than to the activity.
        viewPager.setAdapter(new WalkmanPageAdap(getChildFragmentManager()));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView v = (TextView) tab.getCustomView().findViewById(R.id.text);
        v.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        v.getPaint().setFakeBoldText(true);
        // Tab position and page index are the same: tab 0 shows fragmentList entry 0.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView v = (TextView) tab.getCustomView().findViewById(R.id.text);
        v.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
        v.getPaint().setFakeBoldText(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        TextView view = (TextView) tab.getCustomView().findViewById(R.id.text);
        view.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        view.getPaint().setFakeBoldText(true);
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onClick(View v) {

    }

    public class WalkmanPageAdap extends FragmentPagerAdapter {

        public WalkmanPageAdap(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // This returns the same instances held in fragmentList; with instantiateItem below,
            // text-size changes reach the displayed pages.
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the child fragment manager hands back its restored page without
            // calling getItem, so fragmentList is pointed at the page actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // This is always 2 here, matching the two tabs added in initab.
            return fragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // PagerAdapter's default returns null; the tab labels come from the custom views
            // instead.
            return super.getPageTitle(position);
        }
    }
}
