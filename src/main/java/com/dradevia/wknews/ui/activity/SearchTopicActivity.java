/*
 * Topic search screen. initView binds the views, sets the topic hint and shows
 * TopicHistoryFragment in the search area. A non-empty search replaces that with a
 * TopicResultFragment for the typed text, and the back icon finishes. showSearchFragment is
 * inherited from BaseFragmentActivity, not overridden here.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.fragment.TopicHistoryFragment;
import com.dradevia.wknews.ui.fragment.TopicResultFragment;
import com.dradevia.wknews.ui.widget.ClearEditText;

public class SearchTopicActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView searchButton;
    private ClearEditText searchInput;
    private FrameLayout fragmentContainer;
    private ImageView backButton;
    private String searchText;

    private void initViews() {
        searchButton = (TextView) findViewById(R.id.search);
        backButton = (ImageView) findViewById(R.id.search_top_back);
        searchInput = (ClearEditText) findViewById(R.id.clear_edit);
        // The assert only runs when assertions are enabled; otherwise a missing view fails on the
        // setHint call below.
        assert searchInput != null;
        searchInput.setHint(R.string.string_search_topic);
        fragmentContainer = (FrameLayout) findViewById(R.id.search_fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_topic;
    }

    @Override
    protected void initView() {
        initViews();
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The history fragment is the first content of the container, so results replace it rather
        // than stacking on top.
        showSearchFragment(new TopicHistoryFragment());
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
                finish();
                break;
            case R.id.search:
                // Only the trimmed text is tested for emptiness; the untrimmed text is handed to
                // the result fragment, and nothing is saved to history here.
                searchText = searchInput.getText().toString();
                if (TextUtils.isEmpty(searchText.trim())) {
                    Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    showSearchFragment(TopicResultFragment.newInstance(searchText));
                }
                break;
            default:
                break;
        }
    }


}
