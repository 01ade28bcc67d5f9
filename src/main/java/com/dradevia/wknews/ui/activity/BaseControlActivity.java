/*
 * A list screen of PostFirst items with pull-to-refresh, load-more and a multi-select edit mode
 * for deleting entries. The base onCreate runs initView first, and that finds every view,
 * including recyclerView. Only after that does this onCreate set up the refresh layout and the
 * PostAdapter, so that order must hold for the adapter to attach. A delayed task starts the first
 * refresh. Subclasses supply loadData for fetching and notifyDataChanged for redrawing after a
 * deletion. The title-right button moves editState through edit, select-all and deselect-all.
 * Selected items are then removed from the adapter's data, and their ids are added to deletedIds.
 */
package com.dradevia.wknews.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.PostAdapter;
import com.dradevia.wknews.ui.bean.PostFirst;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseControlActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView cancelText;
    private ImageView leftIcon;
    private TextView deleteText;

    protected TextView titleRight;
    protected TextView titleMiddle;

    protected PtrClassicFrameLayout refreshLayout;
    public RecyclerView recyclerView;
    public PostAdapter adapter;

    public List<PostFirst> postList = new ArrayList<>();
    public List<String> deletedIds = new ArrayList<>();
    public int pageIndex;
    /**
     * 0 means normal view. 1 means edit mode with "全选" (select all) offered. 2 means every item is
     * marked and "取消全选" (deselect all) is offered.
     */
    protected int editState = 0;


    protected LinearLayout noLoginLayout;
    protected TextView noLoginDescribe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRefresh();
        initAdapter();
    }

    private void initAdapter() {
        // An adapter already assigned before this point, for example by a subclass during
        // initView, is kept. Otherwise a new PostAdapter is built over postList.
        if(adapter == null){
           adapter = new PostAdapter(context, postList);
        }
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(new LoadMoreListener(this), recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PostItemClickListener(this));
    }

    private void initViews() {
        noLoginLayout = (LinearLayout) findViewById(R.id.no_logged_linear);
        noLoginDescribe = (TextView) findViewById(R.id.no_logged_describe);
        leftIcon = (ImageView) findViewById(R.id.title_left);
        leftIcon.setOnClickListener(this);
        titleMiddle = (TextView) findViewById(R.id.title_middle);
        titleRight = (TextView) findViewById(R.id.title_right_text);
        titleRight.setText("编辑");
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.title_left_text);
        cancelText.setText("取消");
        cancelText.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.delete_tv);
        deleteText.setOnClickListener(this);
        deleteText.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.fds_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any video playing in the list when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.new_ptr);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal drags, such as a swipe inside a row, do not start a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        // The first refresh is scheduled 500 ms after setup through BaseControlAutoRefreshTask.
        // Later refreshes come from the pull gesture, which BaseControlRefreshHandler handles.
        refreshLayout.postDelayed(new BaseControlAutoRefreshTask(this), 500);
        refreshLayout.setPtrHandler(new BaseControlRefreshHandler(this));

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_control;
    }

    @Override
    protected void initView() {
        initViews();
        // Runs inside the base onCreate, so the title starts as "我的评论" (my comments).
        titleMiddle.setText("我的评论");
    }

    public abstract void loadData(boolean loadMore);

    @Override
    protected void requestData(boolean b) {

    }

    /**
     * 退出编辑模式，初始化相关数据
     */
    private void exitEditMode() {
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        cancelText.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        titleRight.setText("编辑");
        deleteText.setVisibility(View.GONE);
    }

    /**
     * 进入编辑模式
     */
    private void enterEditMode() {
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setText("取消");
        leftIcon.setVisibility(View.GONE);
        titleRight.setText("全选");
        deleteText.setVisibility(View.VISIBLE);
        // Any playing video is stopped as soon as edit mode starts.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_text:
                if (editState == 0) {//进入编辑状态
                    enterEditMode();
                    editState = 1;
                } else if (editState == 1) {//全选状态
                    // Select-all marks every item in the adapter's data, not only the visible
                    // rows, and then redraws them with one notifyDataSetChanged.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setCollectEditStatus(true);
                    }
                    adapter.notifyDataSetChanged();
                    editState = 2;
                    titleRight.setText("取消全选");
                } else if (editState == 2) {//取消全选状态
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        adapter.getData().get(i).setCollectEditStatus(false);
                    }
                    adapter.notifyDataSetChanged();
                    editState = 1;
                    titleRight.setText("全选");
                }
                break;
            case R.id.delete_tv:
                List<PostFirst> deletedList = new ArrayList<>();
                // Items are collected first and removed afterwards with removeAll. Removing inside
                // this index loop would shift later items: with selected items at 1 and 2,
                // removing 1 moves the old 2 to index 1, which i=2 would pass over.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if(adapter.getData().get(i).getCollectEditStatus()) {
                        deletedIds.add(adapter.getData().get(i).getPk_id());
                        deletedList.add(adapter.getData().get(i));
                    }
                }
                adapter.getData().removeAll(deletedList);
                // Deleting leaves edit mode and editState unchanged. The subclass's
                // notifyDataChanged(true) redraws the shortened list.
                notifyDataChanged(true);
                break;
            case R.id.title_left_text:
                exitEditMode();
                // Cancel clears every mark after leaving edit mode, so entering edit mode again
                // starts with nothing selected.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setCollectEditStatus(false);
                }
                editState = 0;
                break;
            case R.id.title_left:
                finish();
                break;
        }
    }

    public abstract void notifyDataChanged(boolean isRefresh);

}
