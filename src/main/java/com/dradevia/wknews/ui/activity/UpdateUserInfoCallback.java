/*
 * Applies the result of saving the user profile. When the reply parses with code "1111", it hides
 * the save button and stores the returned avatar if it is non-empty. It then stores the
 * introduction from detailEdit and the trimmed nickname from nameEdit in UserInfoPrefs, and shows
 * "修改成功". Otherwise it toasts the server description or a fixed failure text; network failures are
 * only logged.
 */
package com.dradevia.wknews.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.UpdateUserInfo;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

class UpdateUserInfoCallback implements HttpHelper.HttpCallback {
    final UserInfoActivity activity;

    UpdateUserInfoCallback(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public void onSuccess(String json) {
        UpdateUserInfo infos = null;
        try {
            infos = activity.gson.fromJson(json, UpdateUserInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (infos != null && infos.getCode().equals("1111")) {
            activity.saveButton.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(infos.getImg())) {
                UserInfoPrefs.saveAvatar(activity.context, infos.getImg());
            }
            // The introduction is saved even when empty, while a blank nickname is skipped, so the
            // nickname stored earlier stays.
            UserInfoPrefs.saveIntroduction(activity.context, activity.detailEdit.getText().toString());
            if (!TextUtils.isEmpty(activity.nameEdit.getText().toString().trim())) {
                UserInfoPrefs.saveNickname(activity.context, activity.nameEdit.getText().toString().trim());
            }
            ToastUtil.show("修改成功");
        } else {
            String info = infos == null ? "修改用户信息失败" : infos.getDesc();
            ToastUtil.show(info);
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        Logger.error(UserInfoActivity.TAG, e.getMessage());
    }
}
