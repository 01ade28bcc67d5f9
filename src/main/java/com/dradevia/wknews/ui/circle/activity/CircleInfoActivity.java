/*
 * Shows one circle's details to the logged-in user: the circle id comes from the launching intent,
 * a server request fills the header, counts, description and member avatar row, and the dissolve
 * and edit controls appear only when the user's uid matches the circle master's uid. Clicks are
 * routed through one dispatcher to the member list, the master's home page, the share dialog, the
 * edit screen, or a confirm dialog for quitting or dissolving. Share results come back through a
 * static Handler that holds the activity weakly, shows a toast and records an analytics event for
 * each platform. A successful quit or dissolve finishes both this activity and the one just before
 * it in ActivityStackManager's list.
 */
package com.dradevia.wknews.ui.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.observer.ResultObserver;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.activity.BaseFragmentActivity;
import com.dradevia.wknews.ui.activity.UserHomePageActivity;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.dradevia.wknews.ui.circle.bean.CircleInformationData;
import com.dradevia.wknews.ui.circle.bean.CircleInformationResult;
import com.dradevia.wknews.ui.circle.bean.CircleMember;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.util.ActivityStackManager;
import com.dradevia.wknews.util.AnalyticsHelper;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Des: 圈子详情页（圈子信息）
 */
public class CircleInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Intent extra key, written by startActivity and read in onCreate, so both sides must use this
     * same constant.
     */
    private static final String CIRCLE_ID_KEY = "circleIdKey";
    /**
     * Null until the first successful response fills it, and handed unchanged to the edit screen
     * when edit is clicked.
     */
    CircleInfo circleDetail;
    private String mCircleID;
    private ImageView mIvCircleAvatar;
    private TextView mTvCircleName;
    private TextView mTvJoinNumber;
    private TextView mTvPostNum;
    private TextView mTvCircleDesc;
    private ImageView mIvCircleMasterAvatar;
    private TextView mTvCircleMemberNumber;
    private RecyclerView mRecycler;
    private CircleMemberAvatarAdapter mAdapter;
    /**
     * Uid of the circle master from the last response, used both for the master check in
     * isCircleMaster and as the target of the master avatar click.
     */
    private String mCircleMasterUid;
    private TextView mTvQuitCircle;
    private TextView mTvDissolutionCircle;
    /**
     * Sent as the third argument of the exit-or-delete request: the dissolve dialog passes this
     * value and the quit dialog passes EXIT_CIRCLE_FLAG.
     */
    private static final String DELETE_CIRCLE_FLAG = "dele";
    private static final String EXIT_CIRCLE_FLAG = "exit";
    private LinearLayout mLinearShareCircle;
    private TextView mTvShareCircle;
    private LinearLayout mLinearEditCircle;
    /**
     * Kept as a field so ShareHandler can read it through its weak reference when it records a
     * share event.
     */
    private String circleName;
    private TextView mTvEditCircle;

    /**
     * Filled from the response and passed to ShareDialog unchanged, so they stay null if share is
     * clicked before data arrives.
     */
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;

    /**
     * Created in onCreate and passed to every ShareDialog, so share outcomes are delivered to
     * ShareHandler.handleMessage.
     */
    private ShareHandler mHandler;

    /**
     * Assigns every view field and wires clicks; it must run before a response or click is
     * handled, because those paths write to and read these fields.
     */
    private void assignViews() {
        mIvCircleAvatar =  findViewById(R.id.iv_circle_avatar);
        mTvCircleName =  findViewById(R.id.tv_circle_name);
        mTvJoinNumber =  findViewById(R.id.tv_join_number);
        mTvPostNum =  findViewById(R.id.tv_post_num);
        mTvCircleDesc =  findViewById(R.id.tv_circle_desc);
        mIvCircleMasterAvatar =  findViewById(R.id.iv_circle_master_avatar);
        mTvCircleMemberNumber =  findViewById(R.id.tv_circle_member_number);
        mTvQuitCircle =  findViewById(R.id.tv_quit_circle);
        mTvDissolutionCircle =  findViewById(R.id.tv_dissolution_circle);
        mLinearShareCircle =  findViewById(R.id.linear_share_circle);
        mTvShareCircle = findViewById(R.id.tv_share_circle);
        mLinearEditCircle =  findViewById(R.id.linear_edit_circle);
        mTvEditCircle = findViewById(R.id.tv_edit_circle);

        LinearLayout linearCircleMember =  findViewById(R.id.linear_circle_member);
        linearCircleMember.setOnClickListener(this);

        mRecycler =  findViewById(R.id.recycler_view);
        // Horizontal and not reversed, so member avatars form a single row in server order.
        mRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Must come after mRecycler is assigned, since initAdapter sets the adapter on it.
        initAdapter();

        mIvCircleMasterAvatar.setOnClickListener(this);

    }

    /**
     * Starts empty; requestData later replaces the list with setNewData. Tapping any avatar
     * ignores its position and opens the full member list.
     */
    private void initAdapter() {
        mAdapter = new CircleMemberAvatarAdapter(
                context,
                R.layout.item_circle_member_avatar,
                new ArrayList<>());

        mRecycler.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                jumpToMemberNumberPage();
            }
        });
    }

    /**
     * Non-static inner class, so convert loads images with the activity's context field; null
     * items are skipped rather than bound.
     */
    private class CircleMemberAvatarAdapter extends BaseQuickAdapter<CircleMember, BaseViewHolder> {

        private Context mContext;

        public CircleMemberAvatarAdapter(Context context, int layoutResId, List<CircleMember> data) {
            super(layoutResId, data);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, CircleMember item) {
            if (item != null) {
                String avatarUrl = item.getImg();
                CircleImageView imageView =  helper.getView(R.id.iv_user_avatar);
                ImageLoader2.getInstance().load2(context, imageView, avatarUrl);
            }
        }
    }
    /**
     * Shared by the member row click and the avatar item click, both opening the member list for
     * mCircleID.
     */
    private void jumpToMemberNumberPage() {
        CircleMemberActivity.startActivity(context, mCircleID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is absent, and that value is then sent as the
        // circle id in requests.
        mCircleID = getIntent().getStringExtra(CIRCLE_ID_KEY);
        // Built before any share dialog can be opened, so the dialog always receives a non-null
        // handler.
        mHandler = new ShareHandler(context, this);
        // Loads as soon as the activity is created; this override never reads the isRefresh flag.
        requestData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_infomation;
    }

    /**
     * Wires the title-bar back area and the action views to onClick, which handles all of them in
     * one switch.
     */
    @Override
    protected void initView() {
        LinearLayout layoutTitleLeft =   findViewById(R.id.title_left_layout);
        layoutTitleLeft.setOnClickListener(this);
        TextView tvTitle =  findViewById(R.id.title_middle);
        tvTitle.setText(R.string.circle_info);

        assignViews();

        mTvQuitCircle.setOnClickListener(this);
        mTvDissolutionCircle.setOnClickListener(this);
        mTvShareCircle.setOnClickListener(this);
        mTvEditCircle.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Requests the circle's info for the current uid and circle id; ioToMain runs the call off the
     * main thread and delivers on it, and bindUntilEvent(DESTROY) drops the result once the
     * activity is destroyed so views are not updated afterwards.
     */
    @Override
    protected void requestData(boolean isRefresh) {
        ApiClient.getService(context).getCircleInformation(
                UserInfoPrefs.getUserInfo(context).getUid(), mCircleID)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CircleInformationResult>() {
                    @Override
                    protected void onSuccess(CircleInformationResult circleInformationResult) {
                        // Views change only for a non-null ok result with non-null data; a non-ok
                        // result toasts its desc, and a null result toasts a fixed failure
                        // message.
                        if (circleInformationResult != null && circleInformationResult.isOk()) {
                            CircleInformationData data = circleInformationResult.getData();
                            if (data != null) {
                                circleDetail = data.getCircleDetail();
                                String path = circleDetail.getPath();
                                circleName = circleDetail.getTitle();
                                String circleNumber = circleDetail.getJoins();
                                String postNumber = circleDetail.getPosts();
                                String circleDescription = circleDetail.getIntro();
                                String imgPath = circleDetail.getImg();
                                mCircleMasterUid = circleDetail.getUid();
                                String isJoin = circleDetail.getIsAttention();

                                mShareContent = circleDetail.getShareContent();
                                mShareTitle = circleDetail.getShareTitle();
                                mShareUrl = circleDetail.getShareUrl();

                                // The circle avatar loads from path, while the master avatar below
                                // loads from the img field.
                                ImageLoader2.getInstance().load2(context, mIvCircleAvatar, path);
                                SpannableStringBuilder builder = SpanBuilder.of(circleName).bold().build();
                                mTvCircleName.setText(builder);

                                // For example, joins "12" shows "12人关注" in the join line, while
                                // the member count view shows the bare "12".
                                String joinNumber = String.format("%s%s", circleNumber, "人关注");
                                mTvCircleMemberNumber.setText(circleNumber);
                                mTvJoinNumber.setText(joinNumber);
                                String postNum = String.format("%s%s", postNumber, "条帖子");
                                mTvPostNum.setText(postNum);
                                mTvCircleDesc.setText(circleDescription);
                                ImageLoader2.getInstance().load2(context, mIvCircleMasterAvatar, imgPath);

                                List<CircleMember> circleUsersList = data.getCircleUsersList();
                                // A null member list leaves whatever the adapter already shows.
                                if (circleUsersList != null){
                                    mAdapter.setNewData(circleUsersList);
                                }

                                // isAttention "1" hides the quit button and "2" shows it, compared
                                // case-insensitively; any other value leaves its visibility
                                // unchanged.
                                isCircleMaster(mCircleMasterUid);
                                if (isJoin.equalsIgnoreCase("1")) {
                                    mTvQuitCircle.setVisibility(View.GONE);
                                } else if (isJoin.equalsIgnoreCase("2")) {
                                    mTvQuitCircle.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            String msg = circleInformationResult == null ? "获取圈子资料失败" : circleInformationResult.getDesc();
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {

                    }
                });
    }

    /**
     * Compares the logged-in uid with the master uid, ignoring case: a match shows dissolve and
     * edit, and any other user has them hidden. Share is visible in both cases.
     */
    private void isCircleMaster(String circleMasterUid) {
        if (UserInfoPrefs.getUserInfo(context).getUid().equalsIgnoreCase(circleMasterUid)) {
            mTvDissolutionCircle.setVisibility(View.VISIBLE);
            mLinearEditCircle.setVisibility(View.VISIBLE);
            mLinearShareCircle.setVisibility(View.VISIBLE);
        } else {
            mTvDissolutionCircle.setVisibility(View.GONE);
            mLinearEditCircle.setVisibility(View.GONE);
            mLinearShareCircle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single dispatcher for the title back area, the member row, the master avatar and the four
     * action views registered in initView and assignViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.linear_circle_member:
                jumpToMemberNumberPage();
                break;
            case R.id.iv_circle_master_avatar:
                UserHomePageActivity.start(context, mCircleMasterUid);
                break;
            case R.id.tv_quit_circle:
                // The quit and dissolve confirm dialogs differ only in their message and in the
                // flag their confirm passes to exitOrDeleteCircle.
                MessageDialog exitDtailDialog = new MessageDialog(context, "", "确定退出圈子？", "取消","确定", new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onConfirm(int flag) {
                        exitOrDeleteCircle(EXIT_CIRCLE_FLAG);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                break;
            case R.id.tv_dissolution_circle:
                MessageDialog deleteDetailDialog = new MessageDialog(context, "", "确定解散圈子？", "取消","确定", new MessageDialog.MessageDialogListener() {
                    @Override
                    public void onConfirm(int flag) {
                        exitOrDeleteCircle(DELETE_CIRCLE_FLAG);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });

                break;
            case R.id.tv_share_circle:
                // The dialog takes title, link and description from the last response and reports
                // outcomes to mHandler, where ShareHandler turns them into toasts and analytics
                // events.
                ShareDialog shareDialog = new ShareDialog(context, mHandler);
                shareDialog.setTitle(mShareTitle);
                shareDialog.setLink(mShareUrl);
                shareDialog.setDescription(mShareContent);
                shareDialog.setUseDescriptionForMoments(true);
                shareDialog.show();
                break;
            case R.id.tv_edit_circle:
                // Passes the circle object from the last response, or null if none has arrived
                // yet.
                CircleEditActivity.StartCircleEditActivity(context,circleDetail);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the flag with the uid and circle id. On an ok result it toasts the desc, finishes the
     * entry just before the last one in the manager's list after removing it there, then finishes
     * this activity. For example, a list of size 3 finishes index 1; with a single entry only this
     * activity finishes. A non-ok result toasts its desc, or a fixed failure text when the result
     * is null.
     */
    private void exitOrDeleteCircle(String flag) {
        ApiClient.getService(context).exitOrDeleteCircle(UserInfoPrefs.getUserInfo(context).getUid(), mCircleID,flag)
                .compose(RxSchedulers.ioToMain())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult httpResult) {
                        if (httpResult != null && httpResult.isOk()){
                            String desc = httpResult.getDesc();
                            ToastUtil.show(desc);

                            List<Activity> activities = ActivityStackManager.getActivities();
                            assert activities != null;

                            Activity activity = activities.size() > 1 ? activities.get(activities.size() - 2) : null;//获得到上一个Activity，再finish；
                            if (activity != null){
                                ActivityStackManager.removeActivity(activity);
                                activity.finish();
                            }
                            finish();
                        }else {
                            String desc = httpResult == null ? "失败": httpResult.getDesc();
                            ToastUtil.show(desc);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {

                    }
                });
    }


    /**
     * Static, and holds the activity only through a WeakReference, so queued share messages do not
     * keep it alive. what 1 means success, with the platform name in msg.obj; what 2 means
     * failure.
     */
    private static class ShareHandler extends Handler {
        private Context context;
        //弱引用
        WeakReference<CircleInfoActivity> weakReference;

        ShareHandler(Context context, CircleInfoActivity circleInfoActivity) {
            Looper.getMainLooper();
            this.context = context;
            weakReference = new WeakReference<>(circleInfoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // If the activity has already been collected, a success message is dropped without
                // a toast or an event.
                CircleInfoActivity activity = weakReference.get();
                if (activity == null) {
                    return;
                }
                String circleID = activity.mCircleID;
                String circleName = activity.circleName;
                // Each branch differs only in the toast text and the channel label passed to
                // buildShareEvent, with content type "圈子" and this circle's id and name; a
                // platform name matching no branch does nothing.
                if (msg.obj.equals(WechatMoments.NAME)) {
                    ToastUtil.show("微信朋友圈分享成功");
                    JSONObject jsonObject  = AnalyticsHelper.getInstance(context).buildShareEvent("", "", "圈子", circleID, circleName,"朋友圈", "圈子详情列表");
                    ZhugeSDK.getInstance().track(context,"内容分享",jsonObject);
                } else if (msg.obj.equals(QQ.NAME)) {
                    ToastUtil.show("QQ分享成功");
                    JSONObject jsonObject = AnalyticsHelper.getInstance(context).buildShareEvent("", "", "圈子", circleID, circleName,"qq好友", "圈子详情列表");
                    ZhugeSDK.getInstance().track(context,"内容分享",jsonObject);
                } else if (msg.obj.equals(SinaWeibo.NAME)) {
                    ToastUtil.show("微博分享成功");
                    JSONObject jsonObject  = AnalyticsHelper.getInstance(context).buildShareEvent("", "", "圈子", circleID, circleName,"新浪微博", "圈子详情列表");
                    ZhugeSDK.getInstance().track(context,"内容分享",jsonObject);
                } else if (msg.obj.equals(Wechat.NAME)) {
                    ToastUtil.show("微信分享成功");
                    JSONObject jsonObject  = AnalyticsHelper.getInstance(context).buildShareEvent("", "", "圈子", circleID, circleName,"微信好友", "圈子详情列表");
                    ZhugeSDK.getInstance().track(context,"内容分享",jsonObject);
                }
            } else if (msg.what == 2) {
                // The failure toast needs no activity state, so it is shown even after the
                // activity is gone.
                ToastUtil.show("分享失败,请检查客户端是否安装");
            }
        }
    }

    /**
     * Entry point for other screens; the circle id is stored under CIRCLE_ID_KEY and read back in
     * onCreate.
     */
    public static void startActivity(Context context, String circleId) {
        Intent intent = new Intent(context, CircleInfoActivity.class);
        intent.putExtra(CIRCLE_ID_KEY, circleId);
        context.startActivity(intent);
    }
}
