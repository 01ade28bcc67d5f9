/*
 * Stand-in for cn.sharesdk.tencent.qzone.QZone (ShareSDK's QQ Zone platform),
 * written from the app's callers.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
