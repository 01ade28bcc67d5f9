/*
 * Shows a QR invite image loaded from the url extra and lets the user share a snapshot of the
 * surrounding layout to WeChat, QQ or Sina Weibo. launch puts the url into the intent, and
 * initView reads it and loads the image at 400 dp square with a placeholder. Each share button
 * captures shareLayout as it currently looks and hands the snapshot to ShareManager. A
 * ShareResultHandler then reports the outcome by message code.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.ScreenUtils;
import com.dradevia.wknews.util.ShareManager;

public class ShareScanActivity extends BaseFragmentActivity implements View.OnClickListener{
    private ImageView backButton;
    private TextView titleText;
    private ImageView qrImage;
    private ImageView wechatButton;
    private ImageView qqButton;
    private ImageView sinaButton;
    private LinearLayout shareLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_scan;
    }

    @Override
    protected void initView() {
        backButton=(ImageView)findViewById(R.id.title_left);
        titleText=(TextView)findViewById(R.id.title_middle);
        qrImage=(ImageView)findViewById(R.id.share_scan);
        wechatButton=(ImageView)findViewById(R.id.share_scan_wechat);
        qqButton=(ImageView)findViewById(R.id.share_scan_qq);
        sinaButton=(ImageView) findViewById(R.id.share_scan_sina);
        shareLayout=(LinearLayout)findViewById(R.id.share_scan_linear);

        qqButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleText.setText("二维码邀请");
        String qrUrl=getIntent().getStringExtra("url");
        // Width and height are both 400 dp converted to pixels, and empty_photo is passed as the
        // placeholder image.
        ImageLoader2.getInstance().loadResized(context, qrImage, qrUrl, ScreenUtils.dpToPx(context, 400.0F),ScreenUtils.dpToPx(context, 400.0F), R.mipmap.empty_photo);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean isShowProgress) {

    }

    /**
     * The url extra is the one initView reads; if it is left out, the image loader receives null.
     */
    public static void launch(Context context,String url) {
        Intent intent = new Intent(context, ShareScanActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.share_scan_wechat:
                // The capture happens at tap time, so the shared image is whatever the layout
                // shows at that moment, including the QR image if it has loaded.
                ShareManager.getInstance(context).share(context, Wechat.NAME, AppUtils.captureView(shareLayout),new ShareResultHandler());
                break;
            case R.id.share_scan_qq:
                ShareManager.getInstance(context).share(context, QQ.NAME, AppUtils.captureView(shareLayout),new ShareResultHandler());
                break;
            case R.id.share_scan_sina:
                ShareManager.getInstance(context).share(context, SinaWeibo.NAME, AppUtils.captureView(shareLayout),new ShareResultHandler());
                break;
        }
    }
    /**
     * Receives share results as messages: what equal to 1 means success and shows a toast, 2 means
     * failure and asks the user to check that the client is installed, and obj holds the platform
     * name. A new handler is created for each share.
     */
    class ShareResultHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                if (msg.obj.equals(WechatMoments.NAME)) {

                } else if (msg.obj.equals(QQ.NAME)) {

                } else if (msg.obj.equals(SinaWeibo.NAME)) {
                } else if (msg.obj.equals(Wechat.NAME)) {

                }
            } else if(msg.what==2){
                Toast.makeText(context,"分享失败,请检查客户端是否安装", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
