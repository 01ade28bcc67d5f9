/*
 * Binds rows from SelectAddress city beans. District chips are plain TextViews created on each
 * bind, and each holds a click listener that closes over its own district bean.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.SelectAddress;
import com.dradevia.wknews.ui.supports.flowlayout.MoreFlowLayout;

import java.util.List;

/**
 * Cities to choose a local channel from. Each row shows the city and, below it, its districts; a
 * tap on a district goes to the OnCityClickListener, a tap on the row to the item click listener.
 */
public class CityListAdapter extends BaseQuickAdapter<SelectAddress.DataBean.CitylistBean, BaseViewHolder> {

    public interface OnCityClickListener {
        void onCityClick(SelectAddress.DataBean.CitylistBean.ListBean listBean);
    }

    private final Context context;
    /**
     * May be null; district taps are then ignored instead of failing.
     */
    private final OnCityClickListener cityClickListener;

    public CityListAdapter(Context context, List<SelectAddress.DataBean.CitylistBean> data, OnCityClickListener listener) {
        super(R.layout.item_select_city, data);
        this.context = context;
        this.cityClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectAddress.DataBean.CitylistBean item) {
        helper.setText(R.id.city_name, item.getSort_name());
        MoreFlowLayout districts = helper.getView(R.id.city_district_layout);
        // Recycled rows still hold the chips of the city they showed before, so those are removed
        // first. A city with a null list keeps the layout empty.
        districts.removeAllViews();
        List<SelectAddress.DataBean.CitylistBean.ListBean> list = item.getList();
        if (list == null) {
            return;
        }
        // Converts 8 dp to pixels; at density 2.0 that is 16 px on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (final SelectAddress.DataBean.CitylistBean.ListBean district : list) {
            TextView textView = new TextView(context);
            textView.setText(district.getSort_name());
            textView.setPadding(padding, padding, padding, padding);
            // A new listener per chip ties each tap to its own district. district is final so the
            // anonymous class can read it.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cityClickListener != null) {
                        cityClickListener.onCityClick(district);
                    }
                }
            });
            districts.addView(textView);
        }
    }
}
