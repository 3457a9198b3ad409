/*
 * Shows the contact page: on create it posts a request with no parameters to the contact endpoint,
 * then fills the title and content text views from the parsed reply.
 */
package com.lornelor.xwzx.m_mine;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.lornelor.xwzx.BaseActivity;
import com.lornelor.xwzx.R;
import com.lornelor.xwzx.bean.LianXiBean;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LianXiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lian_xi);
        loadContact();
    }

    private void loadContact() {
        OkHttpUtils.post().url("https://app.site.example/contact").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows a toast; nothing retries it, and the views keep
                // their layout text.
                AlertUtils.getsingleton().toast("网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                // Any parse failure or missing field is caught and shown in a toast, and the views
                // keep their layout text.
                try {
                    Log.e("onResponse: ", response);
                    LianXiBean lianXiBean = GSON.toObject(response, LianXiBean.class);
                    // Only literal lowercase paragraph tags are removed, so
                    // "<p>Tel</p><p>Mail</p>" becomes "TelMail" with no break between paragraphs;
                    // any other markup is left as is.
                    String content = lianXiBean.getData().getContents().getContent().replace("<p>", "").replace("</p>", "");
                    ((TextView) findViewById(R.id.context)).setText(content);
                    ((TextView) findViewById(R.id.title)).setText(lianXiBean.getData().getTitle());

                } catch (Exception e) {
                    AlertUtils.getsingleton().toast("数据解析异常");
                }

            }
        });
    }
}
