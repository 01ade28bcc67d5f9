/*
 * Fills InviteFriendActivity from the invite-info reply. The parsed InviteFriendResult supplies
 * the bold invite count and a QR image loaded at half the screen width. It also supplies the bold
 * code text, the values stored in activity.inviteCode, shareTitle and shareContent, and the
 * visibility of fillCodeButton. A failed parse or a code other than "1111" only toasts. A
 * transport failure is only logged, and the views keep what they had.
 */
package com.dradevia.wknews.ui.activity;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.InviteFriendResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ScreenUtils;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class InviteFriendInfoCallback implements HttpHelper.HttpCallback {
    final InviteFriendActivity activity;

    InviteFriendInfoCallback(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info(InviteFriendActivity.TAG, "邀请好友接口：" + result);
        InviteFriendResult inviteFriendResult = null;
        try {
            inviteFriendResult = activity.gson.fromJson(result, InviteFriendResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (null != inviteFriendResult && inviteFriendResult.getCode().equals("1111")) {
            //邀请人数:
            String invite_count = inviteFriendResult.getInvite_count();
            SpannableStringBuilder spannableString_count = null;
            // A null or empty count is shown as 0, so the line always reads label, colon, number.
            if (TextUtils.isEmpty(invite_count)) {
                spannableString_count = SpanBuilder.of(String.format("%s : %s",
                        activity.getString(R.string.inviteFriend_count_tips), "0"))
                        .bold().build();

            } else {
                spannableString_count = SpanBuilder.of(String.format("%s : %s",
                        activity.getString(R.string.inviteFriend_count_tips), invite_count))
                        .bold().build();
            }
            activity.inviteNumberView.setText(spannableString_count);
            //邀请二维码
            String url = inviteFriendResult.getUrl();
            // A null or empty URL skips loading, so qrCodeView keeps whatever image it had.
            if (null != url && url.length() > 0) {
                int screenWidth = ScreenUtils.getScreenWidth(activity.context);
                // Square target of half the screen width, e.g. a 1080 px wide screen loads the
                // image at 540 by 540.
                int width = screenWidth / 2;
                ImageLoader2.getInstance().loadResized(activity.context, activity.qrCodeView,
                        url, width, width, R.mipmap.empty_photo);
            }
            //分享码
            SpannableStringBuilder spannableString_code = SpanBuilder.of(inviteFriendResult.getTel()).bold().build();
            // The text shown here comes from getTel().
            activity.inviteCodeView.setText(spannableString_code);
            // inviteCode holds getFenxiangurl(), which is a different value from the text shown in
            // inviteCodeView.
            activity.inviteCode = inviteFriendResult.getFenxiangurl();
            //分享内容
            activity.shareTitle = inviteFriendResult.getShareTitle();
            activity.shareContent = inviteFriendResult.getShareContent();
            String desc = inviteFriendResult.getDesc();
            Logger.info(InviteFriendActivity.TAG, desc);

            String isinvitation = inviteFriendResult.getIsinvitation();
            // An empty value, or any value other than "1" or "2", leaves fillCodeButton's
            // visibility unchanged.
            if (!TextUtils.isEmpty(isinvitation)) {
                if (isinvitation.equals("1")) {   //已经填了邀请码
                    activity.fillCodeButton.setVisibility(View.GONE);
                } else if (isinvitation.equals("2")) {   //还没有填写邀请码
                    activity.fillCodeButton.setVisibility(View.VISIBLE);
                }
            }

        } else {
            String desc = null == inviteFriendResult ? "提交失败" : inviteFriendResult.getDesc();
            ToastUtil.show(desc);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // Only logs the message; the user sees nothing, and the views keep their current content.
        Logger.error(InviteFriendActivity.TAG, e.getMessage());
    }
}
