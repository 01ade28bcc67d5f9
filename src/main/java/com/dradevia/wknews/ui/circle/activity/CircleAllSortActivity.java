/*
 * Shows a list of circle categories and a CircleListFragment holding the circles of the selected
 * category, then acts on a picked circle according to the page type from the launch intent.
 * initView reads the type and finds the views; onCreate sets up the RecyclerView and adapter and
 * calls requestData, whose success selects the first category and shows its fragment. Tapping a
 * category marks it selected, scrolls to it and swaps in a new fragment through showFragment. In
 * upload mode a picked circle, or one returned by CreateCircleActivity, goes back to the caller
 * with RESULT_OK and the activity finishes; in section mode a picked circle opens
 * CircleDetailActivity.
 */
package com.dradevia.wknews.ui.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.http.retrofit.observer.ApiObserver;
import com.dradevia.wknews.ui.activity.BaseFragmentActivity;
import com.dradevia.wknews.ui.circle.adapter.CircleSortAdapter;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.dradevia.wknews.ui.circle.bean.CircleSort;
import com.dradevia.wknews.ui.circle.bean.CircleSortResult;
import com.dradevia.wknews.ui.circle.fragment.CircleListFragment;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子路由跳转activity 可发帖子时也用这里边
 */

public class CircleAllSortActivity extends BaseFragmentActivity  implements View.OnClickListener {

    /**
     * Passed to the adapter and to every CircleListFragment this activity creates.
     */
    private static final String TAG = "CircleAllSortActivity";

    /**
     * 1-上传页面
     * 2-圈子首页选版块
     */
    public static final String INTENT_CIRCLE_TYPE = "intent_circle_type";
    public static final int CIRCLE_TYPE_UPLOAD = 1;
    public static final int CIRCLE_TYPE_SECTION_PAGE = 2;
    /**
     * Falls back to CIRCLE_TYPE_SECTION_PAGE when the launch intent carries no type extra.
     */
    private int mPageType ;//1-上传页面 2-圈子首页选版块
    public static final String CIRCLE_INFO = "circle_info";
    /**
     * Request code for CreateCircleActivity; onActivityResult matches it before forwarding that
     * result.
     */
    private static final int REQUEST_CIRCLE_INFO_CODE = 1000;

    private RecyclerView mCircleAllListView;

    private CircleSortAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    CircleListFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mCircleAllListView is assigned only in initView, so this body relies on initView having
        // run inside super.onCreate; otherwise the list is still null here.
        mLinearLayoutManager = new LinearLayoutManager(context);
        mCircleAllListView.setLayoutManager(mLinearLayoutManager);
        ((SimpleItemAnimator) mCircleAllListView.getItemAnimator()).setSupportsChangeAnimations(false);
        mCircleAllListView.addItemDecoration(new DividerItemDecoration(
                context, 1));
        // The adapter starts with an empty list; requestData fills it once the categories arrive.
        initAdapter();
        requestData(false);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Creates the adapter once and reuses it if initAdapter runs again.
        if (mAdapter == null) {
            mAdapter = new CircleSortAdapter(context, TAG, R.layout.item_circle_sort, new ArrayList<CircleSort>());
        }

        mAdapter.openLoadAnimation();
        mCircleAllListView.setAdapter(mAdapter);
        setRecyclerClickListener();
    }


    /**
     * 设置圈子分类列表点击事件
     */
    private void setRecyclerClickListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                List<CircleSort> datas = adapter.getData();
                CircleSort sort = datas.get(position);
                String uid = UserInfoPrefs.getUserInfo(context).getUid();
                String circleId = sort.getId();

                // Marks the tapped item, then clears every item whose id differs ignoring case, so
                // only items sharing the tapped id stay selected; each item's id must be non-null
                // for equalsIgnoreCase.
                sort.setSelected(true);

                for (CircleSort topic : datas) {
                    if (!topic.getId().equalsIgnoreCase(circleId)) topic.setSelected(false);
                }

                int screenWidth = ScreenUtils.getScreenWidth(context);
                // In this vertical list the offset is measured from the top edge: on a
                // 1080-pixel-wide screen it is 360, so the tapped row lands 360 pixels below the
                // top.
                mLinearLayoutManager.scrollToPositionWithOffset(position, screenWidth / 3);//滚动让所点击的item移动到指定位置

                // Rebinds every row, because the row that lost its selection can be anywhere in
                // the list.
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());

                // A new fragment is built for each tap and replaces the one in the frame.
                mFragment = CircleListFragment.newInstance(uid, sort.getId(), TAG);
                showFragment(mFragment);


            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_sort_all;
    }

    @Override
    protected void initView() {

        mPageType = getIntent().getIntExtra(INTENT_CIRCLE_TYPE, CIRCLE_TYPE_SECTION_PAGE);

        ImageView backView = (ImageView) findViewById(R.id.title_left);
        assert backView != null;
        backView.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.title_middle);
        assert titleText != null;
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("全部圈子");

        TextView rightText = (TextView) findViewById(R.id.title_right_text);
        //如果是上传页面点击进来的 则显示 创建圈子入口
        if(mPageType == CIRCLE_TYPE_UPLOAD){
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(R.string.create_circle);
            rightText.setOnClickListener(this);
        }else{
            rightText.setVisibility(View.GONE);
        }

        mCircleAllListView = (RecyclerView) findViewById(R.id.circle_all_listview);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean refresh) {

        // bindUntilEvent ends the stream when the activity is destroyed, so no callback reaches a
        // destroyed activity.
        ApiClient.getService(context).getCircleSortList(UserInfoPrefs.getUserInfo(context).getUid(), 0, "y")
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<CircleSortResult>() {
                    @Override
                    public void onDisposable(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    protected void onSuccess(CircleSortResult result) {
                        // A null or not-ok result shows the server's description, or a fallback
                        // message when null, and ends loading without changing the list.
                        if (result == null || !result.isOk()) {
                            ToastUtil.show(result == null ? "获取分类失败" : result.getDesc());
                            mAdapter.loadMoreEnd();
                            return;
                        }

                        List<CircleSort> mNews = result.getData();
                        // An empty or null list leaves the adapter unchanged and shows no
                        // fragment.
                        if (mNews != null && mNews.size() > 0) {
                            //设置默认显示
                            mAdapter.setNewData(mNews);
                            String uid = UserInfoPrefs.getUserInfo(context).getUid();

                            // The first category is selected by default and its circles are shown.
                            CircleSort sort = mNews.get(0);
                            String topicId = sort.getId();
                            sort.setSelected(true);

                            mFragment = CircleListFragment.newInstance(uid, topicId, TAG);
                            showFragment(mFragment);
                        }
                    }

                    // A failed request shows nothing and leaves the list as it was.
                    @Override
                    protected void onFailed(Throwable e) {
                    }
                });

    }



    /**
     * type should be CIRCLE_TYPE_UPLOAD or CIRCLE_TYPE_SECTION_PAGE; with any other value tapping
     * a circle does nothing.
     */
    public static void StartCircleActivity(Context context,int type) {
        Intent intent = new Intent(context, CircleAllSortActivity.class);
        intent.putExtra(INTENT_CIRCLE_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Upload mode returns the picked circle through setResult, so callers wanting it must start
     * the activity through this method.
     */
    public static void StartCircleActivityForResult(Activity context,int type,int requestCode) {
        Intent intent = new Intent(context, CircleAllSortActivity.class);
        intent.putExtra(INTENT_CIRCLE_TYPE, type);
        context.startActivityForResult(intent,requestCode);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_right_text://创建圈子
                // Started for result with REQUEST_CIRCLE_INFO_CODE so that onActivityResult can
                // pass the new circle back to this activity's own caller.
                CreateCircleActivity.startActivityForResult(this, "upload_publish_page",REQUEST_CIRCLE_INFO_CODE);

                break;
            case R.id.title_left:
                finish();
                break;
        }
    }


    /**
     * The click listener is attached before the fragment is committed; commitAllowingStateLoss
     * lets the replace run even after the state is saved, as when a network callback arrives late,
     * at the cost that the change may not survive state restoration.
     */
    public void showFragment(CircleListFragment mFragment) {
        mFragment.setOnItemClickListener(new CircleListFragment.OnItemClickListener() {
            @Override
            public void onItemClick(CircleInfo circleInfo) {
                // Returns the circle serialized under CIRCLE_INFO, so CircleInfo must be
                // Serializable.
                if(mPageType == CIRCLE_TYPE_UPLOAD){
                    intent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable(CIRCLE_INFO,circleInfo);
                    intent.putExtras(mBundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }else if(mPageType == CIRCLE_TYPE_SECTION_PAGE){

                    String id = circleInfo.getId();
                    // An empty id shows an error toast instead of opening the detail page.
                    if(!TextUtils.isEmpty(id)){
                        CircleDetailActivity.startActivity(context,id, false);
                    }else{
                        ToastUtil.show("圈子数据出错");
                    }

                }
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.circle_all_frame, mFragment);
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // Passes the result from CreateCircleActivity unchanged to this activity's caller and
        // closes, so an upload caller gets a circle whether it was picked or created.
        if(requestCode == REQUEST_CIRCLE_INFO_CODE && resultCode == RESULT_OK && data != null){
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
