/*
 * Search screen with an edit box and a right-hand title button that toggles between searching and
 * closing, over two fragments stacked in one container. onCreate reads the "type" extra, passes it
 * to the result fragment, and adds both fragments with only the pre-search one shown. Pressing the
 * button while it reads "搜索" saves the word to history and calls searchForResult, which shows the
 * results, relabels the button and dispatches by type. Editing or clearing the text returns to the
 * pre-search view and empties the results.
 */
package com.lornelor.xwzx.m_news.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelor.xwzx.R;
import com.lornelor.xwzx.SwipeBackBaseActivity;
import com.lornelor.xwzx.m_share.utils.AlertUtils;
import com.lornelor.xwzx.model.local.DbManager;

/**
 * 搜索
 */

public class SearchActivity extends SwipeBackBaseActivity implements View.OnClickListener {
    private TextView titlerightText;
    protected EditText editText;
    SearchResultFrag searchResultFrag;
    FragmentManager fragmentManager;
    SearchPreFrag searchPreFrag;

    public EditText getEditText() {
        return editText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        initTitlebar();

        searchPreFrag = new SearchPreFrag();
        searchResultFrag = new SearchResultFrag();


        Bundle bl=new Bundle();
        // An absent extra and an explicit -1 both end up as type 0.
        if(getIntent().getIntExtra("type",-1)!=-1){
        type=getIntent().getIntExtra("type",-1);
        }else {
            type=0;
        }
        // The type has to be in the arguments before the fragment is added, because
        // SearchResultFrag reads it in onCreateView to choose its adapter.
        bl.putInt("type",type);
        searchResultFrag.setArguments(bl);

        fragmentManager = getSupportFragmentManager();
        // Both fragments share one container and stay alive for the activity's life; show and hide
        // choose which one is visible.
        fragmentManager.beginTransaction().add(R.id.frag_container, searchPreFrag).add(R.id.frag_container, searchResultFrag).show(searchPreFrag).hide(searchResultFrag).commit();


    }

    /**
     * Type 0 runs search, 1 runs search_radio, 3 runs search_dx; any other value runs no request.
     */
    private int type=0;
    private void initTitlebar() {
        findViewById(R.id.clearImg).setOnClickListener(this);

        editText = (EditText) findViewById(R.id.searchtext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change, including setText calls from SearchPreFrag, goes back to the
                // history view while results are showing, which also clears the results.
                if (searchResultFrag.isVisible()) {
                    switchToPreSearchView();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        titlerightText = (TextView) findViewById(R.id.titlerightText);
        titlerightText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearImg:// 清空文本

                // Null empties the box; switchToPreSearchView is called here as well, whether or
                // not the watcher already switched.
                editText.setText(null);
                switchToPreSearchView();
                break;
            case R.id.titlerightText:
                // The label encodes the state: "搜索" while the pre-search view shows, "取消" after
                // searchForResult, where a press closes the activity.
                if (titlerightText.getText().toString().equals("搜索")) {
                    String s = editText.getText().toString();
                    // Empty input only shows a toast; nothing is saved or searched.
                    // Whitespace-only text is not empty and goes through.
                    if (TextUtils.isEmpty(s)) {
                        AlertUtils.getsingleton().toast(getString(R.string.pleaseenter_search_name));
                        return;
                    }
                    // The word is written to history before the request is sent, so it is kept
                    // even if the search fails.
                    DbManager.getInstance(this).getSearchHisDao().insertOrReplaceSearchHis(s);
                    searchForResult(s);

                } else {
                    finish();
                }

                break;
        }
    }


    /**
     * Public so SearchPreFrag can start a search from a history row or hot word; the transaction
     * is committed before the request is dispatched.
     */
    public void searchForResult(String searchStr) {
        titlerightText.setText("取消");
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // When the result fragment is already added and visible, the transaction stays empty and
        // the commit changes nothing.
        if (searchResultFrag.isAdded()) {
            if (searchResultFrag.isHidden()) {
                fragmentTransaction.hide(searchPreFrag).show(searchResultFrag);
            }
        } else {
            fragmentTransaction.add(R.id.frag_container, searchResultFrag).show(searchResultFrag).hide(searchPreFrag);
        }


        fragmentTransaction.commit();
        // Each search method reads the fragment's own page field, which clear and onHiddenChanged
        // last reset to 1.
        switch (type){
            case 0:
                searchResultFrag.search(searchStr);

                break;
            case 3:
                searchResultFrag.search_dx(searchStr);

                break;
            case 1:
                searchResultFrag.search_radio(searchStr);

                break;
        }


    }




    private void switchToPreSearchView() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!searchPreFrag.isAdded()) {
            fragmentTransaction.add(R.id.frag_container, searchPreFrag);
        }
        fragmentTransaction.hide(searchResultFrag).show(searchPreFrag).commit();
        titlerightText.setText("搜索");

        // clear resets the page and empties the lists for types 0 and 1; type 3 results remain
        // until the next search_dx replaces them.
        searchResultFrag.clear();


    }

}
