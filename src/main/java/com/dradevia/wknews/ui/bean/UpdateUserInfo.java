/*
 * Holds the reply to saving profile edits, with the new avatar address.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 修改个人资料的结果,img 为保存后的头像地址(没有换头像时为空)
 */
public class UpdateUserInfo extends HttpResult {

    private String img;

    public String getImg() {
        return img;
    }
}
