/*
 * A private-message row. Its type doubles as the list item type through MultiItemEntity, so the
 * adapter picks the left or right layout from it.
 */
package com.dradevia.wknews.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 私信中的一条消息。type 1 为对方发来的(左侧),2 为自己发出的(右侧);
 * imgurl 为发送人头像,img 为消息中的图片(没有图片时为空);status "2" 表示发送失败(已被屏蔽);
 * addtime 为秒级时间戳。
 */
public class Message implements MultiItemEntity {

    private int type;
    private String content;
    private String img;
    private String imgurl;
    private String addtime;
    private String status;

    @Override
    public int getItemType() {
        // Returns the raw type; any value other than 1 or 2, including the int default 0, matches
        // neither side.
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getStatus() {
        return status;
    }
}
