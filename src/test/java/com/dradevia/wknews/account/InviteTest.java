package com.dradevia.wknews.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.InviteFriendActivity;
import com.dradevia.wknews.ui.activity.ShareScanActivity;
import com.dradevia.wknews.ui.activity.UserActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 9: invitations (own code, filling a friend's code, sharing) and the QR invitation screen. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Test
    public void inviteInfoFillCodeAndShare() throws Exception {
        JsonObject inviter = Run.register(Account.newPhone());
        String uid = Run.login(Account.newPhone());
        // The code is read from the server so the screen's value can be compared with it.
        String ownCode = Account.call("users", "index", "uid", uid).get("userinvitation").getAsString();
        UserActivity mine = Run.launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        mine.findViewById(R.id.invite_rel).performClick();
        InviteFriendActivity invite = (InviteFriendActivity) Run.next(mine);
        View screen = invite.getWindow().getDecorView();
        Run.until(() -> Account.text(screen, R.id.tv_invite_code).equals(ownCode));
        assertEquals("已邀请好友 : 0", Account.text(screen, R.id.tv_invite_number));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.tv_fill_invite_code).getVisibility());

        invite.findViewById(R.id.tv_fill_invite_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with an empty field keeps the dialog open and shows the prompt in tv_tips.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("填写好友的邀请码", Account.text(dialog.getWindow().getDecorView(), R.id.tv_tips));
        ((android.widget.EditText) dialog.findViewById(R.id.dialog_edit)).setText("abc");
        dialog.findViewById(R.id.dialog_ok).performClick();
        // The unknown code is reported inside the dialog, which stays open.
        Run.until(() -> Account.text(dialog.getWindow().getDecorView(), R.id.tv_tips).equals("邀请码不存在"));
        ((android.widget.EditText) dialog.findViewById(R.id.dialog_edit)).setText(inviter.get("userinvitation").getAsString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        Account.awaitToast("邀请码填写成功");
        assertFalse(dialog.isShowing());
        // Once a code is filled in, the entry to fill one is hidden.
        assertEquals(View.GONE, invite.findViewById(R.id.tv_fill_invite_code).getVisibility());
        // A valid code credits the invitee 2.00 and counts one invite for the inviter.
        assertEquals("2.00", Account.call("usermoney", "getUserMoney", "uid", uid).getAsJsonObject("data").get("ischeckoutmoney").getAsString());
        assertEquals("1", Account.call("userinvitation", "index", "uid", inviter.get("uid").getAsString()).get("invite_count").getAsString());

        invite.findViewById(R.id.tv_bottom_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.dialog_Wechat).performClick();
        Account.awaitToast("微信分享成功");
    }

    @Test
    public void qrInvitationIsShared() {
        String qr = Run.server().baseUrl() + "/img/invite-qrcode.png";
        ShareScanActivity scan = Run.launch(ShareScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareScanActivity.class).putExtra("url", qr));
        assertEquals("二维码邀请", Account.text(scan.getWindow().getDecorView(), R.id.title_middle));
        scan.findViewById(R.id.share_scan_qq).performClick();
        // The share result arrives asynchronously, so the toast text is polled.
        Run.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
