/*
 * Processes MainActivity's unread-message check. A reply with code "1111" shows or hides the
 * unread badge with the server's total, and may open the invite-code dialog when isInvitation is
 * "2". Whether that dialog may open comes from a per-uid boolean that defaults to true and is set
 * to false by MainActivityInviteCancelListener, so cancelling stops the prompt for that user.
 */
package com.dradevia.wknews.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.CommonConfigResult;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.PrefsUtils;

import okhttp3.Call;

class MainActivityNoticeCallback implements HttpHelper.HttpCallback {
    final MainActivity activity;

    MainActivityNoticeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.verbose(MainActivity.TAG,"请求是否有消息返回结果："+result);
        CommonConfigResult messageNotice=null;
        try{
            messageNotice = activity.gson.fromJson(result, CommonConfigResult.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

        if(messageNotice != null && messageNotice.getCode().equals("1111")){
            // An is_new of "1" shows the badge with the total; any other value, null included,
            // hides it but keeps its layout space (INVISIBLE).
            if(messageNotice.getIs_new() != null && messageNotice.getIs_new().equals("1")){
                activity.unreadBadge.setVisibility(View.VISIBLE);
                activity.unreadBadge.setText(messageNotice.getTotalNum());
            }else{
                activity.unreadBadge.setVisibility(View.INVISIBLE);
            }

            boolean inviteState = PrefsUtils.getBoolean2(UserInfoPrefs.getUserInfo(activity.context).getUid(),true);
            Logger.verbose(MainActivity.TAG,UserInfoPrefs.getUserInfo(activity.context).getUid()+"----------->"+inviteState);
            if(!TextUtils.isEmpty(messageNotice.getIsInvitation()) && messageNotice.getIsInvitation().equals("2")){
                //需要跳出邀请码填写界面
                if(inviteState){
                    activity.showInviteDialog();
                }
            }

        }else{
            // Unparsed or non-"1111" replies hide the badge with GONE, which also removes its
            // space.
            activity.unreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
