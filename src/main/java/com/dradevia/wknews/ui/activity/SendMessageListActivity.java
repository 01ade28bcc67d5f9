/*
 * Lists the current user's message threads in a pull-to-refresh list. onCreate finds the views,
 * sets up the refresh layout and attaches the adapter with its load-more and item-touch listeners,
 * and an automatic refresh fires 500 ms later. requestData posts the page and uid, and
 * SendMessageListCallback handles the reply.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.NotifyAdapter;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.user.UserInfoPrefs;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class SendMessageListActivity extends BaseFragmentActivity implements View.OnClickListener {

    PtrClassicFrameLayout ptrLayout;
    RecyclerView recyclerView;
    private ImageView backButton;
    private TextView titleView;
    int page = 1;//从1开始
    NotifyAdapter adapter;

    public SendMessageListActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_message_list;
    }

    @Override
    protected void initView() {
    }

    private void findViews() {
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        backButton = (ImageView) findViewById(R.id.title_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_middle);
        titleView.setText("留言列表");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        initPtr();
        setupAdapter();
    }

    private void initPtr() {
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.new_ptr);
        // Ties the header's last-refresh time to this activity.
        ptrLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal drags do not start a pull.
        ptrLayout.disableWhenHorizontalMove(true);
        // Posted on the layout, so the auto-refresh runs on the main thread 500 ms after onCreate;
        // the handler set on the next line is in place by then.
        ptrLayout.postDelayed(new SendMessageListAutoRefreshRunnable(this), 500);
        ptrLayout.setPtrHandler(new SendMessageListPtrHandler(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showDialog) {
        Map<String, String> map = new HashMap<>();
        map.put("p", "" + page);
        // The "" + prefix turns the uid into text, and a null uid into the text "null".
        map.put("uid", "" + UserInfoPrefs.getUserInfo(context).getUid());

        requestManager.post("https://api.portal.example?m=mobile&c=msgapi&a=leavemsg_list", map, showDialog, new SendMessageListCallback(this));
    }

    private void setupAdapter() {
        // The adapter is only created when absent, but the listeners below are added on every
        // call; onCreate makes the only call.
        if (adapter == null) {
            adapter = new NotifyAdapter(context, R.layout.item_fragment_main_message);
        }
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(new SendMessageListLoadMoreListener(this));
        // Item taps are caught by a touch listener on the RecyclerView, not by the adapter.
        recyclerView.addOnItemTouchListener(new SendMessageListItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    final View createEmptyView() {
        // The RecyclerView is passed only to supply layout parameters; with attachToRoot false the
        // view comes back unattached for the caller to place.
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }
}
