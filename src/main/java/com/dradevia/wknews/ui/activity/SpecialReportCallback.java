/*
 * Parses the special report reply with the page's Gson instance and writes the result straight
 * into the activity's views and its listEntities list, which initData then reads. Nothing is kept
 * in this class.
 */
package com.dradevia.wknews.ui.activity;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.SpecialReport;
import com.dradevia.wknews.util.ToastUtil;

import okhttp3.Call;

/**
 * Fills the special report page: header image and introduction, then the grouped news through
 * initData. The refresh header stops on every outcome.
 */
class SpecialReportCallback implements HttpHelper.HttpCallback {
    final SpecialReportActivity activity;

    SpecialReportCallback(SpecialReportActivity specialReportActivity) {
        this.activity = specialReportActivity;
    }

    @Override
    public void onSuccess(String response) {
        activity.ptrLayout.refreshComplete();
        SpecialReport report = null;
        try {
            // Malformed JSON leaves report null, which falls to the fixed toast below instead of
            // throwing.
            report = activity.gson.fromJson(response, SpecialReport.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // The code of this reply is a number, 1111 on success.
        if (report != null && report.getCode() == 1111) {
            ImageLoader2.getInstance().loadWithPlaceholder(activity.context, activity.headerImage,
                    report.getImg(), R.mipmap.empty_photo_500250);
            activity.headerText.setText(report.getIntroduction());
            // Clearing before adding keeps a second refresh from doubling the list. A null list
            // leaves the page with no grouped news.
            activity.listEntities.clear();
            if (report.getList() != null) {
                activity.listEntities.addAll(report.getList());
            }
            activity.initData();
        } else {
            // A null report means the body did not parse, so a fixed message is shown in place of
            // the server's desc.
            ToastUtil.show(report == null ? "专题数据请求失败" : report.getDesc());
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        activity.ptrLayout.refreshComplete();
    }
}
