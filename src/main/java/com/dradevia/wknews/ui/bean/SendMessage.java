/*
 * Holds one page of private messages with a single person. The same shape is the reply to sending
 * a message, carrying only the new message.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 与某人的私信记录(每页 10 条),发送私信的返回也用它(list 为新发出的消息)。
 * flag "1" 表示未屏蔽对方,attention 为与对方的关注状态。
 */
public class SendMessage {

    private int code;
    private String desc;
    private String flag;
    private String attention;
    /**
     * Messages of this page, or only the one just sent when replying to a send.
     */
    private List<Message> list;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFlag() {
        return flag;
    }

    public String getAttention() {
        return attention;
    }

    public List<Message> getList() {
        return list;
    }
}
