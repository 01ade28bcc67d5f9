/*
 * Stand-in for cn.sharesdk.onekeyshare.OnekeyShareTheme (ShareSDK's one-key share page), written
 * from the app's callers: the look of the share page.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
