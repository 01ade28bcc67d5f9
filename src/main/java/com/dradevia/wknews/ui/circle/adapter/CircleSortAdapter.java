/*
 * Binds CircleSort items to category rows styled for one of two pages. The page is chosen by the
 * page type passed to the constructor, which is compared with the two constants. On the
 * all-categories page the rows are text only and the selected item is highlighted. On the featured
 * page the rows show an icon loaded through ImageLoader2 and larger black text.
 */
package com.dradevia.wknews.ui.circle.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.circle.bean.CircleSort;

import java.util.List;

public class CircleSortAdapter extends BaseQuickAdapter<CircleSort, BaseViewHolder> {
    /**
     * Callers pass one of these as pageType, and convert compares it case-insensitively.
     */
    public static final String COME_CIRCLE_CHOICE_SORT_PAGE = "CircleChoiceSortFragment";
    public static final String COME_CIRCLE_ALL_SORT_PAGE = "CircleAllSortActivity";

    private Context mContext;
    /**
     * Fixed at construction, so every row of one adapter takes the same branch. A null value makes
     * convert throw NullPointerException at the first comparison. Any other unmatched value leaves
     * only the name set.
     */
    private String mPageType;

    public CircleSortAdapter(Context context, String pageType, int layoutResId, List<CircleSort> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.mPageType = pageType;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleSort item) {
        if (item == null) return;
        String name = item.getName();
        String path = item.getPath();
        boolean isSelected = item.getSelected();

        ImageView headerIv = (ImageView) helper.getView(R.id.iv_circle_sort_pic);
        TextView sortTv = (TextView) helper.getView(R.id.tv_circle_sort_name);
        LinearLayout rootLayout = (LinearLayout) helper.getView(R.id.linear_root_sort);

        // Sizes are read in pixels and applied with COMPLEX_UNIT_PX, so no further scaling is
        // applied.
        int paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.dp_8);
        int paddingTopAndBottom = mContext.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int textSizeSort = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_16);
        int textSizeSort14 = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_14);

        if (mPageType.equalsIgnoreCase(COME_CIRCLE_ALL_SORT_PAGE)) {//全部分类页面
            rootLayout.setPadding(paddingLeft, paddingTopAndBottom, 0, paddingTopAndBottom);
            headerIv.setVisibility(View.GONE);
            sortTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            sortTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSort14);
            // Selection comes from each item's own flag. The selected row gets white text on
            // orange, and the others get gray text on white. Both branches set the background, so
            // recycled rows are reset.
            if (isSelected) {  //被选中
                sortTv.setTextColor(mContext.getResources().getColor(R.color.text_white));
                rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
            } else {
                sortTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        } else if (mPageType.equalsIgnoreCase(COME_CIRCLE_CHOICE_SORT_PAGE)) {//精选分类页面
            // This branch never sets a background or the left padding. Because the page type never
            // changes, rows are never reused across the two styles.
            headerIv.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().load2(mContext, headerIv, path);
            sortTv.setTextColor(mContext.getResources().getColor(R.color.text_black));
            sortTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSort);
            rootLayout.setPadding(0, paddingTopAndBottom, 0, paddingTopAndBottom);
        }

        // The name is set last, for both page types and for an unmatched one.
        sortTv.setText(name);
    }

}
