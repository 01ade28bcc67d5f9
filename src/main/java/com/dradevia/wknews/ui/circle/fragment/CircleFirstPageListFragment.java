/*
 * Builds the circle home list: a banner header of promoted circles above a sectioned list of
 * selected, hot and latest circles, with pull-to-refresh, paging and follow toggling. Each
 * response from requestData is flattened by getCircleData into header and item CircleSection rows,
 * which replace the adapter data on page 1 or are appended on later pages, while setAdHeader
 * creates or reuses a single banner header. Row taps open a circle, a category list or the
 * all-categories screen. The follow button flips the row's attention flag at once, sends the
 * change through attentionCircle and, if the call errors, restores the old flag through
 * revertFocusState.
 */
package com.dradevia.wknews.ui.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.CircleApi;
import com.dradevia.wknews.http.retrofit.observer.ResultObserver;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.circle.activity.CircleAllSortActivity;
import com.dradevia.wknews.ui.circle.activity.CircleDetailActivity;
import com.dradevia.wknews.ui.circle.activity.CircleSortDetailListActivity;
import com.dradevia.wknews.ui.circle.adapter.CircleListSectionAdapter;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.dradevia.wknews.ui.circle.bean.CircleListData;
import com.dradevia.wknews.ui.circle.bean.CircleListResult;
import com.dradevia.wknews.ui.circle.bean.CircleSection;
import com.dradevia.wknews.ui.circle.bean.HotCircleInfo;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.fragment.BaseFragment;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.ui.widget.banner.Banner;
import com.dradevia.wknews.ui.widget.banner.listener.OnBannerClickListener;
import com.dradevia.wknews.ui.widget.banner.loader.GlideImageLoader;
import com.dradevia.wknews.util.AnalyticsHelper;
import com.dradevia.wknews.util.ScreenUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 圈子中心的列表展示，根据精选、热门和最新来分段展示
 */
public class CircleFirstPageListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "CircleFirstPageListFragment";

    /**
     * Sort ID carried by the selected section's header row; tapping that header passes it to the
     * category detail list.
     */
    public static final String SELECTED_CIRCLE_SECTION_ID = "10004";

    /**
     * Marker ID of the hot section header, matched case-insensitively in the item click handler;
     * tapping that header opens the all-categories screen.
     */
    public static final String HOT_CIRCLE_SECTION_ID = "hot_id_1";

    /**
     * Marker ID of the latest section header; a tap on the header carrying it does nothing.
     */
    public static final String LATEST_CIRCLE_SECTION_ID = "latest_id_2";

    /*每个页面停留的时间五秒*/
    private static final int PIC_DELAY_TIME = 5000;

    private CircleListSectionAdapter mAdapter;

    private PtrClassicFrameLayout mPtrRefresh;

    private RecyclerView mRecyclerView;

    /**
     * Current page; 1 means a refresh. The pull handler resets it to 1 and onLoadMoreRequested
     * increments it.
     */
    private int mPage = 1;


    public static CircleFirstPageListFragment newInstance() {
        return new CircleFirstPageListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mPtrRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.new_ptr);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                context, 1));

        // initPtr only posts the first refresh for later, so initAdapter below has created
        // mAdapter by the time a response arrives.
        initPtr();

        initAdapter();
    }

    @Override
    public void setData() {

    }


    @Override
    public void requestData(boolean isLoadMore) {

        // The isLoadMore argument is ignored and a refresh is recognised by mPage being 1. The
        // page is also copied so the callbacks can tell whether mPage has moved on since this
        // request was sent.
        final boolean isRefresh = (mPage == 1);
        final int page = mPage;

        // Results arrive on the main thread, and the request ends when the fragment is destroyed.
        ApiClient
                .getService(context)
                .getCircleList(UserInfoPrefs.getUserInfo(context).getUid(), mPage)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ResultObserver<CircleListResult>() {
                    @Override
                    protected void onSuccess(CircleListResult result) {
                        // A null or not-ok result shows no message; it stops the refresh header,
                        // or on load-more steps mPage back and marks the footer failed.
                        if (result == null || !result.isOk()) {
                            if (isRefresh) {
                                mPtrRefresh.refreshComplete();
                            } else {
                                // Decrements only if mPage still equals this request's page: if a
                                // load-more for page 3 fails after a pull has already reset mPage
                                // to 1, mPage stays 1 instead of becoming 0.
                                if (mPage == page) {
                                    mPage--;
                                }
                                mAdapter.loadMoreFail();
                            }
                            return;
                        }
                        CircleListData data = result.getData();
                        // With no data body, a load-more ends paging with the footer hidden, and
                        // the no-data view is installed either way.
                        if (data == null) {
                            if (isRefresh) {
                                mPtrRefresh.refreshComplete();
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }

                            Logger.log(TAG, "没有更多内容");

                            View view = getNoDataView();
                            mAdapter.setEmptyView(view);
                            return;
                        }

                        // The banner is updated before the sections on every successful page that
                        // carries ads, later pages included.
                        setAdHeader(data.getCircleAds());

                        // 解析最新内容
                        List<CircleInfo> latestList = data.getCircleList();

                        // 解析热门内容
                        List<HotCircleInfo> hotList = data.getCircleListForHot();

                        // 解析精选内容
                        List<CircleInfo> selectionList = data.getCircleListForSelection();

                        // 根据内容组合成适配器所需的对象
                        List<CircleSection> list = getCircleData(isRefresh,selectionList,hotList,latestList);

                        // getCircleData never returns null, but returns an empty list when all
                        // three source lists are empty; a refresh then clears the adapter, and a
                        // load-more ends paging.
                        if (list == null || list.size() <= 0) {
                            if (isRefresh) {
                                mAdapter.setNewData(new ArrayList<CircleSection>());
                                mPtrRefresh.refreshComplete();
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }

                            return;
                        }

                        if (isRefresh) {

                            mAdapter.setNewData(list);

                            mPtrRefresh.refreshComplete();
                        } else {
                            mAdapter.addData(list);

                            mAdapter.loadMoreComplete();
                        }

                        // The threshold counts header rows too, because list holds both headers
                        // and items; fewer than 10 rows ends paging.
                        if (list.size() < 10) {
                            mAdapter.loadMoreEnd(true);
                        }

                    }

                    @Override
                    protected void onFailed(Throwable throwable) {

                        if (isRefresh) {
                            mPtrRefresh.refreshComplete();
                        } else {
                            // Same guard as in onSuccess, so a late failure cannot move mPage away
                            // from the page that a newer refresh set.
                            if (mPage == page) {
                                mPage--;
                            }
                            mAdapter.loadMoreFail();
                        }

                        // The empty view is installed after any failure, whether refresh or
                        // load-more.
                        View view = getEmptyView();
                        mAdapter.setEmptyView(view);

                    }
                });

    }

    // 设置顶部 header
    private void setAdHeader(final List<CircleInfo> circleAds) {
        // Without ads, any existing banner is left as it was.
        if (circleAds == null || circleAds.size() <= 0) {
            return;
        }

        // Image paths are collected in ad order, so a banner position indexes circleAds directly
        // in the click listener.
        List<String> list = new ArrayList<>();
        for (CircleInfo circleAd : circleAds) {
            list.add(circleAd.getPath());
        }

        // Banner height is a quarter of the screen width; a screen 1080 px wide gives 270 px.
        int bannerHeight = ScreenUtils.getScreenWidth(context) / 4;

        View view;

        // The banner layout is inflated and added as a header only once; later calls reuse the
        // existing header, so refreshes do not stack banners.
        if (mAdapter.getHeaderLayoutCount() == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.banner_layout, null, false);
            mAdapter.addHeaderView(view);
        } else {
            view = mAdapter.getHeaderLayout();
        }

        Banner banner = (Banner) view.findViewById(R.id.banner);


        banner.setLayoutParams(new LinearLayout.LayoutParams((LinearLayout.LayoutParams.MATCH_PARENT), bannerHeight));
        banner.setImages(list)
                .setImageLoader(new GlideImageLoader())
                .setBannerStyle(6)
                .setDelayTime(PIC_DELAY_TIME)
                .setIndicatorGravity(1)
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // 跳转到圈子详情页
                        CircleInfo ad = circleAds.get(position);
                        String circleId = ad.getId();
                        String title = ad.getTitle();

                        // Ads without a circle ID are ignored; otherwise the tap is tracked as a
                        // circle-list click before the detail page opens.
                        if (TextUtils.isEmpty(circleId)) {
                            return;
                        }
                        JSONObject jsonObject = AnalyticsHelper.getInstance(context)
                                .buildCircleEvent(circleId, title, "圈子中心");
                        ZhugeSDK.getInstance().track(context, "社区-圈子列表点击", jsonObject);
                        CircleDetailActivity.startActivity(context, circleId,false);
                    }
                })
                .start();

    }

    /**
     * @param isFragmentHidden true 表示刷新第一页
     * */
    private List<CircleSection> getCircleData(boolean isFragmentHidden, List<CircleInfo> selectionList, List<HotCircleInfo> hotList, List<CircleInfo> latestList) {
        // Flattens the three lists into rows in the order selected, hot, latest. On a refresh
        // (isFragmentHidden true) the selected and latest blocks get header rows; on later pages
        // only their items are added, continuing sections already shown. A refresh with 2
        // selected, one hot group of 3 circles and 4 latest gives 1+2, 1+1+3 and 1+4, 13 rows.
        List<CircleSection> list = new ArrayList<>();

        // 精选
        if (selectionList != null && selectionList.size() > 0) {

            if (isFragmentHidden) {
                list.add(new CircleSection(true, "精选圈子", SELECTED_CIRCLE_SECTION_ID));
            }

            for (CircleInfo circleInfo : selectionList) {
                list.add(new CircleSection(circleInfo));
            }
        }

        // 热门
        if (hotList != null && hotList.size() > 0) {
            // 热门
            list.add(new CircleSection(true, context.getString(R.string.circle_list_hot_section), HOT_CIRCLE_SECTION_ID));
            // The hot header is added on every page that has hot groups, even if all of them turn
            // out empty. Each non-empty group adds its own header carrying the group ID, and
            // groups with no circles are skipped.
            for (HotCircleInfo hots : hotList) {
                String sortID = hots.getId();
                String header = hots.getName();
                List<CircleInfo> circles = hots.getCircleList();

                if (circles == null || circles.size() <= 0) {
                    continue;
                }

                list.add(new CircleSection(true, header, sortID));
                for (CircleInfo circle : circles) {
                    list.add(new CircleSection(circle));
                }
            }
        }

        // 最新
        if (latestList != null && latestList.size() > 0) {

            if (isFragmentHidden) {
                // 最新
                list.add(new CircleSection(true, context.getString(R.string.circle_list_latest), LATEST_CIRCLE_SECTION_ID));
            }

            for (CircleInfo circleInfo : latestList) {
                list.add(new CircleSection(circleInfo));
            }
        }

        return list;
    }

    private void initPtr() {
        // Runs the first refresh 500 ms later through the same handler a manual pull uses.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrRefresh.autoRefresh();
            }
        }, 500);

        mPtrRefresh.setLastUpdateTimeRelateObject(this);

        mPtrRefresh.disableWhenHorizontalMove(true);

        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Back to page 1 so requestData replaces the list rather than appending.
                mPage = 1;
                requestData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only once the list is scrolled to its top.
                return PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new CircleListSectionAdapter(context, R.layout.item_circle_list_layout,
                    R.layout.item_circle_list_title, new ArrayList<>());
        }
        mAdapter.openLoadAnimation();
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Keeps the banner header shown together with the empty view when there are no rows.
        mAdapter.setHeaderAndEmpty(true);
        mRecyclerView.setAdapter(mAdapter);

        // 设置recycleview的点击事件
        setRecyclerClickListener();
    }

    private void setRecyclerClickListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is a data index; the header offset is added only when notifying the
                // adapter, in updateFocusState.
                CircleSection section = (CircleSection) adapter.getData().get(position);
                CircleInfo circleInfo = section.t;

                // Header rows are routed by sortID and return before circleInfo is read.
                if (section.isHeader) {
                    // 点击 title 这里,去分组列表的页面
                    String sortID = section.sortID;
                    String header = section.header;

                    // The hot header opens the all-categories screen. The selected header and any
                    // hot group header open the category list for their ID, and the latest header
                    // does nothing.
                    if (HOT_CIRCLE_SECTION_ID.equalsIgnoreCase(sortID)) {
                        // 全部分类页面
                        CircleAllSortActivity.StartCircleActivity(context,2);
                    } else if (SELECTED_CIRCLE_SECTION_ID.equalsIgnoreCase(sortID)) {
                        CircleSortDetailListActivity
                                .startActivity(context, sortID, header);
                    } else if (!LATEST_CIRCLE_SECTION_ID.equalsIgnoreCase(sortID)) {
                        CircleSortDetailListActivity
                                .startActivity(context, sortID, header);

                    }

                    return;
                }

                // 点击item项,去圈子详情页
                String circleId = circleInfo.getId();
                String title = circleInfo.getTitle();

                // The click is tracked with the circle's ID and title before the detail page
                // opens.
                JSONObject jsonObject = AnalyticsHelper.getInstance(context)
                        .buildCircleEvent(circleId, title, "圈子中心");
                ZhugeSDK.getInstance().track(context, "社区-圈子列表点击", jsonObject);

                CircleDetailActivity.startActivity(context, circleId,false);
            }
        });

        // 关注或者取消关注
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final List<CircleSection> data = adapter.getData();
                CircleSection section = data.get(position);
                int id = view.getId();
                switch (id) {
                    // Only the row's follow button is handled.
                    case R.id.tv_right:

                        // 判断是否登录，如果登录，则像服务器发送请求
                        if (UserInfoPrefs.isLoggedIn(context)) {
                            CircleInfo info = section.t;
                            String circleId = info.getId();
                            String isAttention = info.getIsAttention();

                            // State "1" switches straight to "2", while state "2" first asks for
                            // confirmation and switches to "1" only on confirm. The row is updated
                            // before the request is sent, and any other value does nothing.
                            if ("1".equalsIgnoreCase(isAttention)) {
                                // 关注此圈
                                updateFocusState(data, position, "2");
                                attentionCircle(circleId, "2");

                            } else if ("2".equalsIgnoreCase(isAttention)) {
                                //  显示 dialog
                                new MessageDialog(context, "", "确定不再关注此圈？", "取消", "确定",
                                        new MessageDialog.MessageDialogListener() {
                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onConfirm(int confirmDialogID) {
                                                updateFocusState(data, position, "1");
                                                attentionCircle(circleId, "1");
                                            }

                                            @Override
                                            public void onDismiss() {

                                            }
                                        });

                            }


                        } else {

                            // 登录
                            startActivity(new Intent(context, LoginActivity.class));
                        }

                        break;
                }
            }
        });

    }

    private void updateFocusState(List<CircleSection> data, int position, String focusID) {
        // Changes the CircleInfo in place, then notifies the adapter position, which is the data
        // index plus the header count: with the banner header present, data index 3 refreshes
        // adapter position 4. Change animations are turned off in initView, so the row redraws
        // without a cross-fade.
        data.get(position).t.setIsAttention(focusID);

        int index = mAdapter.getHeaderLayoutCount() + position;

        mAdapter.notifyItemChanged(index);
    }

    private void attentionCircle(String circleID, String focusID) {
        // 关注或者取消关注该圈子
        CircleApi.attention(context, circleID, focusID, bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ResultObserver<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult httpResult) {
                        // A null or not-ok reply shows its description, or a fixed message when
                        // null, and leaves the row's new state in place; only onFailed reverts it.
                        if (httpResult == null || !httpResult.isOk()) {

                            String desc = httpResult == null ? "关注失败" : httpResult.getDesc();
                            ToastUtil.show(desc);
                            return;
                        }

                        ToastUtil.show(httpResult.getDesc());
                    }

                    @Override
                    protected void onFailed(Throwable throwable) {
                        // A thrown error puts the flag back before the failure message is shown.
                        revertFocusState(circleID, focusID);
                        ToastUtil.show("关注失败");
                    }
                });
    }

    private void revertFocusState(String circleID, String focusID) {
        // Derives the state that was replaced: "2" reverts to "1", anything else to "2".
        String previous = "2".equals(focusID) ? "1" : "2";
        List<CircleSection> data = mAdapter.getData();
        // Finds rows by circle ID rather than by the tapped position, so a row is still found if
        // the list changed since the tap; only rows that still hold the sent state are reverted.
        for (int i = 0; i < data.size(); i++) {
            CircleInfo info = data.get(i).t;
            if (info != null && TextUtils.equals(circleID, info.getId())
                    && focusID.equals(info.getIsAttention())) {
                updateFocusState(data, i, previous);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_first_page_list;
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; both failure paths step it back while it still matches
        // the requested page.
        mPage++;
        requestData(false);
    }
}
