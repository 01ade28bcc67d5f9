/*
 * Shows the user's message categories in a pull-to-refresh RecyclerView, with a logged-out panel
 * and the same avatar and search header as EventFragment. initView binds the views, then
 * setupRefresh posts an autoRefresh 500 ms later. That refresh reaches MessageRefreshHandler,
 * whose loadMessages request is handled by MessageCallback, which refills messages and calls
 * refreshAdapter. onResume switches the logged-out panel, reloads on later resumes when logged in,
 * and redraws the avatar. messages is shared with MessageCallback and MessageItemClickListener.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.SearchActivity;
import com.dradevia.wknews.ui.activity.UserActivity;
import com.dradevia.wknews.ui.adapter.MainMessageAdapter;
import com.dradevia.wknews.ui.bean.MainMessage;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.user.UserInfoPrefs;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private View unloginView;
    RecyclerView recyclerView;
    private TextView unloginDescribeText;
    private TextView registerText;
    private TextView loginText;
    private CircleImageView avatarView;
    PtrClassicFrameLayout refreshLayout;

    private MainMessageAdapter messageAdapter;

    /**
     * One list object for the fragment's whole life; the adapter is built on it and
     * MessageCallback only changes its contents.
     */
    List<MainMessage.ListBean> messages = new ArrayList<>();
    private boolean firstLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();


        // On the first resume, the delayed autoRefresh from setupRefresh does the load, so only
        // later resumes call loadMessages (a login made from the logged-out view loads on return).
        if (UserInfoPrefs.isLoggedIn(context)) {
            unloginView.setVisibility(View.GONE);
            if (!firstLoad) {
                loadMessages(false);
            }
        } else {
            unloginView.setVisibility(View.VISIBLE);
            unloginDescribeText.setText("登陆后消息通知将在这里展示");
            // The listeners are set on each resume while logged out; each new listener replaces
            // the previous one.
            registerText.setOnClickListener(new RegisterClickListener(this));
            loginText.setOnClickListener(new LoginClickListener(this));
        }
        // Cleared in both branches, so only the very first resume skips loading.
        firstLoad = false;

        if (UserInfoPrefs.isLoggedIn(context)) {
            ImageLoader2.getInstance().loadWithPlaceholder(context, avatarView, UserInfoPrefs.getUserInfo(context).getImg(), R.mipmap.ic_discover_user_avatar);
        } else {
            avatarView.setImageResource(R.mipmap.ic_discover_user_avatar);
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Must run before setupRefresh, which uses the refreshLayout bound here.
        initViews(rootView);

        avatarView = (CircleImageView) rootView.findViewById(R.id.new_setting);
        avatarView.setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.tv_search)).setOnClickListener(this);

        setupRefresh();
    }

    private void setupRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal swipes do not start a pull.
        refreshLayout.disableWhenHorizontalMove(true);
        // The handler set on the next line is in place long before the 500 ms delay ends, so the
        // auto refresh reaches it.
        refreshLayout.postDelayed(new MessageAutoRefreshTask(this), 500);
        refreshLayout.setPtrHandler(new MessageRefreshHandler(this));
    }

    public static MessageFragment newInstance(String param) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("key", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }


    public void loadMessages(boolean cancelable) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        httpClient.post("https://api.news.example?m=mobile&c=Msgapi&a=system_msg", params, cancelable, new MessageCallback(this));
    }


    /**
     * The first call creates the adapter on messages and attaches it; later calls only notify it,
     * since the list is changed in place.
     */
    public void refreshAdapter() {
        if (messageAdapter == null) {
            messageAdapter = new MainMessageAdapter(context, messages);
            messageAdapter.setOnItemClickListener(new MessageItemClickListener(this));
            recyclerView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    private void initViews(View rootView) {
        unloginView = rootView.findViewById(R.id.message_unlogin);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        unloginDescribeText = (TextView) rootView.findViewById(R.id.tv_no_logged_describe);
        registerText = (TextView) rootView.findViewById(R.id.tv_user_no_register);
        loginText = (TextView) rootView.findViewById(R.id.tv_user_no_log);

        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.new_ptr);
    }

    @Override
    public void onClick(View v) {
        // Both the avatar and the search icon are routed here.
        switch (v.getId()) {
            case R.id.new_setting:
                if (UserInfoPrefs.isLoggedIn(context))
                    startActivity(new Intent(context, UserActivity.class));
                else
                    startActivity(new Intent(context, LoginActivity.class));
                break;
            case R.id.tv_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }
}
