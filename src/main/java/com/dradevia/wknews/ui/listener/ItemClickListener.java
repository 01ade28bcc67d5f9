package com.dradevia.wknews.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dradevia.wknews.ui.activity.SpecialReportActivity;
import com.dradevia.wknews.ui.activity.WebEventActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;
import com.dradevia.wknews.ui.bean.PostFirst;

import java.util.List;

/**
 * Opens the tapped news item of a list of PostFirst rows: a special report ("isspecial" "1") in
 * its own screen, an ad (modelstatus "30") as the start screen's ad opens, anything else as a web
 * article. The listener is then told the item's id.
 * hasHeader says whether the list has a header row ahead of the items.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    public interface ItemSelectListener {
        void onItemSelected(String id);
    }

    private final Context context;
    private final boolean hasHeader;
    private final List<PostFirst> posts;
    private final ItemSelectListener listener;

    public ItemClickListener(Context context, boolean hasHeader, List<PostFirst> posts, ItemSelectListener listener) {
        this.context = context;
        this.hasHeader = hasHeader;
        this.posts = posts;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = hasHeader ? position - 1 : position;
        // Taps on the header or a footer row are not items.
        if (index < 0 || index >= posts.size()) {
            return;
        }
        PostFirst post = posts.get(index);
        openNews(context, post);
        if (listener != null) {
            listener.onItemSelected(post.getId());
        }
    }

    static void openNews(Context context, PostFirst post) {
        if ("1".equals(post.getIsspecial())) {
            Intent intent = new Intent(context, SpecialReportActivity.class);
            intent.putExtra("new_id", post.getId());
            intent.putExtra("new_title", post.getTitle());
            context.startActivity(intent);
        } else if ("30".equals(post.getModelstatus()) && !"0".equals(post.getInside())) {
            WebEventActivity.startWithUrl(context, post.getUrl(), "");
        } else {
            WebNewsActivity.start(context, post.getId());
        }
    }
}
