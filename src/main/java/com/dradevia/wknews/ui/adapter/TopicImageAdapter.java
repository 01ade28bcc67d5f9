/*
 * Displays the chosen image paths for a topic in a RecyclerView, each with a delete button. Glide
 * loads every thumbnail at the pixel size of the add-image resource, which the constructor
 * measures once. Delete taps go to the listener registered through setDeleteListener, together
 * with the position that was bound.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradevia.wknews.R;

import java.util.List;

public class TopicImageAdapter extends RecyclerView.Adapter<TopicImageAdapter.ImageViewHolder> {

    private LayoutInflater inflater;
    private List<String> imagePaths;
    private Context context;
    private int imageWidth, imageHeight;

    /**
     * Must be set before the first delete tap, since DeleteClickListener calls it without a null
     * check.
     */
    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    OnDeleteListener deleteListener;

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    private String returnTag = "topic_return";

    public TopicImageAdapter(Context context, List<String> imagePaths) {
        this.imagePaths = imagePaths;
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Decodes the add-image resource and keeps its outWidth and outHeight as the override size
        // that onBindViewHolder gives every thumbnail.
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_image_add, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_topic_main, null);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        // Visibility is set on every bind, so a recycled holder always shows its delete button.
        holder.deleteButton.setVisibility(View.VISIBLE);
        Glide.with(context).load(imagePaths.get(position)).override(imageWidth, imageHeight).centerCrop()
                .dontAnimate().into(holder.image);
        // A new listener is attached on every bind and carries the position of this bind; it does
        // not read the holder later.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image, deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
        }
    }


}
