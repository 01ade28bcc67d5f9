/*
 * Wraps the invite-apprentice response. data holds an InviteApprentice with the invite code, share
 * title, content, link and detail, a code image, rule texts and a profit page url. Every field is
 * a string with a plain getter and setter, so any field missing from the response stays null.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 邀请徒弟接口
 */
public class InviteApprenticeResult extends HttpResult {

    /**
     * Null when the response carries no data, so check it before reading any of its fields.
     */
    private InviteApprentice data;

    public InviteApprentice getData() {
        return data;
    }

    public void setData(InviteApprentice data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without an InviteApprenticeResult instance.
     */
    public static class InviteApprentice {
        private String inviteCode;
        private String shareTitle;
        private String shareContent;
        private String shareUrl;
        private String codeImg;
        private String shareDetail;
        /**
         * prenticeRuleFisrt keeps this spelling in the field and its accessors, so the first rule
         * must be looked up by that name; the second rule's name is spelled normally.
         */
        private String prenticeRuleFisrt;
        private String prenticeRuleSecond;
        /**
         * Three detail texts follow the two rule texts, numbered First to Third.
         */
        private String prenticeRuleDetailFirst;
        private String prenticeRuleDetailSecond;
        private String prenticeRuleDetailThird;
        private String myProfitUrl;

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getCodeImg() {
            return codeImg;
        }

        public void setCodeImg(String codeImg) {
            this.codeImg = codeImg;
        }

        public String getPrenticeRuleFisrt() {
            return prenticeRuleFisrt;
        }

        public void setPrenticeRuleFisrt(String prenticeRuleFisrt) {
            this.prenticeRuleFisrt = prenticeRuleFisrt;
        }

        public String getPrenticeRuleSecond() {
            return prenticeRuleSecond;
        }

        public void setPrenticeRuleSecond(String prenticeRuleSecond) {
            this.prenticeRuleSecond = prenticeRuleSecond;
        }

        public String getPrenticeRuleDetailFirst() {
            return prenticeRuleDetailFirst;
        }

        public void setPrenticeRuleDetailFirst(String prenticeRuleDetailFirst) {
            this.prenticeRuleDetailFirst = prenticeRuleDetailFirst;
        }

        public String getPrenticeRuleDetailSecond() {
            return prenticeRuleDetailSecond;
        }

        public void setPrenticeRuleDetailSecond(String prenticeRuleDetailSecond) {
            this.prenticeRuleDetailSecond = prenticeRuleDetailSecond;
        }

        public String getPrenticeRuleDetailThird() {
            return prenticeRuleDetailThird;
        }

        public void setPrenticeRuleDetailThird(String prenticeRuleDetailThird) {
            this.prenticeRuleDetailThird = prenticeRuleDetailThird;
        }

        public String getMyProfitUrl() {
            return myProfitUrl;
        }

        public void setMyProfitUrl(String myProfitUrl) {
            this.myProfitUrl = myProfitUrl;
        }

        public String getShareDetail() {
            return shareDetail;
        }

        public void setShareDetail(String shareDetail) {
            this.shareDetail = shareDetail;
        }
    }

}
