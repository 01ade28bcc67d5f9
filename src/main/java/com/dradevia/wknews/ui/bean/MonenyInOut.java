/*
 * Adds one page of wallet entries under data to code and desc.
 */
package com.dradevia.wknews.ui.bean;

import java.util.List;

/**
 * 钱包收支明细(每页 10 条)。isCheckInOut "1" 为收入,"2" 为支出;typeInfo 为说明;addtime 为时间戳。
 */
public class MonenyInOut extends HttpResult {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String typeInfo;
        private String addtime;
        private String isCheckInOut;
        /**
         * money is kept as a string; whether an entry is income or spending comes from
         * isCheckInOut, not from the amount.
         */
        private String money;

        public String getTypeInfo() {
            return typeInfo;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getIsCheckInOut() {
            return isCheckInOut;
        }

        public String getMoney() {
            return money;
        }
    }
}
