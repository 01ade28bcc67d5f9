/*
 * Plays an online video in a JCVideoPlayerStandard and starts playback as soon as the activity is
 * created. start() puts the video URL, a thumbnail path and a rate into the intent, and onCreate
 * reads only the first two. onCreate then sets the thumbnail, hides the back and fullscreen
 * buttons, and sends taps on the tiny back image to PlayVideoCloseListener. Pausing releases all
 * players, and finish applies the theme's close-exit animation that onCreate read.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class PlayVideoActivity extends BaseFragmentActivity
{
    JCVideoPlayerStandard player;
    private String videoPath;
    private String picturePath;

    private int exitAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        videoPath = getIntent().getStringExtra("playOnlineVideoPath");
        picturePath = getIntent().getStringExtra("playVideoPicturePath");
        player = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        player.setUp(videoPath, 2, "");
        // Loads the thumbnail through ImageLoader2 with a placeholder, then also sets the image
        // directly from the parsed path.
        ImageLoader2.getInstance().loadWithPlaceholder(context, player.thumbImageView, picturePath, R.mipmap.ic_web_load);
        player.thumbImageView.setImageURI(Uri.parse(picturePath));
        player.startVideo();
        player.backButton.setVisibility(View.GONE);
        player.fullscreenButton.setVisibility(View.GONE);
        player.tinyBackImageView.setVisibility(View.VISIBLE);
        player.tinyBackImageView.setOnClickListener(new PlayVideoCloseListener(this));
        // The lookup takes two steps. First it reads the theme's windowAnimationStyle resource id,
        // then it reads the close animations from that style. Each TypedArray is recycled after
        // use.
        TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
        int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
        activityStyle.recycle();

        activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
        // Index 1 matches activityCloseExitAnimation in the requested array; the value is 0 if the
        // attribute is absent.
        exitAnimation = activityStyle.getResourceId(1, 0);
        activityStyle.recycle();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initView()
    {

    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void requestData(boolean isRefresh)
    {

    }

    @Override
    public void onBackPressed()
    {
        // Calls the overridden finish, which applies exitAnimation, before the default back
        // handling.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops and releases every JCVideoPlayer, so playback does not continue after the screen
        // is paused.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * @param rate 播放窗口的比例，目前用不到
     */
    public static void start(Context context, String videoPath, String picturePath, String rate)
    {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("playOnlineVideoPath", videoPath);
        intent.putExtra("playVideoPicturePath", picturePath);
        intent.putExtra("playPictureRate", rate);
        context.startActivity(intent);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Must be called right after super.finish. Passing 0 as the enter animation means the
        // screen underneath appears without an animation.
        overridePendingTransition(0, exitAnimation);
    }
}
