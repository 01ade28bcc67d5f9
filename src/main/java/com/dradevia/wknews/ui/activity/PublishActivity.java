/*
 * Runs a camera screen for publishing. The user takes a photo, records a video with a length limit
 * set by MAX_DURATION, or picks media from the album, and the result is handed to UploadActivity.
 * CaptureLayout events go to PublishRecordCallback and PublishPlayerCallback, and package-level
 * methods such as releaseCamera, resetCamera, playVideo and onCaptureResult drive the recorder and
 * the controls. The CameraRecorder is created on the first onResume, reattached and prepared on
 * later resumes, and released on every pause. Every path that hands media to UploadActivity then
 * leaves through onBackPressed.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.StorageConfig;
import com.dradevia.wknews.ui.supports.imageselector.GlideLoader;
import com.dradevia.wknews.ui.widget.captureView.CaptureLayout;
import com.dradevia.wknews.util.CameraRecorder;
import com.dradevia.wknews.util.FileUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.ScreenUtils;
import com.dradevia.wknews.util.ToastUtil;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.util.ArrayList;

/**
 * 拍照发布
 */
public class PublishActivity extends BaseFragmentActivity implements View.OnClickListener
{

    String imagePath;
    VideoView videoView;
    CameraRecorder recorder;
    private CheckBox cameraSwitcher;
    CaptureLayout captureLayout;
    private TextView albumButton;
    private TextView tipsView;
    /**
     * The paths already selected, passed to the image selector. The list starts empty and is not
     * changed here.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    /**
     * The same value is given to captureLayout.setDuration and recorder.setMaxDuration, so the two
     * limits agree.
     */
    private static int MAX_DURATION = 15000;
    int mediaType = -1;
    /**
     * Reset to 16 at the end of every onCaptureResult.
     */
    int flag = 16;
    Boolean recording = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature has to run before any content view is set, so these window calls
        // come before super.onCreate.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(128);
        // captureLayout must already be bound when this runs, because setListeners uses it
        // directly.
        setListeners();

    }
    private void setListeners()
    {
        captureLayout.setCaptureListener(new PublishRecordCallback(this));
        captureLayout.setTypeListener(new PublishPlayerCallback(this));
    }

    // type 1: photo, type 2: video
    final void onCaptureResult(int type, boolean confirm)
    {
        Logger.debug("PublishActivity", "type:" + type + " confirm:" + confirm);
        // Preview playback stops before either outcome is handled.
        videoView.stopPlayback();
        switch (type)
        {
            case 1:
                if (confirm)
                {
                    // If imagePath is empty, nothing is uploaded, but the screen still closes
                    // below.
                    if (!(TextUtils.isEmpty(imagePath))) {
                        ArrayList<String> imagePathList = new ArrayList<>();
                        imagePathList.add(imagePath);
                        // Photos go to UploadActivity with 2 and a one-item list; videos go with 1
                        // and a path.
                        UploadActivity.start(this, 2, imagePathList, null);
                    } else {
                        Logger.warn("PublishActivity", "图片没有获取到");
                    }
                    onBackPressed();
                } else
                {
                    // Restarts the live camera preview after a photo is rejected.
                    recorder.stopPreview();
                    recorder.startPreview();
                    showControls();
                }
                break;
            case 2:
                if (confirm)
                {
                    String videoPath = recorder.getOutputPath();
                    Logger.warn("PublishActivity", "拍摄视频地址 " + videoPath);
                    UploadActivity.start(this, 1, null, videoPath);
                    onBackPressed();
                } else
                {
                    // A rejected video file is deleted before the preview restarts; a null path
                    // skips the delete.
                    String path = recorder.getOutputPath();
                    if (path != null)
                    {
                        File file = new File(path);
                        if (file.exists())
                        {
                            file.delete();
                        }
                    }
                    recorder.stopPreview();
                    recorder.startPreview();
                    // The switcher, which releaseCamera hid when recording began, is shown again.
                    cameraSwitcher.setVisibility(View.VISIBLE);
                    showControls();
                }
                break;
            default:
                break;
        }
        flag = 16;
    }


    public void initRecorder()
    {
        recorder = new CameraRecorder(this);
        // Creates the recording directory when FileUtils reports it as not valid, before the
        // recorder is given that path.
        File outputDir = new File(StorageConfig.recordPath);
        if (!FileUtils.isFileValid(outputDir))
        {
            outputDir.mkdirs();
        }
        recorder.setOutputDir(StorageConfig.recordPath);
        // prepare is called last, after the output directory, the surface holder and the maximum
        // duration are set.
        recorder.attachHolder(videoView.getHolder());
        recorder.setMaxDuration(MAX_DURATION);
        recorder.prepare();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Logger.warn("PublishActivity", "onResume");
        // The first resume builds the recorder. Later resumes reattach the surface holder and
        // prepare again, which undoes the release done in onPause.
        if (recorder == null)
        {
            initRecorder();
        } else
        {
            recorder.attachHolder(videoView.getHolder());
            recorder.prepare();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Logger.warn("PublishActivity", "onPause");
        if (recorder != null)
        {
            recorder.release();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_publish;
    }

    @Override
    protected void initView()
    {
        videoView = (VideoView) findViewById(R.id.record_video);
        assert videoView != null;
        cameraSwitcher = (CheckBox) findViewById(R.id.record_camera_switcher);
        captureLayout = (CaptureLayout) findViewById(R.id.btn_capture);
        assert captureLayout != null;
        captureLayout.setDuration(MAX_DURATION);
        findViewById(R.id.title_back).setOnClickListener(this);
        // When CameraRecorder.isSupported() is false, the switcher is hidden and gets no click
        // listener.
        if (CameraRecorder.isSupported())
        {
            cameraSwitcher.setOnClickListener(this);
        } else
        {
            cameraSwitcher.setVisibility(View.GONE);
        }
        albumButton = (TextView) findViewById(R.id.tv_album);
        assert albumButton != null;
        albumButton.setOnClickListener(this);
        albumButton.setOnLongClickListener(new PublishLongClickListener(this));
        tipsView = (TextView) findViewById(R.id.tv_article_tips);
    }

    @Override
    protected void initData()
    {
    }

    @Override
    protected void requestData(boolean isRefresh)
    {

    }

    /**
     * Hides and disables the camera switcher and starts recording. Nothing happens if the recorder
     * has not been created yet.
     */
    final void releaseCamera()
    {
        if (recorder != null)
        {
            cameraSwitcher.setVisibility(View.GONE);
            recorder.startRecording();
            cameraSwitcher.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed()
    {
        recorder.stopPreview();
        finish();
    }

    final void resetCamera()
    {
        if (recorder != null)
        {
            // Passes false to stopRecording. The switcher is enabled again even when there is no
            // recorder.
            recorder.stopRecording(false);
        }
        cameraSwitcher.setEnabled(true);
    }

    final void playVideo()
    {
        try
        {
            getWindow().setFormat(-3);
            // Stretches the VideoView to the full screen size and plays the file from
            // recorder.getOutputPath. Any exception during this setup shows a toast and closes the
            // screen.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.height = ScreenUtils.getScreenHeight(context);
            params.width = ScreenUtils.getScreenWidth(context);
            videoView.setLayoutParams(params);
            String path = recorder.getOutputPath();
            videoView.setVideoPath(path);
            videoView.requestFocus();
            // The Publish listeners handle the prepared, completion and error events of the
            // preview.
            videoView.setOnPreparedListener(new PublishPreparedListener(this));
            videoView.setOnCompletionListener(new PublishCompletionListener(this));
            videoView.setOnErrorListener(new PublishVideoErrorListener(this));
        } catch (Exception exception)
        {
            ToastUtil.show("播放出错");
            onBackPressed();
        }
    }

    final void hideControls()
    {
        // INVISIBLE keeps the views' layout space, so nothing shifts when showControls makes them
        // visible again.
        albumButton.setVisibility(View.INVISIBLE);
        tipsView.setVisibility(View.INVISIBLE);
    }

    final void showControls()
    {
        albumButton.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.VISIBLE);
    }

    private ImageConfig createImageConfig()
    {
        // 自定义配置
        ImageConfig imageConfig = new ImageConfig.Builder(
                new GlideLoader())
                // 沉浸式状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.blue))
                // 标题栏背景颜色
                .titleBgColor(getResources().getColor(R.color.titleBg))
                // 提交按钮字体颜色
                .titleSubmitTextColor(getResources().getColor(R.color.text_black))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.text_black))
                // 最多选择图片数
                .mutiSelectMaxSize(9)
                // 已选择的图片路径
                .pathList(pathList)
                // 展示相机
                .showCamera()
                .showVideo(true)
                .requestCode(1000)
                .build();
        return imageConfig;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the selector opened with request code 1000 that are RESULT_OK
        // and carry data; all other results are ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null)
        {
            ArrayList<String> pSelectList = data.getStringArrayListExtra("select_result");
            int type = data.getIntExtra("select_result_type", 0);
            // A select_result_type of 2 is handled like a recorded video: only the first path is
            // sent, with 1. Any other type sends the whole list with 2.
            if (type == 2)
            {
                Logger.warn("PublishActivity", "视频地址 " + pSelectList.get(0));
                UploadActivity.start(this, 1, null, pSelectList.get(0));
                onBackPressed();
            } else
            {
                UploadActivity.start(this, 2, pSelectList, null);
                onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.title_back)
        {
            onBackPressed();
        } else if (id == R.id.record_camera_switcher)
        {
            if (recorder != null)
                recorder.switchCamera();
        } else if (id == R.id.tv_album)
        {
            // The selection comes back through onActivityResult under request code 1000.
            ImageSelector.open(this, createImageConfig());// 开启图片选择器
        }
    }
}
