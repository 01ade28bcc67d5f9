/*
 * Abstract base for notice list fragments that holds shared helpers for its subclasses. onCreate
 * builds a main-looper Handler that uses ShareCallback, a VideoViewApi loader and a DislikeRequest
 * helper, each given this fragment, so subclasses may use them only after super.onCreate has run.
 * Other helpers play the dislike animation on an item view, record a name through AppUtils, and
 * show a banner with a recommendation count. The inner listener asks for confirmation before a
 * post is removed.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.DislikeRequest;
import com.dradevia.wknews.http.request.VideoViewApi;
import com.dradevia.wknews.ui.adapter.NewsAdapter2.OnItemViewClickListener;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.util.AppUtils;

public abstract class BaseNoticeFragment extends BaseFragment {

    protected Handler handler;
    protected VideoViewApi dataLoader;
    protected DislikeRequest requestHelper;
    protected String filterKey = "";

    /**
     * Given to playDislikeAnimation, which hands it to the animation listener together with the
     * item position; subclasses implement it to act on that position.
     */
    protected interface PositionCallback {
        void onPositionSelected(int p);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context has to be set by BaseFragment.onCreate, so the super call must come first;
        // messages sent to this handler are processed on the main thread by ShareCallback.
        handler = new Handler(context.getMainLooper(), new ShareCallback(this));
        dataLoader = new ContextTextCallback(this, getActivity());
        requestHelper = new EmptyResponseRequest(this, context);
    }

    protected void playDislikeAnimation(View container, int p, final PositionCallback callback) {
        Animation animteExit = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_item_dislike);
        // The listener gets the callback and the position p; what happens when the animation ends
        // is decided by AEImpl.
        animteExit.setAnimationListener(new AEImpl(this, callback, p));
        container.startAnimation(animteExit);
    }

    protected void saveDislikedName(String name) {
        // Stores the value "1" for the given name, under the "new_nulike_name" argument, through
        // AppUtils.savePreference.
        AppUtils.savePreference(context, "new_nulike_name", name, "1");
    }

    protected void showRecommendTip(ViewGroup containerView, TextView tipGuide, int data_count) {
        // Made visible before its animation starts, because a hidden view would not draw the
        // animation; for data_count 8 the text says that 8 news items were recommended.
        containerView.setVisibility(View.VISIBLE);
        tipGuide.setText("已经成功为你推荐" + data_count + "条新闻");
        Animation animExit = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_notify);
        animExit.setAnimationListener(new ViewHideOnAnimationEnd(this, containerView));
        containerView.startAnimation(animExit);
    }

    /**
     * Item click listener for posts that opens a dialog showing "not interested", "cancel" and
     * "delete" before anything is removed.
     */
    class PostFirstDislikeListener implements OnItemViewClickListener {
        public PostFirstDislikeListener(PositionCallback callback) {
            this.callback = callback;
        }

        PositionCallback callback;
        /**
         * Explicit reference to the enclosing fragment for helper classes that receive this
         * listener.
         */
        final BaseNoticeFragment outer = BaseNoticeFragment.this;

        @Override
        public void onItemViewClick(View view, PostFirst postFirst, int p) {
            // ShareDialogListener gets this listener, the clicked view, the position and the post,
            // so it can act on the choice.
            MessageDialog dialog = new MessageDialog(context, "", "不感兴趣", "取消", "删除", new ShareDialogListener(this, view, p, postFirst));
            dialog.show();
        }
    }

}
