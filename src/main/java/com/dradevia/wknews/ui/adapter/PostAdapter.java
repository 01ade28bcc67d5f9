/*
 * Multi-type adapter for PostFirst rows. The constructor maps item types to layouts, and convert
 * fills the shared views before loading images for the row's type. Every row gets new click
 * listeners that report to the public listener with the holder and item. Image URLs are rewritten
 * by UrlUtil.insertPathSegment with "/5_3_" for small-image slots and "/2_1_" for large ones, then
 * loaded with a placeholder. listener must be set before any row is clicked.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.util.UrlUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class PostAdapter extends BaseMultiItemQuickAdapter<PostFirst, BaseViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * false keeps checkboxes hidden until setEditMode(true) and a refresh.
     */
    private boolean editMode = false;

    /**
     * Only stores the flag. The caller must refresh the adapter for bound rows to show or hide
     * their checkboxes.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public PostAdapter(Context context, List<PostFirst> data) {
        super(data);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // These keys must match the PostFirst item types the convert branches test. Types 2, 6, 7
        // and 30 share the large-picture layout. Type 4 has no image branch in convert.
        addItemType(1, R.layout.item_editor_onepic);
        addItemType(2, R.layout.item_editor_largepic);
        addItemType(3, R.layout.item_editor_threepic);
        addItemType(5, R.layout.item_editor_video);
        addItemType(4, R.layout.item_editor_no);
        addItemType(6, R.layout.item_editor_largepic);
        addItemType(7, R.layout.item_editor_largepic);
        addItemType(30, R.layout.item_editor_largepic);
    }

    @Override
    protected void convert(BaseViewHolder holder, PostFirst item) {
        holder.setText(R.id.title_tv, item.getTitle());
        // TextUtils.isEmpty covers both null and "", so either one hides comment_text.
        if (TextUtils.isEmpty(item.getPl_content())) {
            holder.getView(R.id.comment_text).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.comment_text).setVisibility(View.VISIBLE);
            holder.setText(R.id.comment_text, item.getPl_content());
        }

        // count_tv and special_tv get text but stay GONE after every bind; convert never shows
        // them.
        holder.getView(R.id.count_tv).setVisibility(View.GONE);
        holder.setText(R.id.count_tv, item.getPl_counts() + "评");//  评论数量
        holder.getView(R.id.special_tv).setVisibility(View.GONE);
        holder.setText(R.id.special_tv, item.getTypestatus());
        // The checked state is reapplied on each bind so a recycled row does not keep the previous
        // row's tick.
        if (item.getCollectEditStatus()) {
            ((CheckBox) holder.getView(R.id.chcekbox)).setChecked(true);
        } else {
            ((CheckBox) holder.getView(R.id.chcekbox)).setChecked(false);
        }
        if (editMode) {
            holder.getView(R.id.chcekbox).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.chcekbox).setVisibility(View.GONE);
        }
        // New listeners are made on every bind. CheckBoxClickListener reads
        // holder.getLayoutPosition() at click time, so it reports the row's current position.
        holder.getView(R.id.chcekbox).setOnClickListener(new CheckBoxClickListener(this, holder, item));
        holder.getView(R.id.comment_linear).setOnClickListener(new PostFirstClickListener(this, holder, item));
        holder.getView(R.id.comment_text).setOnClickListener(new PostFirstSecondaryClickListener(this, holder, item));
        // time_tv is hidden for every type.
        holder.getView(R.id.time_tv).setVisibility(View.GONE);
        // getItemViewType returns the key passed to addItemType, so each branch matches one
        // registered layout.
        if (holder.getItemViewType() == 1) {
            // Only the first image is used. A null or empty list loads nothing into imageview.
            if (item.getImglist() != null && item.getImglist().size() > 0) {
                String temp = item.getImglist().get(0);
                temp = UrlUtil.insertPathSegment(temp, "/5_3_");
                ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) holder.getView(R.id.imageview), temp, R.mipmap.empty_photo);
            }
        } else if (holder.getItemViewType() == 2) {
            // Large layout: the first image is rewritten with "/2_1_" and gets the wide
            // placeholder.
            if (item.getImglist() != null && item.getImglist().size() > 0) {
                String temp = item.getImglist().get(0);
                temp = UrlUtil.insertPathSegment(temp, "/2_1_");
                ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) holder.getView(R.id.imageview), temp, R.mipmap.empty_photo_500200);
            }
        } else if (holder.getItemViewType() == 3) {
            // The first slot falls back to the placeholder resource when no image exists. With two
            // images, image_one and image_two load and image_three gets the placeholder.
            if (item.getImglist() != null && item.getImglist().size() > 0) {
                String temp = item.getImglist().get(0);
                temp = UrlUtil.insertPathSegment(temp, "/5_3_");
                ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) holder.getView(R.id.image_one), temp, R.mipmap.empty_photo);
            } else {
                ((ImageView) holder.getView(R.id.image_one)).setImageResource(R.mipmap.empty_photo);
            }
            // Each slot loads only if the list has that many images. Slots past the end show the
            // placeholder.
            if (item.getImglist() != null && item.getImglist().size() > 1) {
                String temp = item.getImglist().get(1);
                temp = UrlUtil.insertPathSegment(temp, "/5_3_");
                ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) holder.getView(R.id.image_two), temp, R.mipmap.empty_photo);
            } else {
                ((ImageView) holder.getView(R.id.image_two)).setImageResource(R.mipmap.empty_photo);
            }
            if (item.getImglist() != null && item.getImglist().size() > 2) {
                String temp = item.getImglist().get(2);
                temp = UrlUtil.insertPathSegment(temp, "/5_3_");
                ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) holder.getView(R.id.image_three), temp, R.mipmap.empty_photo);
            } else {
                ((ImageView) holder.getView(R.id.image_three)).setImageResource(R.mipmap.empty_photo);
            }
        } else if (holder.getItemViewType() == 5) {
            ((JCVideoPlayerStandard) holder.getView(R.id.video_player)).setUp(item.getVideourl(), 300, "");
            // The video player's thumbnail takes the first image with "/2_1_". The player itself
            // is set up with getVideourl just above.
            if (item.getImglist() != null && item.getImglist().size() > 0) {
                String temp = item.getImglist().get(0);
                temp = UrlUtil.insertPathSegment(temp, "/2_1_");
                ImageLoader2.getInstance().loadWithPlaceholder(context, ((JCVideoPlayerStandard) holder.getView(R.id.video_player)).thumbImageView, temp, R.mipmap.empty_photo_500250);

            }
        } else if (holder.getItemViewType() == 6) {
            // Types 6, 7 and 30 bind the same way as type 2.
            if (item.getImglist() != null && item.getImglist().size() > 0) {
                String temp = item.getImglist().get(0);
                temp = UrlUtil.insertPathSegment(temp, "/2_1_");
                ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) holder.getView(R.id.imageview), temp, R.mipmap.empty_photo_500200);
            }
        } else if (holder.getItemViewType() == 7) {
            if (item.getImglist() != null && item.getImglist().size() > 0) {
                String temp = item.getImglist().get(0);
                temp = UrlUtil.insertPathSegment(temp, "/2_1_");
                ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) holder.getView(R.id.imageview), temp, R.mipmap.empty_photo_500200);
            }
        } else if (holder.getItemViewType() == 30) {
            if (item.getImglist() != null && item.getImglist().size() > 0) {

                String temp = item.getImglist().get(0);

                temp = UrlUtil.insertPathSegment(temp, "/2_1_");
                ImageLoader2.getInstance().loadWithPlaceholder(context, (ImageView) holder.getView(R.id.imageview), temp, R.mipmap.empty_photo_500200);
            }
        }
    }


    /**
     * onCheckChanged is called by CheckBoxClickListener with the holder's layout position. The
     * comment_linear and comment_text clicks go to PostFirstClickListener and
     * PostFirstSecondaryClickListener.
     */
    public interface PostItemListener {
        void onItemClick(int position, PostFirst item);

        void onCheckChanged(int position, PostFirst item);

        void onCommentClick(int position, PostFirst item);
    }

    /**
     * Public and read directly by the click listeners. It stays null until setListener is called.
     */
    public PostItemListener listener;

    public void setListener(PostItemListener listener) {
        this.listener = listener;
    }
}
