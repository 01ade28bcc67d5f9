/*
 * Binds a sectioned circle list whose CircleSection entries are either headers, drawn by
 * convertHead, or circle rows wrapping a CircleInfo, drawn by convert. Headers take one of three
 * styles chosen by sortID. Rows show an avatar, name, introduction, newest-post line and follow
 * button. setAttention and setNewMsg follow the same rules as in CircleListAdapter, except that
 * the button text here comes from string resources.
 */
package com.dradevia.wknews.ui.circle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.dradevia.wknews.ui.circle.bean.CircleSection;
import com.dradevia.wknews.util.SpanBuilder;

import java.util.List;

/**
 * 圈子分组 adapter
 */

public class CircleListSectionAdapter extends BaseSectionQuickAdapter<CircleSection, BaseViewHolder> {
    private Context mContext;

    public CircleListSectionAdapter(Context context, int layoutResId, int sectionHeadResId, List<CircleSection> data) {
        super(layoutResId, sectionHeadResId, data);
        this.mContext = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CircleSection item) {
        if (item == null) return;

        // sortID picks the header style below. Each of the three branches sets padding,
        // background, the color dot, the more link, text size, height and divider, so a recycled
        // header never keeps another section's look.
        String id = item.sortID;
        RelativeLayout headerRl = (RelativeLayout) helper.getView(R.id.relative_circle_header);

        ImageView colorIv = (ImageView) helper.getView(R.id.iv_shape_oval);
        TextView moreTv = (TextView) helper.getView(R.id.tv_right_more);
        TextView sectionTv = (TextView) helper.getView(R.id.tv_section_name);
        View dividerInterval = helper.getView(R.id.wide_divider);



        // Every size is read in pixels with getDimensionPixelSize and applied with
        // COMPLEX_UNIT_PX, so text sizes are not scaled a second time.
        int rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int interval = mContext.getResources().getDimensionPixelSize(R.dimen.dp_20);
        int recommendedH = mContext.getResources().getDimensionPixelSize(R.dimen.dp_40);
        int groupCircleH = mContext.getResources().getDimensionPixelSize(R.dimen.dp_28);
        int textSize15 = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_14);
        int textSize13 = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_12);


        // "hot_id_1" and "10004" share the white recommended style. They differ only in the
        // more-link text: R.string.all for the first and R.string.more for the second.
        if ("hot_id_1".equalsIgnoreCase(id) || "10004".equalsIgnoreCase(id)) {  //推荐圈子
            headerRl.setPadding(rightMargin, 0, rightMargin, 0);
            headerRl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            colorIv.setVisibility(View.VISIBLE);
            if("hot_id_1".equalsIgnoreCase(id)){
                moreTv.setText(R.string.all);
            }else if("10004".equalsIgnoreCase(id)){
                moreTv.setText(R.string.more);
            }
            moreTv.setVisibility(View.VISIBLE);
            sectionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize15);
            // The header's parent must be a LinearLayout, or this cast throws ClassCastException.
            // The same holds in the other two branches.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerRl.getLayoutParams();
            layoutParams.height = recommendedH;
            headerRl.setLayoutParams(layoutParams);
            dividerInterval.setVisibility(View.GONE);
        } else if ("latest_id_2".equalsIgnoreCase(id)) {      //最新帖子
            // The latest-posts header keeps the recommended height and text size, but it hides the
            // more link and shows the wide divider.
            headerRl.setPadding(rightMargin, 0, rightMargin, 0);
            headerRl.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            colorIv.setVisibility(View.VISIBLE);
            moreTv.setVisibility(View.GONE);
            sectionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize15);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerRl.getLayoutParams();
            layoutParams.height = recommendedH;
            headerRl.setLayoutParams(layoutParams);
            dividerInterval.setVisibility(View.VISIBLE);
        } else {                                             //分类圈子
            // Any other sortID, null included, gets the category style: wider left padding, a gray
            // background, no color dot, a "more" link, smaller text and the dp_28 height.
            headerRl.setPadding(interval, 0, rightMargin, 0);
            headerRl.setBackgroundColor(mContext.getResources().getColor(R.color.gray_f4f5f6));
            colorIv.setVisibility(View.GONE);
            moreTv.setText(R.string.more);
            moreTv.setVisibility(View.VISIBLE);
            sectionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize13);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerRl.getLayoutParams();
            layoutParams.height = groupCircleH;
            headerRl.setLayoutParams(layoutParams);
            dividerInterval.setVisibility(View.GONE);
        }

        // The section name from item.header is set after the styling, for every style.
        helper.setText(R.id.tv_section_name, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleSection item) {
        if (item == null) {
            return;
        }

        // Non-header entries carry their CircleInfo in t. A null t leaves the row unbound.
        CircleInfo circleInfo = item.t;
        if (circleInfo == null) return;

        String path = circleInfo.getPath();
        String title = circleInfo.getTitle();
        String intro = circleInfo.getIntro();
        String newInfo = circleInfo.getNews();

        ImageView headerIv = (ImageView) helper.getView(R.id.iv_circle_avatar);
        ImageLoader2.getInstance().load2(mContext, headerIv, path);

        // The tv_new text set here is replaced by setNewMsg, which runs after it.
        helper.setText(R.id.tv_circle_name, title)
                .setText(R.id.tv_circle_introduce, intro)
                .setText(R.id.tv_new, newInfo);

        setAttention(helper, circleInfo);
        setNewMsg(helper,circleInfo);
    }

    private void setAttention(BaseViewHolder helper, CircleInfo item) {
        String isAttention = item.getIsAttention();
        // The registration runs on every bind, so follow-button taps reach the host as adapter
        // child clicks. It also runs for rows where the button is then hidden.
        helper.addOnClickListener(R.id.tv_right);
        //关注
        TextView attentionTv = (TextView) helper.getView(R.id.tv_right);
        String uid = item.getUid();
        // A null circle uid, or no user logged in (a null uid), compares false and the button is
        // shown.
        if (uid != null && uid.equalsIgnoreCase(UserInfoPrefs.getUserInfo(mContext).getUid())) {
            attentionTv.setVisibility(View.GONE);
        } else {
            attentionTv.setVisibility(View.VISIBLE);
            // "2" sets the followed style and any other value, "1" included, the follow style, both
            // from string resources, so a reused row never keeps the previous style.
            if (!"2".equalsIgnoreCase(isAttention)) {   //未关注  （+ 关注）
                attentionTv.setVisibility(View.VISIBLE);
                attentionTv.setText(R.string.add_addention);
                attentionTv.setTextColor(mContext.getResources().getColor(R.color.orange));
                attentionTv.setBackgroundResource(R.drawable.shape_corner_orange);
            } else if ("2".equalsIgnoreCase(isAttention)) {       //已关注  ( 已关注)
                attentionTv.setText(R.string.has_attention);
                attentionTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                attentionTv.setBackgroundResource(R.drawable.shape_corner_stroke_gray);
            }
        }
    }

    private void setNewMsg(BaseViewHolder helper, CircleInfo item) {
        TextView newMsgTv = (TextView) helper.getView(R.id.tv_new);
        TextView newTagTv = (TextView) helper.getView(R.id.tv_new_declare);

        String newDescription = item.getNews();
        // Empty or null news hides the tv_new_declare tag and falls back to the no_new_msg string.
        // Non-empty news shows the tag again, which resets recycled rows.
        if(TextUtils.isEmpty(newDescription)){
            newTagTv.setVisibility(View.GONE);
            newDescription = mContext.getString(R.string.no_new_msg);
        }else{
            newTagTv.setVisibility(View.VISIBLE);
        }

        String postType = item.getPostType();
        String postFlag = "";
        // Types "2" and "3" add a tag with a leading space, e.g. "hi" with type "2" gives "hi
        // [视频]". Other types add nothing.
        if ("2".equalsIgnoreCase(postType)) {
            postFlag = " [视频]";
        } else if ("3".equalsIgnoreCase(postType)) {
            postFlag = " [图片]";
        }

        newMsgTv.setText(SpanBuilder.of(newDescription).append(postFlag).foregroundColor(mContext.getResources().getColor(R.color.text_blue)).build());
    }
}
