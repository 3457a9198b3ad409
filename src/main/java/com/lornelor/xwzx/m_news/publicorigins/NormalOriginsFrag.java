/*
 * Lists the origins of one category in a ListView through OriginsAdapter and fetches them again
 * each time the fragment resumes. onCreateView reads the category from the arguments and builds
 * the adapter. getOrigins sends a GET keyed by shownCategory's id and the stored user id, and on a
 * code 0 answer hands the result list to the adapter. layoutId and shownCategory are the hooks a
 * subclass overrides to change the layout and the category asked for.
 */
package com.lornelor.xwzx.m_news.publicorigins;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lornelor.xwzx.R;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.utils.LogUtils;
import com.lornelor.xwzx.model.mybeans.OriginCategory;
import com.lornelor.xwzx.model.mybeans.Origins;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The origins of one category (argument "EXTRA" = OriginCategory.ResultBean), asked for by the
 * category id as NewsDxFrag asks for its recommended ones. Reloaded on every resume so that
 * follows made on an origin's page show.
 */
public class NormalOriginsFrag extends Fragment {
    /**
     * Set in onCreateView and read by subclasses as well as by shownCategory.
     */
    protected OriginCategory.ResultBean category;
    protected OriginsAdapter originsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        category = getArguments().getParcelable("EXTRA");
        // Any layout returned by layoutId must still hold a view with id listview, since the next
        // line casts it to a ListView.
        View view = inflater.inflate(layoutId(), container, false);
        originsAdapter = new OriginsAdapter(getActivity());
        ((ListView) view.findViewById(R.id.listview)).setAdapter(originsAdapter);
        return view;
    }

    /**
     * Overridden by subclasses whose layout adds views around the list.
     */
    protected int layoutId() {
        return R.layout.frag_origins;
    }

    /**
     * The category whose origins are listed.
     */
    protected OriginCategory.ResultBean shownCategory() {
        return category;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so category and originsAdapter are set before the request
        // goes out.
        getOrigins();
    }

    protected void getOrigins() {
        OkHttpUtils.get()
                .url("https://api.example/cms/findsourcematrixinfo")
                .addParams("sourceMatrixId", shownCategory().getId())
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("businessId", "DXXWAPP_LY")
                .addParams("tenantId", "DXNews").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e("origins", e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The answer can arrive after the fragment has left its activity. With no
                        // activity there is nothing to show, so the answer is dropped.
                        if (getActivity() == null) return;
                        try {
                            Origins origins = GSON.toObject(s, Origins.class);
                            // A nonzero code carries the server's message, which is toasted as it
                            // is. Any exception while parsing or reading the body falls to the
                            // catch and its fixed toast.
                            if (origins.getCode() == 0) {
                                originsAdapter.setDataSource(origins.getResult());
                                originsAdapter.notifyDataSetChanged();
                            } else {
                                AlertUtils.getsingleton().toast(origins.getMsg());
                            }
                        } catch (Exception e) {
                            AlertUtils.getsingleton().toast("数据错误加载异常");
                        }
                    }
                });
    }
}
