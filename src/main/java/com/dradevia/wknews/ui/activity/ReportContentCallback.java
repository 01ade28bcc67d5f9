/*
 * Builds the list of report reasons from the server. The reply is parsed into ReportContentResult.
 * On code "1111", each reason is stored in reasonMap as content to id and added to
 * reportRadioGroup as a styled RadioButton. Parse errors or other codes only log a warning, and
 * network failures do nothing.
 */
package com.dradevia.wknews.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.ReportContentResult;
import com.dradevia.wknews.util.ScreenUtils;
import com.dradevia.wknews.util.Logger;

import java.util.List;

import okhttp3.Call;

class ReportContentCallback implements HttpHelper.HttpCallback {
    final ReportActivity activity;

    ReportContentCallback(ReportActivity reportActivity) {
        activity = reportActivity;
    }

    @Override
    public void onSuccess(String reportContent) {
        // Cleared on every reply, including failed ones, so reasonMap only ever holds reasons from
        // the latest reply.
        activity.reasonMap.clear();
        Logger.debug(ReportActivity.TAG, "请求举报原因结果：" + reportContent);
        ReportContentResult mode = null;
        try {
            mode = activity.gson.fromJson(reportContent, ReportContentResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (mode != null && mode.getCode().equals("1111")) {
            List<ReportContentResult.ReportConterntBean> list = mode.getData();
            if (list != null) {
                for (ReportContentResult.ReportConterntBean bean : list) {
                    // Keys are the display text, so the label that ReportRadioCheckListener stores
                    // can be mapped back to the id; equal texts keep only the later id.
                    activity.reasonMap.put(bean.getContent(), bean.getId());
                    RadioButton radioButton = new RadioButton(activity.context);
                    radioButton.setTextColor(activity.getResources().getColorStateList(R.color.selector_gb_text_color));
                    // A drawable over a null bitmap hides the radio circle, leaving only the
                    // padded text, whose color follows the selector's checked state.
                    radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
                    int p = ScreenUtils.dpToPx(activity.context, 16.0F);
                    radioButton.setPadding(p, p, p, p);
                    radioButton.setText(bean.getContent());
                    radioButton.setTextSize(16.0F);
                    activity.reportRadioGroup.addView(radioButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        } else {
            Logger.warn(ReportActivity.TAG, mode == null ? "请求举报内容失败" : mode.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }
}
