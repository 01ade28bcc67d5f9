/*
 * Binds MonenyInOut.DataBean rows for a BaseQuickAdapter list: the type info as title, the add
 * time as a formatted date, and a signed amount. The amount's sign, colour and visibility come
 * from getIsCheckInOut.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.MonenyInOut;
import com.dradevia.wknews.util.DateUtils;

import java.util.List;

public class MoneyRecordAdapter extends BaseQuickAdapter<MonenyInOut.DataBean, BaseViewHolder> {
    private Context context;

    public MoneyRecordAdapter(Context context, int layoutResId, List<MonenyInOut.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MonenyInOut.DataBean item) {
        helper.setText(R.id.title, item.getTypeInfo());
        // getAddtime is parsed by DateUtils.parseTimestamp, then printed with the pattern
        // "yyyy-MM-dd HH:mm:ss".
        helper.setText(R.id.time, DateUtils.formatDate(DateUtils.parseTimestamp(item.getAddtime()), "yyyy-MM-dd HH:mm:ss"));
        TextView textView = helper.getView(R.id.money_cout);
        // The isEmpty check guards against null before equals. For example, "1" with money "5"
        // shows an orange "+5", and "2" shows a black "-5".
        if (!TextUtils.isEmpty(item.getIsCheckInOut()) && item.getIsCheckInOut().equals("1")) {
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.orange));
            textView.setText("+" + item.getMoney());

        } else if (!TextUtils.isEmpty(item.getIsCheckInOut()) && item.getIsCheckInOut().equals("2")) {
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.text_black));
            textView.setText("-" + item.getMoney());
        } else {
            // Any other value, including null or empty, hides the amount. Hiding it also clears a
            // recycled row that showed one before.
            textView.setVisibility(View.GONE);
        }
    }

}
