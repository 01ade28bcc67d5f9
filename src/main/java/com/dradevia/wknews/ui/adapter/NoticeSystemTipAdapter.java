/*
 * Binds system notices whose type string selects one of three arrangements of the same row. "1" is
 * a plain message with a jump button reading update now. "2" is an article card with a title, an
 * optional image, a description cut to 25 characters and a read-more button. "3" is a plain
 * message with no button. The time is turned from a seconds timestamp into relative text, and the
 * jump view's click is registered for every row.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.NoticeSystemTipResult;
import com.dradevia.wknews.util.DateUtils;
import com.dradevia.wknews.util.Logger;

import java.util.Date;

public class NoticeSystemTipAdapter extends BaseQuickAdapter<NoticeSystemTipResult.NoticeSystemTipBean, BaseViewHolder> {
    private static final String TAG = NoticeSystemTipAdapter.class.getSimpleName();
    private Context context;

    public NoticeSystemTipAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeSystemTipResult.NoticeSystemTipBean item){
        String type = item.getType();
        String addtime = item.getAddtime();
        String content = item.getContent();
        String imgurl = item.getImgurl();
        String title = item.getTitle();

        // TextUtils.isEmpty covers both null and "". In either case the raw value is set as the
        // time text.
        if (!TextUtils.isEmpty(addtime)){
            // 秒级时间戳补成毫秒
            addtime = DateUtils.formatRelativeTime(new Date(Long.valueOf(addtime+"000")));
        }
        helper.setText(R.id.tv_time,addtime);

        ImageView ivImage = (ImageView) helper.getView(R.id.iv_image);
        TextView tvTitle = (TextView) helper.getView(R.id.tv_title);
        TextView tvDescribe = (TextView) helper.getView(R.id.tv_describe);
        TextView tvJump = (TextView) helper.getView(R.id.tv_jump);
        helper.addOnClickListener(R.id.tv_jump);

        // type must be non-null, because a switch on a null String throws NullPointerException.
        switch (type){
            case "1":
                ivImage.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                tvJump.setVisibility(View.VISIBLE);
                tvDescribe.setVisibility(View.VISIBLE);
                // The cast needs the description's parent to be a LinearLayout. The margins are
                // changed on the view's own LayoutParams: top and sides get
                // activity_vertical_margin, and the bottom gets 0.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvDescribe.getLayoutParams();//需要拿到父容器的参数
                int normalSize = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                params.setMargins(normalSize,normalSize,normalSize,0);
                tvDescribe.setTextColor(context.getResources().getColor(R.color.text_black));
                // getDimensionPixelSize returns pixels, so the size is set with COMPLEX_UNIT_PX.
                // Otherwise it would be read as sp and scaled again.
                float tvSizeNormal = context.getResources().getDimensionPixelSize(R.dimen.text_middle);
                tvDescribe.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvSizeNormal);
                tvDescribe.setText(content);
                tvJump.setText("立即更新");
                break;
            case "2":
                tvTitle.setVisibility(View.VISIBLE);
                tvDescribe.setVisibility(View.VISIBLE);
                tvJump.setVisibility(View.VISIBLE);
                tvJump.setText("阅读全文");
                tvTitle.setText(title);
                tvDescribe.setTextColor(context.getResources().getColor(R.color.text_black));
                // The image is shown only when imgurl is non-empty, and hidden otherwise.
                if (!TextUtils.isEmpty(imgurl)){
                    ivImage.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().loadWithPlaceholder(context, ivImage, imgurl, R.mipmap.empty_photo);
                }else ivImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(content)){
                    // Text over 25 characters keeps its first 25 plus "...", e.g. a 30-character
                    // text becomes 28 characters. Empty content leaves the previous description
                    // text.
                    if (content.length()>25){
                        content = String.format("%s...", content.substring(0, 25));
                    }
                    tvDescribe.setText(content);
                }
                break;
            case "3":
                tvTitle.setVisibility(View.GONE);
                ivImage.setVisibility(View.GONE);
                tvJump.setVisibility(View.GONE);
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tvDescribe.getLayoutParams();//需要拿到父容器的参数
                int normalSize2 = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
                // All four margins are set here, unlike case "1", which leaves the bottom at 0.
                params2.setMargins(normalSize2,normalSize2,normalSize2,normalSize2);
                tvDescribe.setTextColor(context.getResources().getColor(R.color.text_black));
                float tvSizeNormal2 = context.getResources().getDimensionPixelSize(R.dimen.text_middle);
                tvDescribe.setTextSize(TypedValue.COMPLEX_UNIT_PX,tvSizeNormal2);
                tvDescribe.setText(content);
                break;
            default:
                // An unknown type is only logged, and every view keeps its recycled state.
                Logger.log(TAG,"返回类型有误");
                break;
        }
    }
}
