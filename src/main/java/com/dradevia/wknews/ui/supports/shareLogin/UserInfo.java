package com.dradevia.wknews.ui.supports.shareLogin;

/**
 * Holds only the Gender enum; this class keeps no user fields.
 */
public class UserInfo {

    // Define the Gender of the user.
    public static enum Gender {
        MALE,
        FEMALE
    }
}
