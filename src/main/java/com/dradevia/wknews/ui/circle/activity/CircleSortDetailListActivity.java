/*
 * Shows the circles of one category. The category id and name arrive as Intent extras: the name
 * becomes the title, and the id is passed with the logged-in user's uid to a CircleListFragment
 * placed in the content frame. initView finds the title view, and onCreate writes to it after
 * super.onCreate, so mTitleMiddle must already be assigned at that point.
 */
package com.dradevia.wknews.ui.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.ui.activity.BaseFragmentActivity;
import com.dradevia.wknews.ui.circle.fragment.CircleListFragment;

/**
 * 圈子分类详情列表
 */
public class CircleSortDetailListActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Keys shared by startActivity and onCreate.
     */
    private static final String SORT_ID_KEY = "sort_id";
    private static final String SORT_NAME_KEY = "sort_name";

    private TextView mTitleMiddle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sortId = getIntent().getStringExtra(SORT_ID_KEY);
        String sortName = getIntent().getStringExtra(SORT_NAME_KEY);
        mTitleMiddle.setText(sortName);

        // The last argument passes this class's name as a plain string. Because replace runs on
        // every onCreate, a recreated Activity gets a new fragment.
        CircleListFragment fragment = CircleListFragment.newInstance(UserInfoPrefs.getUserInfo(context).getUid(), sortId, "CircleSortDetailListActivity");
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_sort_detail_list;
    }

    @Override
    protected void initView() {
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.title_left_layout);
        layoutBack.setOnClickListener(this);
        mTitleMiddle = (TextView) findViewById(R.id.title_middle);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showLoading) {

    }

    /**
     * sortName becomes the title, and sortId selects which circles the fragment lists.
     */
    public static void startActivity(Context context, String sortId, String sortName) {
        Intent intent = new Intent(context, CircleSortDetailListActivity.class);
        intent.putExtra(SORT_ID_KEY, sortId);
        intent.putExtra(SORT_NAME_KEY, sortName);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
        }
    }
}
