/*
 * Shows a tabbed pager of source categories loaded from a remote CMS endpoint, one page per
 * category. onCreate wires the TabLayout to the ViewPager and its adapter, then getData issues a
 * GET request; on success the returned list replaces the adapter's data and the adapter is
 * notified, which produces the tabs and pages. Each page's fragment class depends on whether its
 * category has children. The title bar's right image opens the search screen with type 3.
 */
package com.lornelor.xwzx.m_news.publicorigins;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.search.SearchActivity;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.OriginCategory;
import com.lornelor.xwzx.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 公众号列表界面
 */

public class PublicOriginsActivity extends BaseActivity implements View.OnClickListener {
  
  private ViewpagerAdapter viewpagerAdapter;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_public_origins);
    tabLayout = (TabLayout) findViewById(R.id.tablayout);
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    // The adapter starts with an empty list, so getCount is 0 and the pager has no pages until a
    // successful response arrives.
    viewpagerAdapter = new ViewpagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(viewpagerAdapter);
    // The tab strip follows the adapter's page count and getPageTitle, so tabs appear once the
    // data arrives.
    tabLayout.setupWithViewPager(viewPager);
    findViewById(R.id.titlebar).findViewById(R.id.titlerightImg).setOnClickListener(this);
    getData();
    
  }
  
  private void getData() {
    OkHttpUtils.get().url("https://api-one.example/cms/sourcematrixmuti?sourceMatrixType=jz")
          .addParams("tenantId", "DXNews").build().execute(new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        LogUtils.i("jfoiweofidja", e.toString());
      }
      
      @Override
      public void onResponse(String response, int id) {
        LogUtils.i("jfoiweofidja", response);
        OriginCategory parse = GSON.toObject(response,OriginCategory.class);
        
        // Only code 0 counts as success; any other code shows the server's message as a toast and
        // leaves the current pages as they are.
        if (parse.getCode() == 0) {
          ArrayList<OriginCategory.ResultBean> categories = parse.getResult();
          
          // setDataSource copies the elements into the adapter's own list, so later changes to
          // categories do not reach the pager.
          viewpagerAdapter.setDataSource(categories);
          viewpagerAdapter.notifyDataSetChanged();
          
        } else {
          AlertUtils.getsingleton().toast(parse.getMsg());
        }
      }
    });
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
  
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.titlerightImg) {
      
      Intent intent = new Intent(PublicOriginsActivity.this, SearchActivity.class);
      // Type 3 makes SearchActivity dispatch to search_dx on its result fragment, which looks up
      // sources by name.
      intent.putExtra("type",3);
      startActivity(intent);
    }
  }
  
  /**
   * FragmentPagerAdapter creates a page's fragment through getItem only when none is held for that
   * item id; since getItemId is the position and getItemPosition keeps the default, pages that
   * already exist keep their fragments and arguments after a reload, and only new positions get
   * fresh ones.
   */
  public class ViewpagerAdapter extends FragmentPagerAdapter {
    List<OriginCategory.ResultBean> titlelist = new ArrayList<>();
    
    public ViewpagerAdapter(FragmentManager fm) {
      super(fm);
    }
    
    @Override
    public Fragment getItem(int position) {
      
      Fragment f;
      OriginCategory.ResultBean category = titlelist.get(position);
      // A non-empty children list gives ChildCategoryOriginsFrag; null or empty children gives
      // NormalOriginsFrag.
      if (category.getChildren() != null && !category.getChildren().isEmpty()) {
        f = new ChildCategoryOriginsFrag();
      } else {
        f = new NormalOriginsFrag();
      }
      
      Bundle b = new Bundle();
      // The whole category goes to the fragment under the key "EXTRA", so ResultBean must be
      // Parcelable.
      b.putParcelable("EXTRA", category);
      f.setArguments(b);
      return f;
    }
    
    @Override
    public int getCount() {
      return titlelist.size();
    }
    
    @Override
    public int getItemPosition(@NonNull Object object) {
      return super.getItemPosition(object);
    }
    
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
      return titlelist.get(position).getSourceMatrixName();
    }
    
    /**
     * titles must be non-null; an empty list leaves the pager with no pages, and the caller must
     * notify the adapter afterwards.
     */
    public void setDataSource(List<OriginCategory.ResultBean> titles) {
      titlelist.clear();
      titlelist.addAll(titles);
    }
    
    @Override
    public long getItemId(int position) {
      return position;
    }
  }
}
