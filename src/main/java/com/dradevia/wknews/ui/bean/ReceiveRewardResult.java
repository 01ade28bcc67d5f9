/*
 * Response bean extending HttpResult whose data field holds a nested ReceiveReward with three
 * string values: total commission claimed so far, number of claims, and commission still left to
 * claim.
 */
package com.dradevia.wknews.ui.bean;

public class ReceiveRewardResult extends HttpResult {

    private ReceiveReward  data;

    public ReceiveReward getData() {
        return data;
    }

    public void setData(ReceiveReward data) {
        this.data = data;
    }

    /**
     * All three amounts are strings and null until set, so arithmetic on them needs parsing and a
     * null check.
     */
    public static class ReceiveReward {
        private String rewardTotalMoney;  // 当前领取总的佣金
        private String rewardTotalNum;    // 当前领取总的次数
        private String countMoneyForLeft; // 剩余可领取的总佣金

        public String getRewardTotalMoney() {
            return rewardTotalMoney;
        }

        public void setRewardTotalMoney(String rewardTotalMoney) {
            this.rewardTotalMoney = rewardTotalMoney;
        }

        public String getRewardTotalNum() {
            return rewardTotalNum;
        }

        public void setRewardTotalNum(String rewardTotalNum) {
            this.rewardTotalNum = rewardTotalNum;
        }

        public String getCountMoneyForLeft() {
            return countMoneyForLeft;
        }

        public void setCountMoneyForLeft(String countMoneyForLeft) {
            this.countMoneyForLeft = countMoneyForLeft;
        }
    }
}
