/*
 * Holds the upload token for a video upload to Qiniu.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 视频上传用的七牛 token
 */
public class UpToken extends HttpResult {

    private String token;

    public String getToken() {
        return token;
    }
}
