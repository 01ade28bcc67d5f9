/*
 * FansApi subclass that reports the result of a follow-state change for NoticeFocusActivity as a
 * toast.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;

import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ToastUtil;

class NoticeFocusCallback extends FansApi {
    final NoticeFocusActivity activity;

    NoticeFocusCallback(NoticeFocusActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.verbose(NoticeFocusActivity.TAG,"关注状态修改结果："+result);
        HttpResult httpResult = null;
        try{
            // Uses the inherited gson, and any parse exception leaves the result null.
            httpResult = gson.fromJson(result,HttpResult.class);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(httpResult != null && httpResult.getCode().equals("1111")){
            ToastUtil.show(httpResult.getDesc());
        }else{
            // The fixed fallback text is replaced by the server's description whenever a reply was
            // parsed, even one without code "1111".
            String tips = "关注状态修改失败";
            if(httpResult != null){
                tips = httpResult.getDesc();
            }
            ToastUtil.show(tips);
        }
    }
}
