/*
 * Shows the picked images in a RecyclerView, plus a trailing add tile while fewer than nine are
 * picked. getItemCount adds that extra slot, and onBindViewHolder draws the slot whose position
 * equals the list size as the add tile with no delete icon. Both kinds of tap go to the
 * OnImageActionListener through listeners that read the holder's position at tap time.
 */
package com.dradevia.wknews.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dradevia.wknews.R;

import java.util.List;

public class UploadImageAdapter extends RecyclerView.Adapter<UploadImageAdapter.UploadImageViewHolder> {

    private LayoutInflater inflater;
    private List<String> imagePaths;
    private Context context;
    OnImageActionListener listener;

    public UploadImageAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public UploadImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View imageView = inflater.inflate(R.layout.item_upload_image, parent, false);
        return new UploadImageViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final UploadImageViewHolder holder, final int position) {
        // Every tile, including the add tile, reports image taps, so the listener can recognize
        // the add tile by a position equal to the list size.
        holder.imageView.setOnClickListener(new ImageClickListener(this, holder));
        // Null paths show only the add tile. With 3 paths getItemCount is 4, positions 0 to 2 show
        // images and position 3 is the add tile.
        if (imagePaths == null || position == imagePaths.size()) {
            holder.imageView.setImageResource(R.mipmap.ic_image_add);
            // The delete icon is hidden here because a recycled holder may have shown an image
            // with its icon.
            holder.deleteView.setVisibility(View.GONE);
            if (position == 9) {
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
            Glide.with(context).load(imagePaths.get(position)).centerCrop().dontAnimate().into(holder.imageView);
            holder.deleteView.setOnClickListener(new ImageDeleteClickListener(this, holder));
        }
    }

    @Override
    public int getItemCount() {
        if (imagePaths == null) return 1;
        // Below nine paths one extra slot is added for the add tile; at nine or more the count
        // equals the list size, so 9 paths show no add tile.
        if (imagePaths.size() < 9) {
            return imagePaths.size() + 1;
        }
        return imagePaths.size();
    }

    public class UploadImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView, deleteView;

        public UploadImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public interface OnImageActionListener {
        void onImageClick(View view, int position);

        void onDeleteClick(View view, int position);
    }
}
