/*
 * Stand-in for cn.sharesdk.wechat.moments.WechatMoments (ShareSDK's WeChat Moments platform),
 * written from the app's callers.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
