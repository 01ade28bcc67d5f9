/*
 * Stand-in for cn.sharesdk.tencent.qq.QQ (ShareSDK's QQ platform),
 * written from the app's callers.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
