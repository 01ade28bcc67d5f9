/*
 * Shows one feed of posts, chosen by a page type argument ("latest", "focus" or "self"), as a
 * pull-to-refresh RecyclerView with paged loading. onCreate reads the type, creates the share
 * handler and the follow requester, and takes the last known location; the latest feed also asks
 * for hot topics, shown as a tag header. initView builds the refresh layout, the adapter and the
 * click listener. The focus and self feeds show a login prompt instead when no user is logged in.
 * Listener and callback classes in this package call requestDelete, requestPraise, removeItem,
 * updateFocusState and updatePraiseCount, and read fields such as uid, deviceUuid and the adapter
 * directly.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.ui.adapter.DiscoveryListAdapter;
import com.dradevia.wknews.ui.adapter.TopicFlowAdapter;
import com.dradevia.wknews.ui.bean.ItemTopic;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.ui.supports.flowlayout.MoreTagFlowLayout;
import com.dradevia.wknews.ui.supports.flowlayout.TagAdapter;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UuidStore;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 - 发现 - 动态
 */

public class DynamicListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    RecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;
    DiscoveryListAdapter dynamicAdapter;
    private MoreTagFlowLayout topicTagLayout;
    private TagAdapter topicTagAdapter;
    //未登录提示部分
    private LinearLayout noLoginLayout;
    private TextView noLoginText;

    //当前页码
    int pageNum = 1;
    //动态数据
    private List<MultipleDynamicItem> dataList = new ArrayList<>();
    //热门话题数据
    List<ItemTopic> topicList = new ArrayList<>();
    //页面动态类型
    String pageType;
    //用户Id
    String uid;
    /**
     * Longitude and latitude as strings, filled in onCreate from the application's stored
     * location; they stay empty, and are sent empty, when no location is known.
     */
    private String longitude = "";
    private String latitude = "";
    String deviceUuid;
    /**
     * Sent as minpostid on every list request.
     */
    String minPostId = "";
    static final String TAG = DynamicListFragment.class.getSimpleName();
    /**
     * One requester is shared by all rows; its replies are reported by FocusStateCallback.
     */
    FansApi followRequest;
    ShareHandler shareHandler;

    public static DynamicListFragment newInstance(String type) {
        DynamicListFragment fragment = new DynamicListFragment();
        Bundle args = new Bundle();
        args.putString("page_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //创建的时候就获取到Fragment的类型 便于区分
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getString("page_type");
        }
        shareHandler = new ShareHandler(context);
        followRequest = new FocusStateCallback(this, context);
        AMapLocation mapLocation = MyApplication.getLocation();
        if (mapLocation != null) {
            longitude = String.valueOf(mapLocation.getLongitude());
            latitude = String.valueOf(mapLocation.getLatitude());
        }
        // Only the latest feed fetches hot topics.
        if (!TextUtils.isEmpty(getArguments().getString("page_type", "")) && getArguments().getString("page_type", "").equals("latest")) {
            loadHotTopics(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.new_ptr);
        recyclerView = (RecyclerView) view.findViewById(R.id.fds_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        noLoginLayout = (LinearLayout) view.findViewById(R.id.linear_user_no_log);
        noLoginText = (TextView) view.findViewById(R.id.tv_no_logged_describe);
        TextView tol = (TextView) view.findViewById(R.id.tv_user_no_log);
        TextView ton = (TextView) view.findViewById(R.id.tv_user_no_register);
        tol.setOnClickListener(new LoginClickListener(this));
        ton.setOnClickListener(new RegisterClickListener(this));

        // 初始化下拉刷新
        setupRefresh();
        // 初始化recyclerView & adapter
        setupAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        uid = UserInfoPrefs.getUserInfo(context).getUid();
        deviceUuid = UuidStore.getUuid();
        //根据获取到的类型进行加载
        if (pageType.equals("self") || pageType.equals("focus")) {
            // The focus and self feeds need a logged-in user; otherwise the list is hidden and a
            // prompt with login and register buttons is shown in its place.
            if (!UserInfoPrefs.isLoggedIn(context)) {
                noLoginLayout.setVisibility(View.VISIBLE);
                if (pageType.equals("self")) {
                    noLoginText.setText("您发布的内容将在这里展示");

                } else if (pageType.equals("focus")) {
                    noLoginText.setText("您关注的内容将在这里展示");
                }
                refreshLayout.setVisibility(View.GONE);
            } else {
                // When logged in, the list is shown again and reloaded from page 1 on every
                // resume.
                refreshLayout.setVisibility(View.VISIBLE);
                noLoginLayout.setVisibility(View.GONE);
                uid = UserInfoPrefs.getUserInfo(context).getUid();
                // The loading flag keeps a resume from starting a second request while one is in
                // flight; pageNum is reset only when a load actually starts.
                if (!loading) {
                    pageNum = 1;
                    loadPosts(false);
                }
            }
        }
    }

    /**
     * 获取热门话题
     */
    protected void loadHotTopics(boolean showLoading) {
        // Asks for page 1 of hot topics with an empty keyword for the current user; the reply goes
        // to HotTopicCallback.
        String url = "https://api.example?m=mobile&c=postapi&a=getHotTopicList&uid=" + UserInfoPrefs.getUserInfo(context).getUid() + "&keywords=&page=1";
        httpClient.get(url, showLoading, new HotTopicCallback(this));
    }

    /**
     * 初始化热门话题tag
     */
    final void setupTopicTags() {
        // Needs dynamicAdapter, so it can only run after setupAdapter in initView. The first call
        // builds the tag adapter over topicList and wires tag clicks; later calls only tell it the
        // list changed.
        createTopicHeader();
        if (topicTagAdapter == null) {
            topicTagAdapter = new TopicFlowAdapter(context, topicList, false);
            topicTagLayout.setAdapter(topicTagAdapter);
            topicTagLayout.setOnTagClickListener(new TopicTagClickListener(this));
        } else {
            topicTagAdapter.notifyDataChanged();
        }
    }

    private void createTopicHeader() {
        //Inflate出头部的布局
        View header = LayoutInflater.from(context).inflate(R.layout.item_hot_topic, null);
        //在头布局里找到自定义的控件
        topicTagLayout = (MoreTagFlowLayout) header.findViewById(R.id.upload_tag_flow_layout);
        //将头布局View添加到Adapter
        dynamicAdapter.addHeaderView(header);
    }

    // 是否加载中
    boolean loading = false;

    /**
     * 加载动态
     *
     * @param showLoading 是否展示加载中页面
     */
    public void loadPosts(boolean showLoading) {
        // Set before the request is sent so onResume will not start another one meanwhile.
        loading = true;
        // Captured now because pageNum can change before the reply arrives; the callback receives
        // it as a fixed value.
        final boolean firstPage = pageNum == 1;
        String url = "https://api.example?m=mobile&c=postapi&a=getPostList";
        StringBuilder builder = new StringBuilder(url);
        // pageNum in the query is the page size, fixed at 10, while page is the page counter. For
        // example, the second load-more after a fresh start requests page=3 with pageNum=10.
        builder.append("&uid=").append(uid)
                .append("&pageNum=").append(10)
                .append("&page=").append(pageNum)
                .append("&postType=").append(pageType)
                .append("&lng=").append(longitude)
                .append("&minpostid=").append(minPostId)
                .append("&lat=").append(latitude);
        Logger.debug(TAG, "发现页面的请求地址：" + builder.toString());
        httpClient.get(builder.toString(), showLoading, new PostListCallback(this, firstPage));
    }

    /**
     * 创建空数据显示View
     */
    final View createEmptyView() {
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView,
                false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending share result messages so none is handled after the fragment is gone.
        shareHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取页面layout资源ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery_show;
    }

    /**
     * 初始化下拉刷新
     */
    private void setupRefresh() {
        //根据页面的类型决定是否延迟加载第一页
        if (pageType.equals("self") || pageType.equals("focus")) {
            // The first load is posted 500 ms later: for focus and self only when logged in, for
            // latest always, and for any other type not at all.
            if (UserInfoPrefs.isLoggedIn(context)) {
                refreshLayout.postDelayed(new UserPostsLoadTask(this), 500);
            }
        } else if (pageType.equals("latest")) {
            refreshLayout.postDelayed(new LatestPostsLoadTask(this), 500);
        }
        refreshLayout.setLastUpdateTimeRelateObject(DynamicListFragment.this);
        // Horizontal drags are not treated as pulls, so swiping between ViewPager pages does not
        // trigger a refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PostsRefreshHandler(this));
    }

    /**
     * 初始化recyclerView & adapter
     */
    private void setupAdapter() {
        // The adapter is kept across view recreation and always wraps dataList, so loaded posts
        // remain while this fragment instance lives.
        if (dynamicAdapter == null) {
            dynamicAdapter = new DiscoveryListAdapter(context, dataList);
        }
        dynamicAdapter.openLoadAnimation();
        // Reaching the end of the list calls onLoadMoreRequested on this fragment.
        dynamicAdapter.setOnLoadMoreListener((BaseQuickAdapter.RequestLoadMoreListener) this, recyclerView);
        //将Adapter设置给RecyclerView
        recyclerView.setAdapter(dynamicAdapter);
        setupScrollListener();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        // Advances the page before loading; for example, after page 1 has loaded, the next request
        // asks for page=2.
        pageNum++;
        loadPosts(false);
    }

    /**
     * 初始化recyclerView监听事件
     */
    private void setupScrollListener() {
        //给RecyclerView添加条目及其子View的点击监听
        recyclerView.addOnItemTouchListener(new DynamicItemListener(this));
    }

    /**
     * Sets the item's follow state and redraws everything from the given position to the end of
     * the list.
     */
    final void updateFocusState(MultipleDynamicItem item, int position, String focusState) {
        item.setIsFocus(focusState);
        dynamicAdapter.notifyItemChanged(position);
        dynamicAdapter.notifyItemRangeChanged(position, dynamicAdapter.getItemCount());
    }

    void removeItem(int position, List<MultipleDynamicItem> postList) {
        if (position >= 0) {
            postList.remove(position);
            if (postList.isEmpty()) {
                // The adapter drops its load-more row with the last post: more than one row went.
                dynamicAdapter.notifyDataSetChanged();
                return;
            }
            // Data indexes are shifted by the header count to get adapter positions. With the
            // hot-topic header present, removing data index 2 notifies adapter row 3 and rebinds
            // everything after it.
            dynamicAdapter.notifyItemRemoved(position + dynamicAdapter.getHeaderLayoutCount());
            dynamicAdapter.notifyItemRangeChanged(position + dynamicAdapter.getHeaderLayoutCount(), dynamicAdapter.getItemCount());
        }
    }

    /**
     * 发送点赞请求
     */
    void requestPraise(boolean loading, String articleId, MultipleDynamicItem item, int position) {
        String url = "https://api.example?m=mobile&c=postapi&a=Praisepost";
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        hashMap.put("nid", articleId);
        // The reply goes to PraiseCallback2, which calls updatePraiseCount only on success.
        httpClient.post(url, hashMap, loading, new PraiseCallback2(this, item, position));
    }

    /**
     * 更新点赞数
     */
    void updatePraiseCount(MultipleDynamicItem item, int position) {
        // Adds one to the praise count held as text (for example, "12" becomes "13") and sets
        // isPraise to "0" so the row shows as praised and further taps are refused.
        int count = Integer.parseInt(item.getPraises());
        item.setPraises(count + 1 + "");
        item.setIsPraise("0");
        dynamicAdapter.notifyItemChanged(position);
        dynamicAdapter.notifyItemRangeChanged(position, dynamicAdapter.getItemCount());
    }

    /**
     * 发送删除请求
     */
    void requestDelete(boolean loading, String articleId, int position, List postList) {
        String url = "https://api.example?m=mobile&c=postapi&a=delPost";
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        hashMap.put("nid", articleId);
        // DeletePostCallback removes the row from this same postList only after a successful
        // reply.
        httpClient.post(url, hashMap, loading, new DeletePostCallback(this, position, postList));
    }

    // 分享回调
    static class ShareHandler extends Handler {

        private Context context;

        ShareHandler(Context context) {
            Looper.getMainLooper();
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // what 1 is a successful share whose obj names the platform, matched against each SDK
            // platform's NAME; what 2 is a failure; other values are ignored.
            if (msg.what == 1) {
                Logger.info(TAG, "handleMessage: " + "分享成功");
                if (msg.obj.equals(WechatMoments.NAME)) {
                    ToastUtil.show("微信朋友圈分享成功");
                } else if (msg.obj.equals(QQ.NAME)) {
                    ToastUtil.show("QQ分享成功");
                } else if (msg.obj.equals(SinaWeibo.NAME)) {
                    ToastUtil.show("微博分享成功");
                } else if (msg.obj.equals(Wechat.NAME)) {
                    ToastUtil.show("微信分享成功");
                }
            } else if (msg.what == 2) {
                ToastUtil.show("分享失败,请检查客户端是否安装");
            }
        }
    }

    @Override
    public void onDetach() {
        //重置mChildFragmentManager
        super.onDetach();
        try {
            // Clears the support Fragment's private child fragment manager field after detach, so
            // a later attach does not reuse the old manager. If the field cannot be found or set,
            // the error is rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
