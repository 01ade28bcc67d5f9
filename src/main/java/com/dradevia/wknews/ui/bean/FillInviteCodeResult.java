/*
 * Extends the common HTTP result with three string fields returned after an invite code is filled
 * in: the inviter's uid, a money amount for registering and the inviter's phone. Any field missing
 * from the response stays null.
 */
package com.dradevia.wknews.ui.bean;

public class FillInviteCodeResult extends HttpResult {
    private String uidOfInvite;
    private String addMoneyForRegister;
    private String telOfInvite;

    public String getUidOfInvite() {
        return uidOfInvite;
    }

    public void setUidOfInvite(String uidOfInvite) {
        this.uidOfInvite = uidOfInvite;
    }

    public String getAddMoneyForRegister() {
        return addMoneyForRegister;
    }

    public void setAddMoneyForRegister(String addMoneyForRegister) {
        this.addMoneyForRegister = addMoneyForRegister;
    }

    public String getTelOfInvite() {
        return telOfInvite;
    }

    public void setTelOfInvite(String telOfInvite) {
        this.telOfInvite = telOfInvite;
    }
}
