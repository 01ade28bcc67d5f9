package com.dradevia.wknews.ui.widget.ninegridLayout;

import java.io.Serializable;

/**
 * One picture of a nine-grid or the preview: path is the full image, thumb its thumbnail, ratio
 * its width over height as text, remark its description. Parsed from the "filePath" entries of
 * comments and passed to the preview in an Intent, so it is Serializable.
 */
public class ImageInfo implements Serializable {

    private String path;
    private String thumb;
    private String ratio;
    private String remark;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
