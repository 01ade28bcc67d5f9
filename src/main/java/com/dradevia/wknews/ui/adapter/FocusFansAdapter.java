/*
 * Binds rows of a follow or fans list: nickname, introduction and avatar, plus a follow button
 * whose look comes from the item's is_guanzhu flag. Taps on the button and the avatar are only
 * registered here as child clicks and are handled by the screen that owns the adapter.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.ui.bean.FocusFansResult;
import com.dradevia.wknews.ui.widget.CircleImageView;

import java.util.List;

/**
 * 我的关注,或者粉丝页面的adapter
 */
public class FocusFansAdapter extends BaseQuickAdapter<FocusFansResult.FocusFansBean, BaseViewHolder> {
    private Context context;

    /**
     * The row layout comes from the caller, so it must contain the tv_username, tv_describe,
     * iv_avatar and tv_is_focus ids used in convert.
     */
    public FocusFansAdapter(Context context, int layoutResId, List<FocusFansResult.FocusFansBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusFansResult.FocusFansBean item) {
        if (item != null) {
            String is_guanzhu = item.getIs_guanzhu();
            String text = item.getIntroduction();
            String nickname = item.getNickname();
            String img = item.getImg();

            helper.setText(R.id.tv_username, nickname)
                    .setText(R.id.tv_describe, text)
                    .addOnClickListener(R.id.tv_is_focus)
                    .addOnClickListener(R.id.iv_avatar);

            CircleImageView ivAvatar = helper.getView(R.id.iv_avatar);
            ImageLoader2.getInstance().loadWithPlaceholder(context, ivAvatar, img, R.mipmap.ic_discover_user_avatar);

            TextView followView = helper.getView(R.id.tv_is_focus);
            // The button is hidden on the logged-in user's own row, matched by the uid from
            // UserInfoPrefs, so that row offers no follow action.
            String userId = UserInfoPrefs.getUserInfo(context).getUid();
            if (item.getUid().equals(userId)) {
                followView.setVisibility(View.GONE);
            } else {
                // Here "2" means followed and "1" not followed; any other value leaves the button
                // as it was last bound.
                if (is_guanzhu.equals("2")) {
                    followView.setVisibility(View.VISIBLE);
                    followView.setText("已关注");
                    followView.setTextColor(context.getResources().getColor(R.color.text_gray));
                    followView.setBackgroundResource(R.drawable.shape_corner_stroke_gray);
                } else if (is_guanzhu.equals("1")) {
                    followView.setVisibility(View.VISIBLE);
                    followView.setText("+ 关注");
                    followView.setTextColor(context.getResources().getColor(R.color.orange));
                    followView.setBackgroundResource(R.drawable.shape_corner_orange);
                }
            }
        }
    }
}
