/*
 * Shows thumbnails of picked files in a RecyclerView, each with a delete button. paths is the
 * caller's list, held by reference, and this adapter never changes it. The caller edits the list
 * and notifies the adapter itself. getItemCount caps the visible rows by type, and a delete tap
 * reports the holder's current position to the listener, which decides what to remove.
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

/**
 * Thumbnails of the files picked for a comment, each with a delete button. Type 2 is a set of
 * images, of which at most maxCount are shown; type 1 is a single video, shown by a frame of it.
 */
public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.UploadViewHolder> {

    public interface OnItemDeleteListener {
        void onDelete(int position);
    }

    private final Context context;
    private final List<String> paths;
    /**
     * Upper bound on visible rows when type is not 1; paths beyond it are kept but not displayed.
     */
    private final int maxCount;
    /**
     * Defaults to 2; only the value 1 changes getItemCount, so any other value behaves like 2.
     */
    private int type = 2;
    private OnItemDeleteListener deleteListener;

    public UploadAdapter(Context context, List<String> paths, int maxCount) {
        this.context = context;
        this.paths = paths;
        this.maxCount = maxCount;
    }

    /**
     * No notify is issued here, so callers refresh the list after changing the type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public UploadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_topic_main, parent, false);
        return new UploadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UploadViewHolder holder, int position) {
        // dontAnimate skips the transition, so recycled holders show the new thumbnail at once
        // instead of fading in.
        Glide.with(context).load(paths.get(position)).centerCrop().dontAnimate().into(holder.image);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // stays correct after earlier items are removed; it can be NO_POSITION (-1)
                    // while a layout is pending.
                    deleteListener.onDelete(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: with type 2, maxCount 9 and 12 paths, 9 rows show; with type 1 and 3 paths,
        // only the first path shows.
        int limit = type == 1 ? 1 : maxCount;
        return Math.min(paths.size(), limit);
    }

    /**
     * Looks up the thumbnail and delete views once per inflated row, so binding does not search
     * the view tree again.
     */
    static class UploadViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView deleteButton;

        UploadViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete);
        }
    }
}
