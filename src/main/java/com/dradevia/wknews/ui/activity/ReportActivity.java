/*
 * Lets a user report a piece of content. start() packs the report type and content id into intent
 * extras, and onCreate reads them back. onCreate then fetches the report reasons through
 * ReportContentCallback and attaches ReportRadioCheckListener to the radio group. reasonMap and
 * selectedReasonId are package-visible, so those helper classes built with this activity can reach
 * them. The report button starts disabled. Tapping it maps the selected key through reasonMap and
 * posts it with the uid, type and content id to ReportSubmitCallback.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报
 */

public class ReportActivity extends BaseFragmentActivity implements View.OnClickListener {

    static final String TAG = ReportActivity.class.getSimpleName();

    RadioGroup reportRadioGroup;
    TextView reportButton;
    private String reportType;
    private String reportContent;

    Map<String, String> reasonMap = new HashMap<>();
    String selectedReasonId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These keys must match the ones written in start(). A missing extra yields null.
        reportType = getIntent().getStringExtra("report_type_key");
        reportContent = getIntent().getStringExtra("report_content_key");

        // Uses reportRadioGroup, so the base class must have bound the views through initView by
        // the end of super.onCreate.
        requestData(true);
        setupRadioListener();
    }

    /**
     * 设置RadioGroup监听 onCheckedChangeListener
     */
    private void setupRadioListener() {
        reportRadioGroup.setOnCheckedChangeListener(new ReportRadioCheckListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initView() {
        TextView titleText = (TextView) findViewById(R.id.title_middle);
        assert titleText != null;
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("举报");

        reportRadioGroup = (RadioGroup) findViewById(R.id.ar_radio_group);
        reportButton = (TextView) findViewById(R.id.ar_tv_report);
        assert reportButton != null;
        reportButton.setEnabled(false);
        reportButton.setOnClickListener(this);

        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        assert leftLayout != null;
        leftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void requestData(boolean isProgress) {
        // The isProgress argument is not passed on; the reason list is fetched with the progress
        // flag set to false.
        requestManager.get("https://my.newsapp.example?m=mobile&c=postapi&a=getReportContent", false, new ReportContentCallback(this));
    }


    /**
     * 提交举报信息
     *
     * @param isProgress   是否显示进度
     * @param uid          用户id
     * @param reasonId     举报原因id
     * @param reportType   举报的栏目类型
     * @param reportNaveId 举报的栏目Id号
     */
    private void submitReport(boolean isProgress, String uid, String reasonId, String reportType, String reportNaveId) {
        // reportNaveId is sent under the key "contentId" and reasonId under "reasonId". A null
        // argument is stored as a null value.
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", reportType);
        map.put("reasonId", reasonId);
        map.put("contentId", reportNaveId);
        requestManager.post("https://my.newsapp.example?m=mobile&c=postapi&a=submitReportContent", map, isProgress, new ReportSubmitCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;
            case R.id.ar_tv_report:
                // 提交
                String reasonId = reasonMap.get(selectedReasonId);
                String uid = UserInfoPrefs.getUserInfo(context).getUid();
                submitReport(false, uid, reasonId, reportType, reportContent);
                break;
        }
    }

    /**
     * Use this helper to open the screen so that both extras are set under the keys onCreate
     * reads.
     */
    public static void start(Context context, String reportType, String reportContent) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("report_type_key", reportType);
        intent.putExtra("report_content_key", reportContent);
        context.startActivity(intent);
    }
}
