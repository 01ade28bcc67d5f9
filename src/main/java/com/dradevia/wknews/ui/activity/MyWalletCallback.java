/*
 * Reads the checkout balance for MyWalletActivity from a CheckOutMoney reply, stores it in
 * activity.balance, and shows it with a ￥ prefix.
 */
package com.dradevia.wknews.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.CheckOutMoney;
import com.dradevia.wknews.util.Logger;

import okhttp3.Call;

class MyWalletCallback implements HttpHelper.HttpCallback {
    final MyWalletActivity activity;

    MyWalletCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info("MyWalletActivity", "onSuccess: " + result);
        CheckOutMoney checkOutMoney = null;
        try{
            checkOutMoney = activity.gson.fromJson(result, CheckOutMoney.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }

        if(checkOutMoney != null && checkOutMoney.getCode().equals("1111")){
            activity.balance = checkOutMoney.getData().getIscheckoutmoney();

            // An empty or null balance is stored but not shown, so the view keeps its previous
            // text.
            if(!TextUtils.isEmpty(activity.balance)){
                activity.balanceView.setText("￥" + activity.balance);
            }
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A failure only clears networkOk and leaves the balance view alone.
        activity.networkOk =false;
    }
}
