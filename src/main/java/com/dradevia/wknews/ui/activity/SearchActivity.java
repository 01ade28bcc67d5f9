/*
 * Hosts news search. The search_fragment container shows either a history fragment or a result
 * fragment, and showSearchFragment swaps between them. A non-empty "title" extra opens straight to
 * results for that title; otherwise history is shown. search() saves the term, shows its results
 * and reports the event. Leaving by the top back button or the back key sends a channel-update
 * broadcast when resultFragment exists and reports isAttended().
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.data.SearchHistoryDbHelper;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.ui.fragment.SearchHistoryFragment;
import com.dradevia.wknews.ui.fragment.SearchResultFragment;
import com.dradevia.wknews.ui.widget.ClearEditText;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView searchButton;
    private ClearEditText searchInput;
    private FrameLayout fragmentContainer;
    private String title;
    private ImageView backButton;
    SearchResultFragment resultFragment;
    private String searchText;

    private void initViews() {
        searchButton = (TextView) findViewById(R.id.search);
        backButton = (ImageView) findViewById(R.id.search_top_back);
        searchInput = (ClearEditText) findViewById(R.id.clear_edit);
        fragmentContainer = (FrameLayout) findViewById(R.id.search_fragment);
    }

    /**
     * Only sets the text of the search box; it does not start a search.
     */
    public void setInputText(String text) {
        searchInput.setText(text);
    }

    /**
     * Created in onCreate. onDestroy null-checks it.
     */
    private StatsReporter requestHelper;
    private boolean searchPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestHelper = new StatsReporter(this);
        requestHelper.reportPageView("搜索");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        initViews();
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Searching from the title pre-fills the box with the same text but does not save it to
        // history or report it, unlike search().
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            resultFragment = SearchResultFragment.newInstance(title, "", "", "");
            showSearchFragment(resultFragment);
            searchInput.setText(title);
        } else {
            // searchText is only assigned in onClick, so on the first build of the view it is
            // still null here.
            showSearchFragment(SearchHistoryFragment.newInstance(searchText));
        }
    }

    /**
     * The history entry is saved before the results are shown. The id reported with the search is
     * the current time in milliseconds as a string.
     */
    public void search(final String text) {
        SearchHistoryDbHelper
                .getInstance(context)
                .saveSearch(text);
        resultFragment = SearchResultFragment.newInstance(text, "", "", "");
        showSearchFragment(resultFragment);
        // 上报搜索事件
        String uuid = String.valueOf(System.currentTimeMillis());
        requestHelper.reportSearch(text, uuid);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void requestData(boolean isProgress) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_top_back:
                // The broadcast goes out only after a result fragment was created and reports
                // isAttended(). A user who only saw history leaves without one.
                if (resultFragment != null && resultFragment.isAttended()) {
                    sendChannelUpdateBroadcast();
                }
                finish();
                break;
            case R.id.search:
                // Only the trimmed text is tested for emptiness; the untrimmed text is what gets
                // searched, so " news " keeps its spaces. With no break, the case falls into
                // default, which only breaks.
                searchText = searchInput.getText().toString();
                if (TextUtils.isEmpty(searchText.trim())) {
                    Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    search(searchText);
                }
            default:
                break;
        }
    }

    // 发送频道更新广播
    private void sendChannelUpdateBroadcast() {
        Intent intent = new Intent();
        // Only receivers registered for this exact action string get the broadcast.
        intent.setAction("com.cqtimes.cqtnews.action_update_channel");
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same broadcast rule as the top back button. Returning true marks
        // the key as handled so the superclass does not process it; any other key is passed to
        // super.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (resultFragment != null && resultFragment.isAttended()) {
                    sendChannelUpdateBroadcast();
                }
                finish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * 替换搜索区域显示的页面
     */
    @Override
    public void showSearchFragment(Fragment fragment) {
        // replace removes whatever fragment is in the container. commit schedules the change
        // rather than running it immediately.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.search_fragment, fragment);
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestHelper != null) {
            requestHelper.unregisterBatteryReceiver();
        }
    }

}
