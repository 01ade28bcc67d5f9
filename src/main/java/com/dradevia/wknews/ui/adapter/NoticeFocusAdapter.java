/*
 * Binds a follow notice row with the name, relative time and avatar. A right-hand button shows the
 * isFocus state ("1" already followed, "0" not followed) through its text, color and background.
 * That button's clicks are registered, so the host receives them through the adapter's child-click
 * callback.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.NoticeFocusResult;
import com.dradevia.wknews.util.DateUtils;

import java.util.Date;

public class NoticeFocusAdapter extends BaseQuickAdapter<NoticeFocusResult.NoticeFocus, BaseViewHolder> {
    private Context context;

    public NoticeFocusAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeFocusResult.NoticeFocus item){
        String addtime = item.getAddtime();
        String isFocus = item.getIsFocus();//0未关注1已关注
        // Seconds become milliseconds by appending "000", e.g. "1600000000" becomes 1600000000000.
        // Long.valueOf throws on non-numeric text.
        if (addtime != null){
            // 秒级时间戳补成毫秒
            addtime = DateUtils.formatRelativeTime(new Date(Long.valueOf(addtime+"000")));
        }
        String username = item.getUsername();
        String userimg = item.getUserimg(); // 头像
        helper.setText(R.id.item_tv_username,username).
                setText(R.id.item_tv_time,addtime).
                addOnClickListener(R.id.item_tv_right);

        ImageView imageView = (ImageView) helper.getView(R.id.info_iv_avatar);
        ImageLoader2.getInstance().loadWithPlaceholder(context, imageView, userimg, R.mipmap.ic_discover_user_avatar);

        TextView tvTarFixedText = (TextView) helper.getView(R.id.item_tv_right);

        // Constant-first equals tolerates a null isFocus. Any value other than "0" or "1" leaves
        // the button as the recycled row had it.
        if ("1".equals(isFocus)){
            tvTarFixedText.setVisibility(View.VISIBLE);
            tvTarFixedText.setText("已关注");
            tvTarFixedText.setTextColor(context.getResources().getColor(R.color.text_gray));
            tvTarFixedText.setBackgroundResource(R.drawable.shape_corner_stroke_gray);
        }else if ("0".equals(isFocus)){
            tvTarFixedText.setVisibility(View.VISIBLE);
            tvTarFixedText.setText("+关注");
            tvTarFixedText.setTextColor(context.getResources().getColor(R.color.orange));
            tvTarFixedText.setBackgroundResource(R.drawable.shape_corner_orange);
        }
    }
}
