/*
 * Shows a chat-style list of guestbook messages with their replies, and lets the user send new
 * ones. onCreate seeds the list with a greeting laid out as a reply. loadMessages then fetches the
 * user's messages, using the token from the stored login, and appends them with each reply placed
 * right after its message. The keyboard's send action calls tijiao, which posts the text and
 * appends it locally once the server answers. Both requests change the shared list and then call
 * notifyDataSetChanged on the adapter built over it. The overridden getResources resets the
 * configuration to defaults on every call.
 */
package com.lornelor.xwzx.m_mine;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.adapter.MultilayoutAdapter;
import com.lornelor.xwzx.bean.LiuYan;
import com.lornelor.xwzx.bean.NewLoginBean;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.m_share.workthread.HandlerThreadImpl;
import com.lornelor.xwzx.pysh.GSON;
import com.lornelor.xwzx.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YIjianActivity extends BaseActivity implements View.OnClickListener {
    MultilayoutAdapter multilayoutAdapter;
    ListView listView;
    private EditText edittext;
    HandlerThreadImpl handlerThread;
    Handler handler;
    /**
     * Parsed once, when the activity object is created, from the stored login entry; both requests
     * read their token from it.
     */
    private NewLoginBean newLoginBean = GSON.toObject(SharePreferenceU.read("New_Login", ""), NewLoginBean.class);
    List<LiuYan.DataBean.ListsBean> list = new ArrayList<>();
    //    当前页和总页码
    int pages = 1;
    int curPage = 1;
    /**
     * Appended to the greeting and to each sent message; loaded messages and replies get none.
     */
    String kong = "                        ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yijian_layout);
        // Started here and quit in onDestroy, so its looper ends with the activity.
        handlerThread = new HandlerThreadImpl("viewhistory");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        listView = (ListView) findViewById(R.id.listview);
        LiuYan.DataBean.ListsBean listsBean = new LiuYan.DataBean.ListsBean();
        listsBean.setReply("亲爱的用户:\n你好，在使用过程中出现任何问题，欢迎随时反馈。" + kong);
        // Type 1 is the value also given to reply rows in loadMessages, so the greeting is laid
        // out like a reply and stays the first row.
        listsBean.setType(1);
        list.add(listsBean);
        multilayoutAdapter = new MultilayoutAdapter(list);
        listView.setAdapter(multilayoutAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        edittext = (EditText) findViewById(R.id.edittext);
        edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        edittext.setImeOptions(EditorInfo.IME_ACTION_SEND);
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    tijiao(edittext.getText().toString());
                }
                return false;
            }
        });
        loadMessages();
    }

    /**
     * The sent text is added to the list without reading the response body or refetching. Network
     * errors add nothing and are shown in a toast.
     */
    private void tijiao(final String content) {
        OkHttpUtils.post()
                .url("https://guestbook.example/jwt/guestbook")
                .addParams("token", newLoginBean.getToken())
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        AlertUtils.getsingleton().toast("网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any successful HTTP reply counts as sent; the new row gets content and
                        // no type, unlike reply rows.
                        try {
                            Log.e("翻译", response);
                            LiuYan.DataBean.ListsBean listsBean = new LiuYan.DataBean.ListsBean();
                            listsBean.setContent(content + kong);
                            list.add(listsBean);
                            multilayoutAdapter.notifyDataSetChanged();
                        } catch (Exception ignored) {

                        }

                    }
                });
    }

    private void loadMessages() {
        OkHttpUtils.get()
                .url("https://guestbook.example/jwt/guestbook")
                .addParams("token", newLoginBean.getToken())
                .build()
                .execute(new StringCallback() {
                    // Load errors are ignored, and only the greeting remains.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A parse failure or a missing data or lists field is swallowed here,
                        // leaving the list unchanged.
                        try {
                            Log.e("onResponse: ", response);
                            LiuYan liuYan = GSON.toObject(response, LiuYan.class);
                            List<LiuYan.DataBean.ListsBean> lists = liuYan.getData().getLists();
                            // lists.size() is read on each pass, so inserted rows are counted.
                            // Example: for [A with reply r, B], the reply row goes to index 1 and
                            // ++i moves i there, so the loop's i++ lands on B and never checks the
                            // new row; the result is [A, r, B].
                            for (int i = 0; i < lists.size(); i++) {
                                if (lists.get(i).getReply() != null && !lists.get(i).getReply().equals("")) {
                                    LiuYan.DataBean.ListsBean replyBean = new LiuYan.DataBean.ListsBean();
                                    replyBean.setType(1);
                                    replyBean.setReply(lists.get(i).getReply());
                                    lists.add(++i, replyBean);
                                }
                            }
                            // Loaded entries are appended after the greeting, which stays at index
                            // 0.
                            list.addAll(lists);
                            multilayoutAdapter.notifyDataSetChanged();
                        } catch (Exception ignored) {

                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the background looper started in onCreate; it would otherwise outlive the
        // activity.
        handlerThread.quit();
    }

    /**
     * Called whenever resources are needed. Each call replaces the configuration with defaults, so
     * user settings such as font scale (default 1) are not applied to this screen.
     */
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
