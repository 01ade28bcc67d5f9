/*
 * The amount sits one level down in data, as a string rather than a number; getData returns null
 * when data is absent.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 钱包余额,ischeckoutmoney 为可提现的金额
 */
public class CheckOutMoney extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ischeckoutmoney;

        public String getIscheckoutmoney() {
            return ischeckoutmoney;
        }
    }
}
