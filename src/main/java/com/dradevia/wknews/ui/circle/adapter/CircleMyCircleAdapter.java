/*
 * Binds CircleInfo items to "my circles" rows showing the circle name, a master label, post and
 * member counts, the introduction and the avatar. It also shows a master badge when the circle
 * belongs to the logged-in user. All the work happens in a single pass in convert, with no state
 * beyond the context.
 */
package com.dradevia.wknews.ui.circle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;

import java.util.List;

/**
 * 我的圈子 adapter
 */

public class CircleMyCircleAdapter extends BaseQuickAdapter<CircleInfo, BaseViewHolder> {
    private Context mContext;

    public CircleMyCircleAdapter(Context context, int layoutResId, List<CircleInfo> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleInfo item) {
        if(item==null) return;

        String uid = item.getUid();
        String title = item.getTitle();
        String name = item.getUsername();
        String createCount = item.getPosts();
        String attentionCount = item.getJoins();
        String description = item.getIntro();
        String path = item.getPath();

        // Joins the circle_master string and the username with " : ". A null username prints as
        // "null", because String.format renders null that way. The same applies to the count
        // strings below.
        String ownerName = String.format("%s : %s", mContext.getString(R.string.circle_master), name);
        // The posts value gets the "条贴子" suffix and goes to tv_post_num, e.g. "12" gives "12条贴子".
        // The joins value gets "人" and goes to tv_join_number.
        String createCountTips = String.format("%s%s", createCount, "条贴子");
        String attentionCountTips = String.format("%s%s", attentionCount, "人");

        helper.setText(R.id.tv_circle_name, title)
                .setText(R.id.tv_circle_master_name, ownerName)
                .setText(R.id.tv_post_num, createCountTips)
                .setText(R.id.tv_join_number, attentionCountTips)
                .setText(R.id.tv_circle_introduce, description);

        ImageView headerIv = (ImageView) helper.getView(R.id.iv_circle_avatar);
        // The avatar path is passed straight to ImageLoader2 for this row's image view.
        ImageLoader2.getInstance().load2(mContext,headerIv,path);

        TextView isOwnerTv = (TextView) helper.getView(R.id.tv_is_circle_master);
        // The badge shows only when the circle's uid equals the logged-in user's uid, ignoring
        // case. A null uid hides it. Both branches set visibility, so a recycled row never keeps
        // the badge.
        if(uid != null && uid.equalsIgnoreCase(UserInfoPrefs.getUserInfo(mContext).getUid())){
            isOwnerTv.setVisibility(View.VISIBLE);
        }else{
            isOwnerTv.setVisibility(View.GONE);
        }
    }
}
