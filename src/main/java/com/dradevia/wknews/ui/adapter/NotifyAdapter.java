package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.SendMessageList;
import com.dradevia.wknews.util.DateUtils;

/**
 * Lists notification entries with an avatar, a title, content, a relative time and an unread dot.
 */
public class NotifyAdapter extends BaseQuickAdapter<SendMessageList.ListBean,BaseViewHolder> {
    private Context context;

    public NotifyAdapter(Context context,int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SendMessageList.ListBean item) {
        ImageView img = helper.getView(R.id.notify_img);
        ImageLoader2.getInstance().loadWithPlaceholder(context,img,item.getImgurl(), R.mipmap.ic_discover_user_avatar);
        // An empty nickname leaves the title text as it was.
        if (!TextUtils.isEmpty(item.getNickname())) {
            helper.setText(R.id.notify_title,item.getNickname());
        }

        if (!TextUtils.isEmpty(item.getContent())){
            helper.setText(R.id.notify_content,item.getContent());
        }
        if (!TextUtils.isEmpty(item.getAddtime())){
            // The relative time follows a " | " separator; an empty addtime leaves the time text
            // as it was.
            helper.setText(R.id.notify_time," | "+DateUtils.formatRelativeTime(DateUtils.parseTimestamp(item.getAddtime())));
        }

        // count must be a decimal integer, or parseInt throws. The dot shows only for counts above
        // zero.
        if (Integer.parseInt(item.getCount())>0){
            helper.getView(R.id.notify_circle).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.notify_circle).setVisibility(View.GONE);
        }

    }
}
