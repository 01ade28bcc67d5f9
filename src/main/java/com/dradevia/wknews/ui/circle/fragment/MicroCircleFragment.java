package com.dradevia.wknews.ui.circle.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.ui.activity.SearchActivity;
import com.dradevia.wknews.ui.fragment.BaseFragment;
import com.dradevia.wknews.ui.fragment.ContentListFragment;

/**
 * Holds a ContentListFragment for the "circleIndex" list plus a search button.
 */
public class MicroCircleFragment extends BaseFragment implements View.OnClickListener{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                SearchActivity.start(context, 1);
                break;
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The list is created for the uid of the current user at the time the view is built.
        ContentListFragment listFragment = ContentListFragment.newInstance(UserInfoPrefs.getUserInfo(context).getUid(), "circleIndex");
        getChildFragmentManager().beginTransaction()
                .replace(R.id.micro_framelayout, listFragment)
                .commit();

        ImageView searchIv = (ImageView) view.findViewById(R.id.tv_search);
        searchIv.setOnClickListener(this);
    }

    @Override
    public void setData() {
    }

    @Override
    public void requestData(boolean loadMore) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_micro_circle;
    }

    public static MicroCircleFragment newInstance() {
        return new MicroCircleFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
