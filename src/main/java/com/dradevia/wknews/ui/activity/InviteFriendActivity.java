/*
 * Shows the user's invitation page. On creation it posts the user's uid to the invitation
 * endpoint, and InviteFriendInfoCallback is handed this activity to handle the reply. Two share
 * buttons open a ShareDialog whose results come back to ShareHandler as messages. The fill-code
 * button opens a dialog whose OK listener is given this activity, which exposes fillInviteCode.
 * The invite code and share texts sit in package-visible fields read by the click handler, and the
 * dialog and its tips view are kept in fields so listeners built with this activity can reach
 * them.
 */
package com.dradevia.wknews.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请试用
 */
public class InviteFriendActivity extends BaseFragmentActivity implements View.OnClickListener {

    static final String TAG = InviteFriendActivity.class.getSimpleName();

    /**
     * Rebuilt on every fill-code tap, so it refers only to the latest dialog.
     */
    Dialog fillCodeDialog;
    TextView tipsView;
    ImageView qrCodeView; // 二维码
    TextView inviteNumberView;
    TextView inviteCodeView;
    TextView fillCodeButton; // 填写邀请码
    /**
     * Sharing is offered only while this holds text, and the same value is used as the share link.
     */
    String inviteCode;
    String shareTitle; // 分享标题
    String shareContent; // 分享内容
    private ShareHandler shareHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Issued right after the base onCreate, with no loading dialog.
        requestInviteInfo(false, UserInfoPrefs.getUserInfo(context).getUid());
        // Created on the thread running onCreate, so share result messages are handled on that
        // thread.
        shareHandler = new ShareHandler(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initView() {
        LinearLayout backView = (LinearLayout) findViewById(R.id.title_left_layout);
        TextView titleView = (TextView) findViewById(R.id.title_middle);
        assert titleView != null;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.string_invite_friend);
        ImageView shareView = (ImageView) findViewById(R.id.title_right);
        assert shareView != null;
        shareView.setVisibility(View.VISIBLE);
        shareView.setImageResource(R.mipmap.ic_share);

        assert backView != null;
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        inviteNumberView = (TextView) findViewById(R.id.tv_invite_number);
        qrCodeView = (ImageView) findViewById(R.id.iv_qr);
        TextView bottomShareView = (TextView) findViewById(R.id.tv_bottom_share);
        assert bottomShareView != null;
        bottomShareView.setOnClickListener(this);

        fillCodeButton = (TextView) findViewById(R.id.tv_fill_invite_code);
        assert fillCodeButton != null;
        fillCodeButton.setOnClickListener(this);
        inviteCodeView = (TextView) findViewById(R.id.tv_invite_code);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean showDialog) {
    }


    private void requestInviteInfo(boolean showDialog, String uid) {
        String url = "https://service.example?m=mobile&c=userinvitation&a=index";
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        requestManager.post(url, params, showDialog, new InviteFriendInfoCallback(this));
    }

    /**
     * Posts the uid and the entered code; InviteCodeSubmitCallback is handed this activity to act
     * on the result.
     */
    final void fillInviteCode(boolean showDialog, String uid, String code) {
        String url = "https://service.example?m=mobile&c=userinvitation&a=fillCode";
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("code", code);
        requestManager.post(url, params, showDialog, new InviteCodeSubmitCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            // The title share icon and the bottom share text both lead into the same branch.
            case R.id.title_right: // 分享
            case R.id.tv_bottom_share:
                if (!TextUtils.isEmpty(inviteCode)) {
                    ShareDialog shareDialog = new ShareDialog(context, shareHandler);
                    shareDialog.setImageUrl("");
                    // Defaults are written back into the fields, so later shares reuse them unless
                    // other text is set first.
                    if (TextUtils.isEmpty(shareTitle)){
                        shareTitle = "HI,快来下载“实况APP”,同城生活资讯一网打尽";
                    }
                    if (TextUtils.isEmpty(shareContent)){
                        shareContent = "生活场景随手发布，社区交友实时分享";
                    }
                    shareDialog.setTitle(shareTitle);
                    shareDialog.setDescription(shareContent);
                    // The invite code itself is passed as the share link.
                    shareDialog.setLink(inviteCode);
                    shareDialog.show();
                } else {
                    // Shown while no invite code is available yet.
                    ToastUtil.show("分享数据有问题");
                }
                break;
            case R.id.tv_fill_invite_code:
                // A new dialog is built on each tap and stored here, replacing any earlier
                // reference.
                fillCodeDialog = new Dialog(context, R.style.DialogTheme);
                View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_input_invite_code, null);
                EditText editText = (EditText) contentView.findViewById(R.id.dialog_edit);
                // The watcher and the OK listener get the same EditText, so both read the code the
                // user types.
                editText.addTextChangedListener(new CodeTextWatcher(this, editText));
                tipsView = (TextView) contentView.findViewById(R.id.tv_tips);
                Button dialogOk = (Button) contentView.findViewById(R.id.dialog_ok);
                dialogOk.setOnClickListener(new InviteCodeClickListener(this, editText));
                Button dialogCancel = (Button) contentView.findViewById(R.id.dialog_cancel);
                dialogCancel.setOnClickListener(new DismissDialogClickListener(this));
                // A tap outside does not dismiss it; the cancel button's
                // DismissDialogClickListener is the way out wired here.
                fillCodeDialog.setCanceledOnTouchOutside(false);
                fillCodeDialog.setContentView(contentView);
                fillCodeDialog.show();
                break;
            default:
                break;
        }
    }

    /** 分享回调 */
    private static class ShareHandler extends Handler {

        private Context context;

        ShareHandler(Context context) {
            Looper.getMainLooper();
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // On success obj must be non-null, since equals is called on it; a platform name other
            // than the four checked shows no toast.
            if (msg.what == 1) {
                Logger.debug(TAG, "handleMessage: 分享成功");
                if (msg.obj.equals(WechatMoments.NAME)){
                    ToastUtil.show("微信朋友圈分享成功");
                }else if (msg.obj.equals(QQ.NAME)){
                    ToastUtil.show("QQ分享成功");
                }else if (msg.obj.equals(SinaWeibo.NAME)){
                    ToastUtil.show("微博分享成功");
                }else if (msg.obj.equals(Wechat.NAME)){
                    ToastUtil.show("微信分享成功");
                }

            } else if (msg.what == 2) {
                ToastUtil.show("分享失败,请检查客户端是否安装");
            }
        }
    }
}
