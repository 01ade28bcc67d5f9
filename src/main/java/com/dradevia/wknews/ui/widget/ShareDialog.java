/*
 * Builds a title-less, full-width dialog whose buttons each start a share through the ShareHelper
 * singleton. The setters only store strings, which are read when a button is tapped, so they must
 * be called before the user picks a target. Fields left unset stay as empty strings. onClick does
 * not dismiss the dialog itself.
 */
package com.dradevia.wknews.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dradevia.wknews.R;
import com.dradevia.wknews.util.ShareHelper;

/**
 * Share sheet with four targets. Each one forwards the stored title, description, link and image,
 * plus the caller's handler, to ShareHelper.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private TextView wechatMomentsView;
    private TextView wechatView;
    private TextView qqView;
    private TextView sinaView;

    private Context context;
    private Handler handler;

    /**
     * With empty-string defaults, a share started before any setter runs sends empty text rather
     * than null.
     */
    private String title = "";
    private String link = "";
    private String description = "";
    /**
     * Off by default, so Moments uses the title like the other targets.
     */
    private boolean useDescriptionForMoments = false;
    private String imageUrl = "";

    public ShareDialog(Context context, Handler handler) {
        super(context);

        this.context = context;
        this.handler = handler;

        // The title feature must be dropped before setContentView, because the platform rejects
        // window feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        initViews();

        // Window attributes are changed after the content is set, widening the dialog to the full
        // display width in pixels; for example, 1080 px on a 1080-wide screen.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUseDescriptionForMoments(boolean isUse) {
        useDescriptionForMoments = isUse;
    }

    private void initViews() {
        wechatMomentsView = ((TextView) findViewById(R.id.dialog_WechatMoments));
        wechatMomentsView.setOnClickListener(this);
        wechatView = ((TextView) findViewById(R.id.dialog_Wechat));
        wechatView.setOnClickListener(this);
        qqView = ((TextView) findViewById(R.id.dialog_QQ));
        qqView.setOnClickListener(this);
        sinaView = ((TextView) findViewById(R.id.dialog_sina));
        sinaView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_WechatMoments:
                // With useDescriptionForMoments set, the description is sent as title for this
                // target only; the stored title is kept for later clicks on other targets.
                String momentsTitle = title;
                if (useDescriptionForMoments) {
                    momentsTitle = description;
                }
                ShareHelper.getInstance(context).showShare(context, WechatMoments.NAME,
                        false, momentsTitle, description, "" + link, imageUrl, handler);
                break;
            case R.id.dialog_Wechat:
                ShareHelper.getInstance(context).showShare(context, Wechat.NAME,
                        false, title, description, "" + link, imageUrl, handler);
                break;
            case R.id.dialog_QQ:
                ShareHelper.getInstance(context).showShare(context, QQ.NAME,
                        false, title, description, "" + link, imageUrl, handler);
                break;
            case R.id.dialog_sina:
                // An empty or null description is replaced by the title. The change applies to
                // this share only.
                String sinaDescription = description;
                if (TextUtils.isEmpty(description)) {
                    sinaDescription = title;
                }
                // Weibo gets the link twice: appended after a space to the text, and again as the
                // link argument. For example, an empty description, title "News" and link "u" send
                // the text "News u".
                ShareHelper.getInstance(context).showShare(context, SinaWeibo.NAME,
                        false, title, sinaDescription + " " + link, "" + link, imageUrl, handler);
                break;
            default:
                break;
        }
    }
}
