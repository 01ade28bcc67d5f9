/*
 * Holds the reply to publishing a post, carrying what is needed to share the new post at once.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 发布帖子/上传的结果,带上分享这条内容用的地址、图标、标题和内容
 */
public class UploadResult extends HttpResult {

    /**
     * Address the share opens; shareLogo, shareTitle and shareContent make up the rest of the
     * share card.
     */
    private String shareUrl;
    private String shareLogo;
    private String shareTitle;
    private String shareContent;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareLogo() {
        return shareLogo;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }
}
