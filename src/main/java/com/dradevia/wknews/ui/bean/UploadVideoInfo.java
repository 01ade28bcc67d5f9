/*
 * Holds one upload's URL, state and progress percentage as plain mutable fields.
 */
package com.dradevia.wknews.ui.bean;

/**
 * 用来上传处理 图片和视频的数据转化
 */
public class UploadVideoInfo {

    /**
     * uploadState is meant to take one of these two constants, but the field starts at 0, which
     * matches neither, until setUploadState runs.
     */
    public static final int UPLOADING = 1; //正在上传
    public static final int UPLOADEND = 2; //上传完成

    private String videoUrl;
    private int uploadState;
    private double percent;


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
