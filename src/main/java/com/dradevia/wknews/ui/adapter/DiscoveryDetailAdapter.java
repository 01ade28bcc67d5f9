/*
 * Renders a post-detail list of three row types: the author header (type 0), the post body in a
 * WebView (type 1) and comments (type 3). The WebView row stores its view in a field. The pause,
 * resume, destroy and sendClientUid methods act on that field, and DetailWebViewClient and the
 * JsInterface bridge use it too. Page script reaches the app through JsInterface under the name
 * "HTMLOUT" to request login or to report the content height, which the bridge turns into the
 * WebView's layout height. contentHeightLoaded is shared with DetailWebViewClient so the height
 * script runs only once.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.ui.activity.DiscoveryDetailActivity;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.bean.BriefCommentData;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.ui.bean.MultipleDisDetailItem;
import com.dradevia.wknews.ui.widget.BriefCommentView;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.util.DateUtils;

import java.util.Date;
import java.util.List;

public class DiscoveryDetailAdapter extends BaseMultiItemQuickAdapter<MultipleDisDetailItem, BaseViewHolder> {

    static final String TAG = DiscoveryDetailAdapter.class.getSimpleName();
    /**
     * Set by DetailWebViewClient after it injects the height script and never reset, so later page
     * loads in this adapter are not re-measured.
     */
    boolean contentHeightLoaded = false;
    /**
     * WebView of the most recently bound type-1 row; null until such a row is bound.
     */
    WebView webView;
    Context context;

    public DiscoveryDetailAdapter(Context context,List<MultipleDisDetailItem> data) {
        super(data);
        this.context = context;
        // Item types map to layouts here; an item whose type is not 0, 1 or 3 has no layout
        // registered.
        addItemType(0, R.layout.include_discovery_person_info);
        addItemType(1, R.layout.item_discover_detail_webview);
        addItemType(3, R.layout.item_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleDisDetailItem item) {
        switch (helper.getItemViewType()) {
            case 0: {
                MultipleDisDetailItem.PersonInfoData person = item.getPersonInfoData();
                if (person != null) {
                    String time = person.getTime();
                    // Appending "000" turns a seconds timestamp into milliseconds: "1600000000"
                    // becomes 1600000000000.
                    String strTime = DateUtils.formatRelativeTime(new Date(Long.valueOf(time + "000")));
                    // The right button and the avatar are registered for the adapter's child-click
                    // callback.
                    helper.setText(R.id.item_tv_username, person.getUserName())
                            .setText(R.id.item_tv_time, strTime)
                            .addOnClickListener(R.id.item_tv_right)
                            .addOnClickListener(R.id.info_iv_avatar);
                    // 显示浏览次数
                    TextView tvBrowse = helper.getView(R.id.item_tv_distance);
                    // The browse-count view is hidden on bind. Its icon is sized from the
                    // drawable's minimum width and height, and its text is the browse count.
                    tvBrowse.setVisibility(View.GONE);
                    Drawable browseDrawable = context.getResources().getDrawable(R.mipmap.ic_discover_browse);
                    browseDrawable.setBounds(0, 0, browseDrawable.getMinimumWidth(), browseDrawable.getMinimumHeight());
                    tvBrowse.setCompoundDrawablesWithIntrinsicBounds(browseDrawable, null, null, null);
                    tvBrowse.setText(person.getBrowse());
                    ImageLoader2.getInstance().loadWithPlaceholder(context,
                            (CircleImageView) helper.getView(R.id.info_iv_avatar),person.getUserImg(),
                            R.mipmap.ic_discover_user_avatar);
                    // 隐藏右侧按钮
                    TextView tvRight = helper.getView(R.id.item_tv_right);
                    tvRight.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {
                // Each bind of this row overwrites the field, so the lifecycle methods follow the
                // latest bound WebView.
                webView = helper.getView(R.id.webview);
                // The "HTMLOUT" name must match the name the page and DetailWebViewClient's
                // injected script call.
                webView.addJavascriptInterface(new JsInterface(), "HTMLOUT");
                webView.setHorizontalScrollBarEnabled(false);
                webView.setVerticalScrollBarEnabled(false);
                WebSettings settings = webView.getSettings();
                //设置WebView属性，能够执行Javascript脚本
                settings.setJavaScriptEnabled(true);
                //设置可以访问文件
                settings.setAllowFileAccess(true);
                //隐藏原生的缩放控件
                settings.setDisplayZoomControls(false);
                //支持缩放
                settings.setBuiltInZoomControls(true);
                //支持内容重新布局
                settings.setLoadWithOverviewMode(true);
                //启用DOM存储
                settings.setDomStorageEnabled(true);
                //允许JS自动打开窗口
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                //启用插件并自适应屏幕
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setUseWideViewPort(true);
                //JS交互
                webView.addJavascriptInterface(new JsInterface(), "HTMLOUT");
                //允许HTTPS页面加载HTTP图片等被动资源
                if (Build.VERSION.SDK_INT >= 21) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                // TEXT_AUTOSIZING exists from KITKAT; earlier platforms get NORMAL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } else {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
                // Both clients get this adapter so they can read context and webView and set
                // contentHeightLoaded.
                webView.setWebViewClient(new DetailWebViewClient(this));
                webView.setWebChromeClient(new DetailWebChromeClient(this));
                final String webUrl = item.getWebUrl();
                // A null or empty URL leaves the WebView unloaded.
                if (webUrl != null && webUrl.length() > 0) {
                    webView.loadUrl(webUrl);
                }
                break;
            }
            case 3: {
                CommentData comTypeData = item.getComTypeData();
                if (comTypeData != null) {
                    String addtime = comTypeData.getAddtime();
                    String strTime = DateUtils.formatRelativeTime(new Date(Long.valueOf(addtime + "000")));
                    helper.setText(R.id.tv_username, comTypeData.getUsername())
                            .setText(R.id.tv_time, strTime);
                    TextView tvComment = helper.getView(R.id.tv_comment);
                    // replyType为1时只显示评论内容，否则显示被回复人和内容
                    if (comTypeData.getReplyType().equals("1")) {
                        tvComment.setText(comTypeData.getContent());
                    } else {
                        tvComment.setText(String.format(context.getResources().getString(R.string.comment_detail_reply_content),
                                comTypeData.getReplyName(), comTypeData.getContent()));
                    }
                    List<BriefCommentData> cList = comTypeData.getcList();
                    String cNum = comTypeData.getCNum();
                    BriefCommentView briefCommentView = helper.getView(R.id.brief_comment);
                    // The brief replies show only when the list is non-empty; cNum is passed to
                    // the widget along with them.
                    if (cList != null && cList.size() > 0) {
                        briefCommentView.setVisibility(View.VISIBLE);
                        briefCommentView.setComments(cList, cNum);
                    } else {
                        briefCommentView.setVisibility(View.GONE);
                    }
                    TextView tvReply = helper.getView(R.id.tv_right_one);
                    TextView tvDelete = helper.getView(R.id.tv_right_two);
                    // Both branches set visibility because rows are recycled. Only an isDel of "1"
                    // shows the delete action and registers it for child clicks.
                    if ("1".equals(comTypeData.getIsDel())) {
                        tvDelete.setText(context.getResources().getString(R.string.comment_delete));
                        tvDelete.setVisibility(View.VISIBLE);
                        helper.addOnClickListener(R.id.tv_right_two);
                    } else {
                        tvDelete.setVisibility(View.GONE);
                    }
                    // The reply action is shown on every comment row.
                    tvReply.setVisibility(View.VISIBLE);
                    tvReply.setText(context.getResources().getString(R.string.comment_reply));
                    ImageLoader2.getInstance().loadWithPlaceholder(context,
                            (CircleImageView) helper.getView(R.id.iv_avatar), comTypeData.getUserimg(),
                            R.mipmap.ic_discover_user_avatar);
                }
                break;
            }
        }
    }

    /**
     * Forwards the host's pause to the stored WebView; like resume and destroy below, it does
     * nothing while no WebView row has been bound.
     */
    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void destroyWebView() {
        if (webView != null) {
            webView.destroy();
        }
    }

    public void sendClientUid(String clientUid) {
        // 转义后再拼入JS字符串，防止注入
        String safeUid = String.valueOf(clientUid).replace("\\", "\\\\").replace("'", "\\'");
        // The loaded page must define getClientUid, and a WebView row must already have been
        // bound.
        webView.loadUrl("javascript:getClientUid('" + safeUid + "')");
    }

    /**
     * Methods exposed to page script as window.HTMLOUT; WebView calls them on its own background
     * thread, not the UI thread.
     */
    public class JsInterface {

        @JavascriptInterface
        public void startLoginActivity() {
            // Opens login only for a logged-out user, and only when the context is
            // DiscoveryDetailActivity. The request code 101 is passed so that activity receives
            // the result.
            if (!UserInfoPrefs.isLoggedIn(context)) {
                if (context instanceof DiscoveryDetailActivity) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    ((DiscoveryDetailActivity) context).startActivityForResult(loginIntent, 101);
                }
            }
        }

        @JavascriptInterface
        public void getContentHeight(String height) {
            if (height != null) {
                // height arrives in CSS pixels; multiplying by display density gives device
                // pixels, so "300" at density 2.0 becomes 600. A non-numeric string makes parseInt
                // throw NumberFormatException.
                int intHeight = Integer.parseInt(height);
                webView.getLayoutParams().height = (int) (intHeight * context.getResources().getDisplayMetrics().density);
            }
        }
    }
}
