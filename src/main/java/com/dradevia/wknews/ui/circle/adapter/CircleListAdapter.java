/*
 * Binds CircleInfo items to circle rows, choosing one of two layouts on each bind through an
 * optional OnAttentionVisibleListener. With no listener, or one returning true, the row uses the
 * large avatar and shows the introduction, the newest-post line and the follow button, filled by
 * setNewMsg and setAttention. Otherwise it uses the small avatar and hides those views. The avatar
 * image is loaded last, after its size has been set.
 */
package com.dradevia.wknews.ui.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.dradevia.wknews.util.SpanBuilder;

import java.util.List;

public class CircleListAdapter extends BaseQuickAdapter<CircleInfo, BaseViewHolder> {
    private Context mContext;
    /**
     * Read on every bind, so a change in its answer applies to rows bound afterwards. A null
     * listener means the full layout.
     */
    public OnAttentionVisibleListener listener;

    public void setOnAttentionVisibleListener(OnAttentionVisibleListener listener) {
        this.listener = listener;
    }

    public CircleListAdapter(Context context, int layoutResId, List<CircleInfo> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleInfo item) {
        if (item == null) return;

        String title = item.getTitle();
        String intro = item.getIntro();
        String path = item.getPath();
        int heightSmallIcon = mContext.getResources().getDimensionPixelSize(R.dimen.dp_50);
        int heightBigIcon = mContext.getResources().getDimensionPixelSize(R.dimen.dp_80);

        ImageView headerIv = (ImageView) helper.getView(R.id.iv_circle_avatar);
        // The avatar's parent must be a LinearLayout, or this cast throws ClassCastException. Both
        // branches give width and height the same value, so the avatar stays square: dp_80 in the
        // full layout and dp_50 in the compact one.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerIv.getLayoutParams();
        TextView titleTv = (TextView) helper.getView(R.id.tv_circle_name);
        TextView introTv = (TextView) helper.getView(R.id.tv_circle_introduce);
        TextView newInfoTv = (TextView) helper.getView(R.id.tv_new);
        TextView newTagTv = (TextView) helper.getView(R.id.tv_new_declare);
        titleTv.setText(title);

        if (listener == null || listener.onVisible()) {  //显示关注按钮
            layoutParams.height = heightBigIcon;
            layoutParams.width = heightBigIcon;
            headerIv.setLayoutParams(layoutParams);

            introTv.setVisibility(View.VISIBLE);
            introTv.setText(intro);
            newTagTv.setVisibility(View.VISIBLE);
            newInfoTv.setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_right).setVisibility(View.VISIBLE);

            setNewMsg(helper,item);

            setAttention(helper,item);
        } else {  //不显示关注按钮
            // Every view the full branch shows is set to GONE here, so a recycled row that
            // switches to the compact layout loses them.
            layoutParams.height = heightSmallIcon;
            layoutParams.width = heightSmallIcon;
            headerIv.setLayoutParams(layoutParams);

            introTv.setVisibility(View.GONE);
            newTagTv.setVisibility(View.GONE);
            newInfoTv.setVisibility(View.GONE);
            helper.getView(R.id.tv_right).setVisibility(View.GONE);
        }

        ImageLoader2.getInstance().load2(mContext, headerIv, path);

    }

    private void setAttention(BaseViewHolder helper, CircleInfo item) {
        String isAttention = item.getIsAttention();
        // The tv_right click is registered only in the full layout. In the compact layout the
        // button is hidden and never bound.
        helper.addOnClickListener(R.id.tv_right);
        //关注
        TextView attentionTv = (TextView) helper.getView(R.id.tv_right);
        String uid = item.getUid();
        // A circle whose uid equals the logged-in user's uid, ignoring case, hides the button. A
        // null circle uid skips the comparison and shows the button.
        if (uid != null && uid.equalsIgnoreCase(UserInfoPrefs.getUserInfo(mContext).getUid())) {
            attentionTv.setVisibility(View.GONE);
        } else {
            attentionTv.setVisibility(View.VISIBLE);
            // "2" shows the followed style. Any other value, "1" included, shows the follow style,
            // so a reused row never keeps the previous row's text and style.
            if (!"2".equalsIgnoreCase(isAttention)) {   //未关注  （+ 关注）
                attentionTv.setVisibility(View.VISIBLE);
                attentionTv.setText("+关注");
                attentionTv.setTextColor(mContext.getResources().getColor(R.color.orange));
                attentionTv.setBackgroundResource(R.drawable.shape_corner_orange);
            } else if ("2".equalsIgnoreCase(isAttention)) {       //已关注  ( 已关注)
                attentionTv.setText("已关注");
                attentionTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                attentionTv.setBackgroundResource(R.drawable.shape_corner_stroke_gray);
            }
        }
    }

    private void setNewMsg(BaseViewHolder helper, CircleInfo item) {
        TextView newMsgTv = (TextView) helper.getView(R.id.tv_new);
        TextView newTagTv = (TextView) helper.getView(R.id.tv_new_declare);
        String descrption = item.getNews();
        // Empty or null news hides the tv_new_declare tag and shows the no_new_msg string instead.
        // Otherwise the tag is made visible again, which a recycled row needs after being hidden.
        if(TextUtils.isEmpty(descrption)){
            newTagTv.setVisibility(View.GONE);
            descrption = mContext.getString(R.string.no_new_msg);
        }else{
            newTagTv.setVisibility(View.VISIBLE);
        }

        String postType = item.getPostType();
        String postFlag = "";
        // Types "2" and "3" append a tag with a leading space, e.g. news "hi" with type "3" gives
        // "hi [图片]". Any other type appends nothing.
        if ("2".equalsIgnoreCase(postType)) {
            postFlag = " [视频]";
        } else if ("3".equalsIgnoreCase(postType)) {
            postFlag = " [图片]";
        }

        newMsgTv.setText(SpanBuilder.of(descrption).append(postFlag).foregroundColor(mContext.getResources().getColor(R.color.text_blue)).build());
    }

    /**
     * Lets the host decide at bind time whether a row shows the follow button and the extra text.
     * convert calls onVisible once per row.
     */
    public interface OnAttentionVisibleListener {
        boolean onVisible();
    }

}
