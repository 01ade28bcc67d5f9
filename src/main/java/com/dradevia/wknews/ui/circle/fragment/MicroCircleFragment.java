/*
 * A container screen that puts the circle list fragment into micro_framelayout and opens
 * SearchActivity when its search icon is tapped. The list is added in initView through the child
 * fragment manager. Because replace is used, each run of initView puts in a fresh list fragment in
 * place of any one already in the container.
 */
package com.dradevia.wknews.ui.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.ui.activity.SearchActivity;
import com.dradevia.wknews.ui.fragment.BaseFragment;

/**
 * Holds a CircleFirstPageListFragment, the circle index list, plus a search button.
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
                // Starts the search screen on top of the current activity.
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The list reads the current user's uid again with each request.
        CircleFirstPageListFragment listFragment = CircleFirstPageListFragment.newInstance();
        // Uses the child fragment manager, so the list fragment's lifecycle follows this fragment.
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
