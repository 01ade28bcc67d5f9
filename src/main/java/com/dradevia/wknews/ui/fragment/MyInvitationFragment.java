/*
 * Shows one user's posts as a paged list and holds the shared state for the helper classes in this
 * package. onCreate reads the viewed user id from the activity intent, the logged-in uid and the
 * last known location, then requests page 1. initView builds the recycler view and adapter, and
 * onLoadMoreRequested bumps page before each further request. HomePageCallback, DeleteCallback and
 * PraiseCallback read the package-private fields and call back into createEmptyView, removeItem
 * and applyPraise, while InvitationItemListener drives praisePost and deletePost. ShareHandler
 * turns share-result messages into toasts.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.DiscoveryListAdapter;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInvitationFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * 1-based page sent with each request; onLoadMoreRequested increments it and HomePageCallback
     * decrements it when a later page fails.
     */
    int page = 1;
    RecyclerView recyclerView;
    DiscoveryListAdapter adapter;
    private String viewedUserId;
    ShareHandler shareHandler;
    private String uid;
    /**
     * Both stay null when no location is available, and string concatenation then sends them as
     * the text "null" in the query.
     */
    private String longitude;
    private String latitude;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_invitation;
    }

    public static MyInvitationFragment newInstance() {
        return new MyInvitationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHandler = new ShareHandler(context);
        final AMapLocation location = MyApplication.getLocation();
        if (location != null) {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
        }
        viewedUserId = getActivity().getIntent().getStringExtra("viewed_user_id_key");
        uid = UserInfoPrefs.getUserInfo(context).getUid();
        loadData(false);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // 使用LinearLayoutManager作为RecyclerView的LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 设置item改变时的动画效果
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        setupAdapter();
    }

    private void setupAdapter() {
        // Keeps an existing adapter and its data when the view is rebuilt; only the first call
        // creates an empty one.
        if (adapter == null) {
            adapter = new DiscoveryListAdapter(context, new ArrayList<MultipleDynamicItem>());
        }
        adapter.openLoadAnimation();
        // Makes the adapter call onLoadMoreRequested when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        setItemClickListener();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadData(false);
    }

    public void loadData(boolean showLoading) {
        // Decided before the request so the callback knows whether to replace or append; for
        // example, after two load-more calls page is 3 and the reply is appended.
        boolean isFirstPage = page == 1;
        // pageNum=10 is the batch size that HomePageCallback compares against to detect the last
        // page.
        String url = "https://api.example?m=mobile&c=postapi&a=getPostForHome"
                + "&uid=" + uid
                + "&pageNum=10"
                + "&page=" + page
                + "&viewUid=" + viewedUserId
                + "&lng=" + longitude
                + "&lat=" + latitude;
        String className = "UserHomeMyInvitation";
        Logger.debug(className, "个人主页请求网址：" + url);
        httpClient.get(url, showLoading, new HomePageCallback(this, isFirstPage));
    }

    private void setItemClickListener() {
        recyclerView.addOnItemTouchListener(new InvitationItemListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending share messages so none are handled after the fragment is destroyed.
        shareHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 为空的缺省页面
     *
     * @return 返回空布局的缺省页面
     */
    final View createEmptyView() {
        // Passing recyclerView as parent with attachToRoot false gives the inflated root its
        // layout params without adding it to the list.
        return LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView, false);
    }

    void praisePost(boolean showLoading, String nid, MultipleDynamicItem multipleDynamicItem, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("nid", nid);
        String url = "https://api.example?m=mobile&c=postapi&a=Praisepost";
        httpClient.post(url, params, showLoading, new PraiseCallback(this, multipleDynamicItem, position));
    }

    void applyPraise(MultipleDynamicItem item, int position) {
        // Parses the count string and adds one, so "12" becomes "13"; setting isPraise to "0"
        // makes a later tap show the already-liked toast instead of sending again.
        int praises = Integer.parseInt(item.getPraises()) + 1;
        item.setPraises(String.valueOf(praises));
        item.setIsPraise("0");
        adapter.notifyItemChanged(position);
    }

    void deletePost(boolean showLoading, String nid, int position, List list) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("nid", nid);
        String url = "https://api.example?m=mobile&c=postapi&a=delPost";
        httpClient.post(url, params, showLoading, new DeleteCallback(this, position, list));
    }

    void removeItem(int position, List<MultipleDynamicItem> list) {
        if (position >= 0) {
            // Removes the row from the passed list, then notifies the removal and a range change
            // from that position onward, so the later rows rebind with their new positions.
            list.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        }
    }

    /**
     * 解决接收分享成功消息
     */
    static class ShareHandler extends Handler {
        private Context context;

        ShareHandler(Context context) {
            Looper.getMainLooper();
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            String className = "UserHomeMyInvitation";
            // A what of 1 compares obj with each platform's NAME constant to pick the toast; a
            // name that matches none shows nothing.
            if (msg.what == 1) {
                Logger.info(className, "handleMessage: 分享成功");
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
}
