/*
 * Shows one module's list of items, some with video, loaded in pages by POST, with
 * swipe-to-refresh and load-more when scrolling stops at the end. The module arrives as JSON under
 * the "EXTRA" argument, and its module id selects the server list. `onCreateView` inflates once
 * and calls `intiview` to parse the module and wire the listeners. It then calls `inidata` to
 * fetch a page, and later calls reuse the same view. `pages`, `loading` and `itembeanlist` are
 * shared by the listeners and the response callback. The video player is released when page 1 is
 * reloaded over existing rows and when the fragment stops.
 */
package com.lornelor.xwzx.m_news;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lornelor.xwzx.Constant;
import com.lornelor.xwzx.GlobalConfigChangeInterface;
import com.lornelor.xwzx.ModuleFragment;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.DianshiBean;
import com.lornelor.xwzx.model.mybeans.MouldBean;
import com.lornelor.xwzx.myvideoview.NiceVideoPlayerManager;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewsMouldFragment extends ModuleFragment implements GlobalConfigChangeInterface {
	private View view;
	private ListView listView;
	private MultipleNewsAdapter_01 adapter;
	/**
	 * Items gathered across all pages loaded so far; cleared only when page 1 is reloaded.
	 */
	private List<DianshiBean.DataBean.ListsBean> itembeanlist = new ArrayList<>();
	private MouldBean.DataBean dataBean;
	private SwipeRefreshContainer swipeRefreshContainer;
	private View title,error_layout,short_view;

	/**
	 * Next page to request, not the last one loaded. Refresh and retry reset it to 1.
	 */
	private int pages=1;
	/**
	 * True while a page request is out, so that scrolling to the end again does not ask for the
	 * same page a second time.
	 */
	private boolean loading;


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// reuse the already inflated view, detaching it from its old parent
		if(view!=null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if(parent!=null)parent.removeView(view);
			return view;
		}
		view=inflater.inflate(R.layout.frag_newsmould,null);
		// `intiview` must run before `inidata`, because the request reads `dataBean` and the
		// callbacks use the views it looks up.
		intiview();
		inidata();
		return view;
	}

	private void inidata() {
		// Set before the request is sent and cleared in both callbacks, so the scroll listener
		// holds off until the reply comes back.
		loading=true;
		OkHttpUtils
				.post()
				.url(Constant.main_url+ Constant.podcast)
				.addParams("moduleid",String.valueOf(dataBean.getModuleId()))
				.addParams("page", Integer.toString(pages))
				.addParams("pagesize", Integer.toString(20))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						loading=false;
						// `pages` is not advanced on failure, so the next try asks for the same
						// page again.
						if (error_layout.getVisibility() != View.VISIBLE) {
							error_layout.setVisibility(View.VISIBLE);
						}
						swipeRefreshContainer.setRefreshing(false);
						LogUtils.e("呵呵",e.toString());
					}
					@Override
					public void onResponse(String response, int id) {
						loading=false;
						if (error_layout.getVisibility() == View.VISIBLE) {
							error_layout.setVisibility(View.INVISIBLE);
						}
						swipeRefreshContainer.setRefreshing(false);

						LogUtils.str("呵呵端",response);
						try{
							DianshiBean dianshiBean = GSON.toObject(response, DianshiBean.class);
							List<DianshiBean.DataBean.ListsBean> itembeans = dianshiBean.getData().getLists();

							// On page 1 with old rows present, the list is emptied and any playing
							// video is released. A new adapter then replaces the old one, so no
							// stale rows remain.
							if(pages==1){
								if(itembeanlist.size()!=0){
									itembeanlist.clear();
				                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

								}
								if(itembeans!=null) itembeanlist.addAll(itembeans);
								adapter = new MultipleNewsAdapter_01(getActivity(), dataBean.getModuleId());

								listView.setAdapter(adapter);


							}else if(itembeanlist.isEmpty()){

								itembeanlist.addAll(itembeans);
							}else{
								// Later pages add only items not already held, compared with
								// `contains`, which uses the bean's `equals`. If page 2 repeats
								// two items from page 1 out of 20, only 18 are added.
								if(itembeans!=null) {
									int size=itembeans.size();
									for(int count=0;count<size;count++){
										DianshiBean.DataBean.ListsBean bean=itembeans.get(count);
										if(!itembeanlist.contains(bean))itembeanlist.add(bean);
									}
								}
							}
							adapter.addAll(itembeanlist);
							adapter.notifyDataSetChanged();

							// Advanced only after a successful parse. After page 1 loads, `pages`
							// is 2, and the next scroll to the end asks for page 2.
							pages ++;
						}catch(Exception e){
							// An unreadable reply shows the error layout, as a failed request does.
							error_layout.setVisibility(View.VISIBLE);
						}

					}
				});

	}

	private void intiview(){
		Bundle arg=getArguments();
		String mouldJson=arg.getString("EXTRA");

		// The module JSON is parsed on each fresh inflate; its module id is sent with every page
		// request and given to the adapter.
		dataBean=GSON.toObject(mouldJson,MouldBean.DataBean.class);
		error_layout=view.findViewById(R.id.error_layout);
		title=view.findViewById(R.id.title);

		error_layout.findViewById(R.id.freshbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				error_layout.setVisibility(View.INVISIBLE);
				// Retry starts again from page 1, like a swipe refresh.
				pages=1;
				inidata();
			}
		});
		listView=(ListView) view.findViewById(R.id.pullrefreshList);
		swipeRefreshContainer=(SwipeRefreshContainer) view.findViewById(R.id.swipe);
		swipeRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
			@Override
			public void onRefresh() {
				pages=1;
				inidata();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is requested when scrolling stops with the last row visible. With
				// 20 rows loaded, this means position 19. Nothing is asked while a request is out.
				if(!loading&&scrollState==SCROLL_STATE_IDLE&&listView.getLastVisiblePosition()==listView.getCount()-1){
					inidata();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}



	@Override
	public void onStop() {
		super.onStop();
        // Releasing on stop ends playback once the fragment is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
	}

	@Override
	public void onTextSizeChanged() {
		// Redrawing the rows lets them pick up the new text size. The adapter is null until the
		// first reply arrives.
		if(adapter!=null) adapter.notifyDataSetChanged();
	}

	/**
	 * A reconnect reloads nothing; the list comes back through the error layout's retry button or
	 * a swipe.
	 */
	@Override
	public void onNetReconnect(){
	}
	@Override
	public void onLocation(String city) {
	}

}
