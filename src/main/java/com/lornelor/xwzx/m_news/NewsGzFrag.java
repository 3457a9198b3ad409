/*
 * Shows a paged list of news from the sources the signed-in user follows, using a list with
 * pull-down and pull-up gestures. Pull-down resets `curPage` to 1 and pull-up advances it. Both
 * gestures call `getMyOriginNews`, whose callback ends the refresh animation, replaces the list on
 * page 1 or appends to it otherwise, and switches the error and empty layouts. `curPage` is shared
 * by the listeners and the callback, and is stepped back when a later page fails. `refresh()`
 * starts the pull-down path from code, and `onResume` calls it, so the list reloads each time the
 * fragment resumes.
 */
package com.lornelor.xwzx.m_news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_news.publicorigins.PublicOriginsActivity;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.NewsTitleBean;
import com.lornelor.xwzx.model.mybeans.NewsBean;
import com.lornelor.xwzx.model.mybeans.NewsItem;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.lornelor.xwzx.widgets.pulltorefresh.RefreshBase;
import com.lornelor.xwzx.widgets.pulltorefresh.RefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

//公众号界面
public class NewsGzFrag extends NewsChildFragBase {
	private View view;
	private RefreshListView refreshListView;
	private ListView listView;
	private MultipleNewsAdapter multiAdap;
	private RelativeLayout error_layout,noattention_layout;
	/**
	 * Page number sent as `pageNo`; starts at 1 and is set back to 1 by every pull-down.
	 */
	private int curPage=1;
	private NewsTitleBean.ResultBean extra;
	@Override
	public void refresh() {

		if(refreshListView!=null) {

			// Posting defers the change until the list's message queue runs it. Forcing the
			// pull-from-start mode first makes this refresh count as a pull-down from the top, not
			// a pull-up.
			refreshListView.post(new Runnable() {
				@Override
				public void run() {
					refreshListView.setmCurrentMode(RefreshBase.Mode.PULL_FROM_START);
					refreshListView.setRefreshing(true);
				}
			});
		}
	}

	@Override
	public void onNetReconnect(){
		super.onNetReconnect();
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An arguments Bundle is required, because it is read on every call, including when the
        // view is reused.
        extra = getArguments().getParcelable("EXTRA");
		// A reused view may still hang on its old container, and a view can have only one parent,
		// so it is detached before being returned.
		if(view!=null){
			ViewGroup parent=(ViewGroup)view.getParent();
			if(parent!=null) parent.removeView(view);
		}else {
			view = inflater.inflate(R.layout.frag_newsdx, null);
			refreshListView=(RefreshListView)view.findViewById(R.id.pullrefreshList);
			// `BOTH` enables both gestures: pull-down reloads page 1 and pull-up loads the next
			// page.
			refreshListView.setMode(RefreshBase.Mode.BOTH);
			refreshListView.setScrollingWhileRefreshingEnabled(true);
			refreshListView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<ListView>(){
				@Override
				public void onPullDownToRefresh(RefreshBase<ListView> refreshView) {
					curPage=1;
					getMyOriginNews();
				}
				@Override
				public void onPullUpToRefresh(RefreshBase<ListView> refreshView) {
					// The page number is raised before the request and stepped back when it
					// fails, so the next pull-up asks for the same page again.
					curPage++;
					getMyOriginNews();
				}
			});
			listView=refreshListView.getRefreshableView();
			multiAdap=new MultipleNewsAdapter(getActivity());
			listView.setAdapter(multiAdap);
			error_layout=(RelativeLayout)view.findViewById(R.id.error_layout);
			noattention_layout=(RelativeLayout)view.findViewById(R.id.noattention_layout);
            // The button on the empty layout opens the source picker for a logged-in user and the
            // login flow otherwise.
            noattention_layout.findViewById(R.id.commitbtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AppHelper.isLogined()){
                        startActivity(new Intent(getActivity(),PublicOriginsActivity.class));
                    }else{
                        AppHelper.jumpLogin(getActivity());
                    }
                }
            });
			error_layout.findViewById(R.id.freshbtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The error layout is hidden first, so the list is visible again while the
					// retry runs.
					error_layout.setVisibility(View.INVISIBLE);
					refresh();
				}
			});
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
        refresh();
	}

	/**
	 * Pages hold 20 items; the user id comes from preferences, and `curPage` must be set before
	 * the call.
	 */
	private void getMyOriginNews() {
		OkHttpUtils.get()
				.url("https://pubmob.example/cms/originsbyuser")
				.addParams("businessId", "DXXWAPP_LY")
				.addParams("userId", SharePreferenceU.getUserId())
				.addParams("pageNo", Integer.toString(curPage))
				.addParams("commentVersion", "v2")
				.addParams("pageSize", Integer.toString(20))
				.addParams("tenantId", "DXNews").build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				LogUtils.i("fjslkiajoe",e.getMessage());
				refreshListView.onRefreshComplete();
				// With nothing loaded on page 1, the full error layout is shown. On later pages,
				// the loaded rows stay and only a toast is shown.
				if(curPage==1) {
					error_layout.setVisibility(View.VISIBLE);
				}else{
					curPage--;
					Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onResponse(String response, int id) {
				LogUtils.e("fjslkiajoe",response);
				// A reply arriving after an earlier failure clears the error layout.
				if (error_layout.getVisibility() == View.VISIBLE) {
					error_layout.setVisibility(View.GONE);
				}
				refreshListView.onRefreshComplete();
				try{
					NewsBean newsBean = GSON.toObject(response, NewsBean.class);
					// A `code` of 0 marks success; any other code leaves the list unchanged.
					if(newsBean.getCode()==0) {
						List<NewsItem> itembeans=newsBean.getResult().getContent();
						// On page 1 the old rows are dropped. An empty or missing result shows the
						// empty layout, which invites the user to follow sources.
						if(curPage==1) {
							multiAdap.clear();
							if (itembeans != null && !itembeans.isEmpty()) {
								noattention_layout.setVisibility(View.GONE);
							} else {
								noattention_layout.setVisibility(View.VISIBLE);
							}
						}
						// Pages after the first are appended to the rows already in the adapter.
						multiAdap.addAll(itembeans);
						multiAdap.notifyDataSetChanged();
					}else if(curPage>1){
						// A later page that failed is asked for again on the next pull-up.
						curPage--;
					}
				}catch(Exception e){
					if(curPage>1) curPage--;
					AlertUtils.getsingleton().toast(getResources().getString(R.string.parse_data_error));
				}
			}
		});
	}
}
