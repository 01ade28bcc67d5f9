/*
 * Search screen for UGC content. initView binds the back icon, search box and search button, and
 * adds no fragment at startup. Each non-empty search builds a new SearchUgcFragment with an empty
 * second argument and puts it in the search_fragment container. The back icon finishes the
 * activity.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.fragment.SearchUgcFragment;
import com.dradevia.wknews.ui.widget.ClearEditText;

/**
 * Ugc类型的搜索
 */
public class SearchUgcActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private ClearEditText searchInput;
    private TextView searchButton;
    private String searchText;
    /**
     * Holds the most recently shown result fragment; each search overwrites it.
     */
    private SearchUgcFragment ugcFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_ugc;
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.search_top_back);
        backButton.setOnClickListener(this);
        searchInput = (ClearEditText) findViewById(R.id.clear_edit);
        searchButton = (TextView) findViewById(R.id.search);
        searchButton.setOnClickListener(this);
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
                // Only the trimmed text is tested for emptiness; the untrimmed text is what gets
                // searched. With no break, the case falls into default, which only breaks.
                searchText = searchInput.getText().toString();
                if (TextUtils.isEmpty(searchText.trim())) {
                    Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    ugcFragment = SearchUgcFragment.newInstance(searchText, "");
                    showSearchFragment(ugcFragment);
                }
            default:
                break;
        }
    }

    /**
     * 替换搜索区域显示的页面
     */
    @Override
    public void showSearchFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.search_fragment, fragment);
        ft.commit();
    }
}
