package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.ChatMessage;

import java.util.List;

/**
 * Messages of the voice chat: the user's own words on the right, the assistant's replies on the
 * left, and news results as a card with picture and title.
 */
public class ChatAdapter extends BaseQuickAdapter<ChatMessage, BaseViewHolder> {

    private final Context context;

    public ChatAdapter(Context context, List<ChatMessage> data) {
        super(R.layout.item_robot_chat, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        View left = helper.getView(R.id.chat_left_content);
        View right = helper.getView(R.id.chat_right_content);
        View news = helper.getView(R.id.chat_news_layout);
        // Rows are recycled, so every part's visibility is set each time.
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        news.setVisibility(View.GONE);
        if (item.isMine()) {
            right.setVisibility(View.VISIBLE);
            helper.setText(R.id.chat_right_content, item.getContent());
        } else if (item.isNews()) {
            news.setVisibility(View.VISIBLE);
            helper.setText(R.id.chat_news_title, item.getTitle());
            ImageView image = helper.getView(R.id.chat_news_img);
            ImageLoader2.getInstance().loadWithPlaceholder(context, image, item.getImg(), R.mipmap.empty_photo);
        } else {
            left.setVisibility(View.VISIBLE);
            helper.setText(R.id.chat_left_content, item.getContent());
        }
    }
}
