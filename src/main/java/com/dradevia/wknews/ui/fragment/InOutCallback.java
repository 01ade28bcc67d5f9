package com.dradevia.wknews.ui.fragment;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.MonenyInOut;
import com.dradevia.wknews.util.Logger;

import java.util.Collection;
import java.util.List;

import okhttp3.Call;

/**
 * Applies one page of the in/out record reply to InOutDetailFragment.
 */
class InOutCallback implements HttpHelper.HttpCallback {

    final InOutDetailFragment owner;

    InOutCallback(InOutDetailFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onSuccess(String response) {
        Logger.info("InOutFragment", response);
        MonenyInOut inout = null;
        try {
            inout = owner.gson.fromJson(response, MonenyInOut.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Only a parsed reply with code "1111" and at least one item is applied. An empty later
        // page ends load-more; anything else just ends the refresh.
        if (inout != null
                && inout.getCode().equals("1111")
                && inout.getData() != null
                && inout.getData().size() > 0) {
            List<MonenyInOut.DataBean> datas = inout.getData();
            int dataSize = datas.size();
            // Page 1 goes through setNewData(list) and ends the pull refresh. Later pages
            // go through addData(Collection) and do not call refreshComplete.
            if (owner.page == 1) {
                owner.adapter.setNewData(datas);
                owner.adapter.disableLoadMoreIfNotFullPage(owner.recyclerView);
                owner.refreshLayout.refreshComplete();
            } else {
                owner.adapter.addData((Collection) datas);
            }
            owner.adapter.loadMoreComplete();
            // A page of fewer than 10 items, say 7, calls adapter.loadMoreEnd() after the items are added.
            if (dataSize < 10) {
                owner.adapter.loadMoreEnd();
            }
        } else {
            owner.refreshLayout.refreshComplete();
            if (owner.page > 1 && inout != null && "1111".equals(inout.getCode())) {
                owner.adapter.loadMoreEnd();
            } else {
                owner.adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        owner.refreshLayout.refreshComplete();
        if (owner.page > 1) {
            owner.page--;
            owner.adapter.loadMoreFail();
        }
    }
}
