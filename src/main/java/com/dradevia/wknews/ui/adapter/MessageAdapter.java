/*
 * Renders chat messages in a RecyclerView through BaseMultiItemQuickAdapter, where each Message's
 * item type selects the left layout (type 1) or the right layout (type 2). convert fills the
 * avatar, the text or the picture, and an optional time stamp. For type 2 it also fills a failure
 * notice that names the peer's nickname. Taps on a message picture go through
 * LeftImageClickListener or RightImageClickListener to the public listener field, which callers
 * set with setOnImageClickListener.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.Message;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.util.DateUtils;
import com.dradevia.wknews.util.ScreenUtils;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseMultiItemQuickAdapter<Message, BaseViewHolder> {

    public OnImageClickListener listener;
    /**
     * Type keys passed to addItemType; convert compares against the literals 1 and 2, so these
     * values must stay the same.
     */
    private final int leftType = 1;
    private final int rightType = 2;
    private Context context;
    private int imageWidth;
    private String nickname;

    public interface OnImageClickListener{
        void onImageClick(String url);
    }

    public void setOnImageClickListener(OnImageClickListener listener){
        this.listener = listener;
    }

    public MessageAdapter(Context context,List<Message> data,String nickname) {
        super(data);
        // Half the screen width minus 48 pixels; for example, a 1080-pixel screen gives
        // (1080-48)/2 = 516.
        imageWidth = (ScreenUtils.getScreenWidth(context)-48)/2;
        this.context = context;
        this.nickname = nickname;
        addItemType(leftType, R.layout.item_send_message_left);
        addItemType(rightType,R.layout.item_send_message_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // Each bound row is rotated by 180 degrees; this is set on every bind, recycled rows
        // included.
        helper.getConvertView().setRotation(180f);

        if (helper.getItemViewType() == 1) {
            TextView time = helper.getView(R.id.message_left_time);
            CircleImageView img = helper.getView(R.id.message_left_img);
            TextView content = helper.getView(R.id.message_left_content);
            LinearLayout contentLinear = helper.getView(R.id.message_left_content_linear);
            ImageView imageView = helper.getView(R.id.message_left_imageview);

            // The picture is half the screen width (540 on a 1080-pixel screen), and
            // adjustViewBounds with WRAP_CONTENT height lets the height follow the picture's
            // aspect ratio.
            int screenWidth = ScreenUtils.getScreenWidth(mContext)/2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setAdjustViewBounds(true);

            content.setText(item.getContent());
            ImageLoader2.getInstance().loadWithPlaceholder(context, img, item.getImgurl(), R.mipmap.ic_discover_user_avatar);
            ImageLoader2.getInstance().loadWithPlaceholder(context, imageView, item.getImg(), R.mipmap.empty_photo);

            // A message shows either its picture or its text bubble, never both: an empty or null
            // image URL marks a text message.
            if (TextUtils.isEmpty(item.getImg())){
                imageView.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                contentLinear.setVisibility(View.VISIBLE);
            }else {
                imageView.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                contentLinear.setVisibility(View.GONE);
            }

            // The time shows only for messages more than 86400 seconds (one day) old, and addtime
            // must be a decimal string of Unix seconds; for example, now 1700100000 minus addtime
            // 1700000000 gives 100000, which is more than 86400, so the time is shown.
            if (DateUtils.toUnixSeconds(new Date())-Long.parseLong(item.getAddtime())>86400){
                time.setVisibility(View.VISIBLE);
                time.setText(DateUtils.formatRelativeTime(DateUtils.parseTimestamp(item.getAddtime())));
            }else {
                time.setVisibility(View.GONE);
            }
            // A new listener on each bind ties the tap to the message now in this row.
            imageView.setOnClickListener(new LeftImageClickListener(this,item));
        }else if (helper.getItemViewType() == 2){

            helper.setText(R.id.message_right_content, item.getContent());
            // The blocked-session notice is filled on every bind but becomes visible only for
            // status "2" below.
            helper.setText(R.id.message_right_unallow,"您已经屏蔽"+nickname+"的临时会话");
            if (DateUtils.toUnixSeconds(new Date())-Long.parseLong(item.getAddtime())>86400){
                helper.getView(R.id.message_right_time).setVisibility(View.VISIBLE);
                helper.setText(R.id.message_right_time,DateUtils.formatRelativeTime(DateUtils.parseTimestamp(item.getAddtime())));
            }else {
                helper.getView(R.id.message_right_time).setVisibility(View.GONE);
            }

            CircleImageView img = helper.getView(R.id.message_right_img);
            ImageLoader2.getInstance().loadWithPlaceholder(context, img, item.getImgurl(), R.mipmap.ic_discover_user_avatar);
            ImageView imageView = helper.getView(R.id.message_right_imageview);

            // Same sizing as the left side: half the screen width, with height following the
            // picture.
            int screenWidth = ScreenUtils.getScreenWidth(mContext)/2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setAdjustViewBounds(true);

            ImageLoader2.getInstance().loadWithPlaceholder(context, imageView, item.getImg(), R.mipmap.empty_photo);
            imageView.setAdjustViewBounds(true);

            // Status "2" shows both the fail mark and the blocked notice, and any other status
            // hides them; getStatus must not be null, because equals is called on it.
            if (item.getStatus().equals("2")){
                helper.getView(R.id.message_right_fail).setVisibility(View.VISIBLE);
                helper.getView(R.id.message_right_unallow).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.message_right_fail).setVisibility(View.GONE);
                helper.getView(R.id.message_right_unallow).setVisibility(View.GONE);
            }

            // As on the left, an empty image URL shows the text bubble and hides the picture.
            if (TextUtils.isEmpty(item.getImg())){
                imageView.setVisibility(View.GONE);
                helper.getView(R.id.message_right_content).setVisibility(View.VISIBLE);
                helper.getView(R.id.message_right_content_linear).setVisibility(View.VISIBLE);
            }else {
                imageView.setVisibility(View.VISIBLE);

                helper.getView(R.id.message_right_content).setVisibility(View.GONE);
                helper.getView(R.id.message_right_content_linear).setVisibility(View.GONE);
            }
            imageView.setOnClickListener(new RightImageClickListener(this,item));
        }
    }


}
