/*
 * Response bean extending HttpResult that adds a string isPromotion flag, with the constant "n"
 * named for the non-promotion user type.
 */
package com.dradevia.wknews.ui.bean;

public class PostOpenInstall extends HttpResult {

    public static final String USER_TYPE_NOT_PROMOTION = "n";
    private String isPromotion;

    public String getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(String isPromotion) {
        this.isPromotion = isPromotion;
    }
}
