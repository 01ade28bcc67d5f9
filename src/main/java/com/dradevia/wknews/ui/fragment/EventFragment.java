/*
 * Shows the activity channel's news feed in a child fragment, under a header with an avatar button
 * and a search icon. onCreate builds a NewsFragment2 for channel "219" and places it in the
 * search_fragment container through replaceSearchFragment. initView sends avatar clicks to onClick
 * and search clicks to EventSearchClickListener. onResume redraws the avatar each time the
 * fragment returns, so a login or logout made in another screen shows up.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.UserActivity;
import com.dradevia.wknews.ui.bean.ChannelItem;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.user.UserInfoPrefs;

public class EventFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView avatarView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsFragment2 newsFragment = NewsFragment2.newInstance(new ChannelItem("219", "活动", 0, 0, "1"));
        // replace removes any child already in the container, such as one the child
        // FragmentManager restored after recreation, before adding the new feed.
        replaceSearchFragment(newsFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // avatarView must already be bound by initView, because onResume reads it without a null
        // check.
        if (UserInfoPrefs.isLoggedIn(context)) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, avatarView, UserInfoPrefs.getUserInfo(context).getImg(), R.mipmap.ic_discover_user_avatar);
        } else {
            // Going back to the placeholder on logout keeps the previous user's picture from
            // staying on screen.
            avatarView.setImageResource(R.mipmap.ic_discover_user_avatar);
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        avatarView = (CircleImageView) rootView.findViewById(R.id.new_setting);
        avatarView.setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.tv_search)).setOnClickListener(new EventSearchClickListener(this));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_event;
    }

    public void replaceSearchFragment(Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.search_fragment, fragment);
        // commit() runs the transaction later on the main thread, so the child is not attached
        // when this method returns.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the avatar reaches this switch; the search icon has its own listener.
            case R.id.new_setting:
                if (UserInfoPrefs.isLoggedIn(context))
                    startActivity(new Intent(context, UserActivity.class));
                else
                    startActivity(new Intent(context, LoginActivity.class));
                break;
        }
    }
}
