/*
 * Full-screen image preview that reads its picture list, start index and picture-collection flag
 * from the intent that start or startWithListener builds, and hands the list to
 * PreviewPagerAdapter. The adapter calls back through the PreviewCallbacks set in setupCallbacks
 * to load each page with Glide and to report taps, drags and exits. Load results go into
 * loadedPaths, which with currentPosition decides whether the save button is enabled. On its first
 * pre-draw the root view fades in, and every exit path ends in finish() with the window transition
 * turned off. A static LifecycleListener is told of onStart and onPause.
 */
package com.dradevia.wknews.ui.widget.ninegridLayout.preview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.widget.RoundProgressBar;
import com.dradevia.wknews.ui.widget.ninegridLayout.ImageInfo;
import com.dradevia.wknews.ui.widget.ninegridLayout.preview.progress.GlideProgressLoader;
import com.dradevia.wknews.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片预览 Activity
 */
public class ImagePreviewActivity extends RxActivity implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener {

    /**
     * Static, so every instance shares it. Only startWithListener assigns it, and the preview
     * releases it when it is destroyed.
     */
    private static LifecycleListener listener;
    private RelativeLayout rootView;
    private List<ImageInfo> imageList;
    /**
     * Index into imageList of the page in view. It comes from CURRENT_ITEM, then onPageSelected
     * updates it, and the save button and showSaveState read it.
     */
    private int currentPosition;
    private TextView pageIndicator;
    private TextView saveButton;
    private PreviewPagerAdapter adapter;
    private ImageView backButton;
    /**
     * Tracks taps only: in collection mode each tap flips it with the bar. Drag callbacks show or
     * hide the bar without changing it, so it can disagree with what is on screen.
     */
    private boolean barsVisible = true;
    private NestedScrollView descScroll;
    private RelativeLayout bottomLayout;
    /**
     * From PIC_COLLECTION. When true, the back button and description stay and a tap toggles the
     * bars; when false, both are hidden and a tap fades the preview out.
     */
    private boolean pictureCollection;
    /**
     * The paths whose picture has loaded; the save button follows the one in view.
     */
    private final Set<String> loadedPaths = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        bottomLayout = (RelativeLayout) findViewById(R.id.linear_bottom_layout);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        pageIndicator = (TextView) findViewById(R.id.tv_pager);
        final TextView descText = (TextView) findViewById(R.id.tv_pic_desc);
        descScroll = (NestedScrollView) findViewById(R.id.scrollView_desc);
        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.rel_bottom_save);
        //保存按钮
        saveButton = (TextView) findViewById(R.id.tv_save);
        // Starts disabled and grey; showSaveState enables it once the picture in view has loaded.
        saveButton.setEnabled(false);
        saveButton.setTextColor(getResources().getColor(R.color.text_gray));
        saveButton.setOnClickListener(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        rootView = (RelativeLayout) findViewById(R.id.rootView);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Intent intent = getIntent();
        // Later code calls imageList.get(currentPosition) without checks, so the extra must hold a
        // list with an entry at CURRENT_ITEM.
        imageList = (List) intent.getSerializableExtra("IMAGE_INFO");
        currentPosition = intent.getIntExtra("CURRENT_ITEM", 0);
        pictureCollection = intent.getBooleanExtra("PIC_COLLECTION", false);
        adapter = new PreviewPagerAdapter(this, imageList);
        // Must follow the adapter's construction, because setupCallbacks calls
        // adapter.setCallbacks.
        setupCallbacks();
        viewPager.setAdapter(adapter);
        // Set the page the user tapped on
        viewPager.setCurrentItem(currentPosition);
        // Observes when the setup is complete and we can start animating
        viewPager.getViewTreeObserver().addOnPreDrawListener(this);
        // Added after setCurrentItem, so it is not called for the starting page; that is why the
        // description and counter are also filled in below.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ImagePreviewActivity.this.currentPosition = position;
                String desc = imageList.get(position).getRemark();
                if (!TextUtils.isEmpty(desc)) {
                    descText.setText(desc);
                } else {
                    descText.setText("");
                }
                // The counter is 1-based: position 2 in a list of 5 passes 3 and 5 to
                // R.string.select.
                String imageNumber = String.format(getString(R.string.select), (currentPosition + 1), imageList.size());
                pageIndicator.setText(imageNumber);
                showSaveState();
                // Puts back the text_black backdrop that clearBackground removes when a drag
                // starts; until a page change the backdrop stays transparent.
                rootView.setBackgroundResource(R.color.text_black);
            }
        });

        //设置底部描述高度
        String desc = imageList.get(currentPosition).getRemark();
        // Only the starting picture's remark sets the bar height: dp_200 with a remark, otherwise
        // wrap_content. Later page changes swap the text but keep this height.
        if (!TextUtils.isEmpty(desc)) {
            descText.setText(desc);
            // this.bottomLayout is the field (linear_bottom_layout), not the local of the same
            // name that holds rel_bottom_save.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.dp_200);
            this.bottomLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            this.bottomLayout.setLayoutParams(params);
        }

        String imageNumber = String.format(getString(R.string.select), currentPosition + 1, imageList.size());
        pageIndicator.setText(imageNumber);
        // Outside collection mode, the back button and description are hidden and the bar wraps
        // its content, which overrides the dp_200 height set above.
        if (pictureCollection) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
            descScroll.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            this.bottomLayout.setLayoutParams(params);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is static, so this reaches whatever startWithListener stored last, or
        // nothing once onDestroy has cleared it.
        if (listener != null) {
            listener.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null) {
            listener.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the caller's listener is not kept past this preview; a later preview opened
        // with start() then sees null.
        listener = null;
    }

    /**
     * The save button is on only while the picture in view has loaded.
     */
    private void showSaveState() {
        // Keyed by path, so list entries that share a path share one loaded state.
        boolean loaded = loadedPaths.contains(imageList.get(currentPosition).getPath());
        saveButton.setEnabled(loaded);
        saveButton.setTextColor(getResources().getColor(loaded ? R.color.text_white : R.color.text_gray));
    }

    private void setupCallbacks() {
        // The adapter uses these callbacks to load each page and to report taps, drags and exit
        // gestures on its DragPhotoView pages.
        adapter.setCallbacks(new PreviewCallbacks() {

            @Override
            public void loadImage(ImageView view, String imagePath, final RoundProgressBar progressBar) {

                // Shown for each load; both Glide outcomes below hide it again.
                progressBar.setVisibility(View.VISIBLE);

                // The progress loader reports through a ProgressHandler tied to this page's bar.
                // DiskCacheStrategy.SOURCE caches the downloaded source, and empty_photo is shown
                // on failure.
                Glide.with(ImagePreviewActivity.this)
                        .using(new GlideProgressLoader(new ProgressHandler(ImagePreviewActivity.this, progressBar)))
                        .load(imagePath)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(com.dradevia.wknews.R.mipmap.empty_photo)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                ToastUtil.show("加载失败");
                                // The save button follows the picture in view; a neighbour's load
                                // is only recorded.
                                loadedPaths.remove(model);
                                showSaveState();
                                // Returning false lets Glide go on and put the error drawable into
                                // the view.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                // model is the imagePath string given to load(), the same key that
                                // showSaveState looks up.
                                loadedPaths.add(model);
                                showSaveState();
                                return false;
                            }

                        })
                        .into(view);

            }

            @Override
            public void onExit(final DragPhotoView photoView, float translateX, float translateY, float width, float height) {
                // Only the sign of translateY chooses the exit: down slides down, up slides up,
                // and exactly 0 leaves the activity open.
                if (translateY > 0) {
                    slideOutDown(photoView);
                } else if (translateY < 0) {
                    slideOutUp(photoView);
                }
            }

            @Override
            public void onTap(final DragPhotoView photoView) {
                // In collection mode a tap toggles the bottom bar and back button together;
                // otherwise a tap fades out and finishes.
                if (pictureCollection) {
                    if (barsVisible) {
                        hideBottomBar(true);
                        barsVisible = false;
                    } else {
                        showBottomBar(true);
                        barsVisible = true;
                    }
                } else {
                    exitWithFade();
                }
            }

            @Override
            public void onDragStateChanged(boolean needAnimate) {
                // A drag always clears the backdrop. needAnimate true hides the bottom bar and
                // false shows it, and the back button goes with it only in collection mode.
                clearBackground();
                if (needAnimate) {
                    hideBottomBar(pictureCollection);
                } else {
                    showBottomBar(pictureCollection);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish so that back uses the same 200 ms fade as the back button.
        exitWithFade();
    }

    @Override
    public boolean onPreDraw() {
        // Remove the pre-draw listener since we only wanted observe when
        // setup is done
        rootView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Fade in the root view
        ValueAnimator backgroundAnimator = ValueAnimator.ofFloat(0, 1);
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                long duration = valueAnimator.getDuration();
                long playTime = valueAnimator.getCurrentPlayTime();
                // Alpha follows play time, not the animated value: 100 ms into 200 ms gives 0.5. A
                // late frame is capped at 1, and a zero duration jumps straight to 1.
                float fraction = duration > 0 ? (float) playTime / duration : 1f;
                if (fraction > 1) {
                    fraction = 1;
                }
                rootView.setAlpha(fraction);
            }
        });
        addEnterListener(backgroundAnimator);
        backgroundAnimator.setDuration(200);
        backgroundAnimator.start();
        // Returning true lets the first frame draw while the fade starts.
        return true;
    }

    private void hideBottomBar(boolean needHideBackButton) {
        // INVISIBLE rather than GONE keeps the views' layout space while they are hidden.
        bottomLayout.setVisibility(View.INVISIBLE);
        if (needHideBackButton) {
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    private void showBottomBar(boolean needHideBackButton) {
        bottomLayout.setVisibility(View.VISIBLE);
        if (needHideBackButton) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays push_down_out on the dragged photo, then finishes with no window animation so the
     * slide is the only exit effect.
     */
    private void slideOutDown(final View photoView) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_down_out);
        photoView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Mirror of slideOutDown, using push_up_out for an upward drag.
     */
    private void slideOutUp(View photoView) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        photoView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
                overridePendingTransition(0, 0);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Public entry for the fade-out: rootView alpha goes from 1 to 0 over 200 ms, and
     * addExitListener finishes the activity at the end.
     */
    public void exitWithFade() {
        ValueAnimator backgroundAnimator = ValueAnimator.ofFloat(0, 1);
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                long duration = valueAnimator.getDuration();
                long playTime = valueAnimator.getCurrentPlayTime();
                float fraction = duration > 0 ? (float) playTime / duration : 1f;
                if (fraction > 1) {
                    fraction = 1;
                }
                rootView.setAlpha(1 - fraction);
            }
        });
        addExitListener(backgroundAnimator);
        backgroundAnimator.setDuration(200);
        backgroundAnimator.start();
    }

    private void addEnterListener(ValueAnimator enterAnimator) {
        enterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                // The root background is cleared to transparent when the fade-in starts;
                // onPageSelected later sets it back to text_black.
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationRepeat(Animator rg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
    }

    private void addExitListener(ValueAnimator enterAnimator) {
        enterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onAnimationRepeat(Animator rg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Called only after the fade completes; overridePendingTransition(0, 0) stops the
                // system close animation from playing on top of it.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
    }


    public void clearBackground() {
        // Used during drags, so the content behind shows as the photo is moved.
        rootView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void onClick(View view) {
        // Back fades out; save stores the picture in view, which the enabled state guarantees has
        // loaded.
        switch (view.getId()) {
            case R.id.iv_back:
                exitWithFade();
                break;
            case R.id.tv_save:
                //保存图片
                final String path = imageList.get(currentPosition).getPath();
                // The path is read at click time, so the page in view is saved. The stream is
                // bound to DESTROY, so a save still running when the preview closes delivers
                // nothing; RxSchedulers.ioToMain() is applied after that binding.
                ImageSaver.saveImage(this, path)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new Observer() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                                // The raw Observer hands over Object, so each emitted item is cast
                                // to File.
                                onSaved((File) o);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.show(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                            }

                            public void onSaved(File file) {
                                // A null file shows no message; otherwise the toast names the
                                // folder that holds the saved picture.
                                if (file != null) {
                                    File parentFile = file.getParentFile();
                                    String msg = String.format(ImagePreviewActivity.this.getString(R.string.picture_has_save_to), parentFile.getAbsolutePath());
                                    ToastUtil.show(msg);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a message still queued after the activity is gone is
     * dropped instead of keeping it alive.
     */
    private static class ProgressHandler extends Handler {

        private final WeakReference<Activity> activityRef;
        private final RoundProgressBar progressBar;

        ProgressHandler(Activity activity, RoundProgressBar progressBar) {
            // Bound to the main looper, so messages are handled on the UI thread and setProgress
            // touches the view there.
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
            this.progressBar = progressBar;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // Messages that arrive after the activity has been collected are ignored, and so are
            // any what values other than 1.
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // arg1 is the amount done and arg2 the total: 512 and 2048 give 25.
                        // Multiplying before dividing keeps the integer result exact; an arg2 of 0
                        // throws ArithmeticException.
                        int percent = msg.arg1 * 100 / msg.arg2;
                        progressBar.setProgress(percent);
                        break;
                }
            }
        }
    }

    /**
     * Packs the three extras that onCreate reads. context is cast to Activity for
     * overridePendingTransition(0, 0), which drops the opening animation so the fade in onPreDraw
     * is the visible entry.
     */
    public static void start(Context context, boolean isPictureCollection, List<ImageInfo> imageInfoList, int currentPosition) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfoList);
        bundle.putInt("CURRENT_ITEM", currentPosition);
        bundle.putBoolean("PIC_COLLECTION", isPictureCollection);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Same launch as start, plus the static listener.
     */
    public static void startWithListener(Context context, boolean isPictureCollection, List<ImageInfo> imageInfoList, int currentPosition, LifecycleListener lifecycleListener) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfoList);
        bundle.putInt("CURRENT_ITEM", currentPosition);
        bundle.putBoolean("PIC_COLLECTION", isPictureCollection);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
        // startActivity returns before the new activity is created, so this assignment still comes
        // before its onStart.
        listener = lifecycleListener;
    }


    /**
     * resume is called from onStart and pause from onPause; neither is called once onDestroy has
     * cleared the field.
     */
    public interface LifecycleListener {
        void resume();
        void pause();
    }

}
