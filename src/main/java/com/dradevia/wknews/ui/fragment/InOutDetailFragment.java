/*
 * Shows a paged list of records from the getFlow endpoint for the signed-in user, filtered by the
 * "type" argument, with pull-to-refresh and load-more. newInstance stores the type in the
 * arguments. page is the cursor that InOutLoadMoreListener increments and loadData writes into the
 * URL. Replies go to InOutCallback. Half a second after initView, InOutRefreshTask starts an
 * automatic refresh.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.MoneyRecordAdapter;
import com.dradevia.wknews.ui.bean.MonenyInOut;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.user.UserInfoPrefs;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class InOutDetailFragment extends BaseFragment {
    protected PtrClassicFrameLayout refreshLayout;
    public RecyclerView recyclerView;
    MoneyRecordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handed to MoneyRecordAdapter when the adapter is first created.
     */
    private List<MonenyInOut.DataBean> items = new ArrayList<>();
    /**
     * Page number starting at 1; InOutLoadMoreListener increments it before each load-more.
     */
    int page = 1;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fds_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // The auto-refresh posted by initRefresh runs only after initView returns, so the adapter
        // exists by then whichever order these calls use.
        initAdapter();
        initRefresh();
    }

    private void initAdapter() {
        if (adapter == null) {
            // Created only once, so the same adapter is reused when the view is rebuilt.
            adapter = new MoneyRecordAdapter(context, R.layout.item_in_out_money, items);
        }
        adapter.openLoadAnimation();
        //设置loadmore
        adapter.setOnLoadMoreListener(new InOutLoadMoreListener(this), recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.postDelayed(new InOutRefreshTask(this), 500);
        refreshLayout.setPtrHandler(new PullRefreshHandler(this));
    }


    public void loadData(boolean isForceLoad) {
        // The uid is read fresh on each call. getArguments() must be non-null, so the fragment has
        // to come from newInstance, and a missing "type" key puts the text null into the URL. Page
        // 2, for example, gives &page=2&pageNum=10 followed by the type.
        String url = "https://my.newsportal.example?m=mobile&c=usermoney&a=getFlow&uid=" +
                UserInfoPrefs.getUserInfo(context).getUid() + "&page=" + page + "&pageNum=10&type=" +
                getArguments().get("type");
        httpClient.get(url, isForceLoad, new InOutCallback(this));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_in_out_detail;
    }

    /**
     * param1 is stored under "type" and read by loadData on every request.
     */
    public static InOutDetailFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("type", param1);
        InOutDetailFragment fragment = new InOutDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
