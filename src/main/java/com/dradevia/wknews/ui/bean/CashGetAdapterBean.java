/*
 * Holds one withdrawal amount option for a list: the amount, a label, a fee and whether the row is
 * selected.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 类功能:提现现金列表item实体类
 */

public class CashGetAdapterBean {
    /**
     * The defaults of 1, an empty label and a zero fee stay until the setters change them; the
     * constructor sets only money and isSelect.
     */
    Integer money = 1;
    String word = "";
    double poundage = 0;
    boolean isSelect = false;
    public CashGetAdapterBean(Integer money, boolean isSelect) {
        this.money=money;
        this.isSelect=isSelect;
    }

    public double getPoundage() {
        return poundage;
    }

    public void setPoundage(double poundage) {
        this.poundage = poundage;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Integer getMoney() {
        return money;
    }

    public void setMoney(Integer money) {
        this.money = money;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
