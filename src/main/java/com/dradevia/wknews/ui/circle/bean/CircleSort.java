/*
 * Holds one circle category plus a local selected flag. It is passed back in a Bundle as a
 * Parcelable. The Parcel constructor and writeToParcel must use the same order: id, name, path,
 * then selected.
 */
package com.dradevia.wknews.ui.circle.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 圈子分类:id、名称和图标。selected 只在本地列表里标记当前选中的分类。
 * 选中的分类放进 Bundle 回传,所以实现 Parcelable。
 */
public class CircleSort implements Parcelable {

    private String id;
    private String name;
    private String path;
    /**
     * A local flag only, never part of the category data, and false until setSelected is called.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reads in the order writeToParcel wrote; changing one order without the other scrambles the
     * fields.
     */
    protected CircleSort(Parcel in) {
        id = in.readString();
        name = in.readString();
        path = in.readString();
        // Parcel has no boolean call here, so the flag is one byte and any non-zero value means
        // true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
        // Written as 1 or 0 to match the read above.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are inside.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<CircleSort> CREATOR = new Creator<CircleSort>() {
        @Override
        public CircleSort createFromParcel(Parcel in) {
            return new CircleSort(in);
        }

        @Override
        public CircleSort[] newArray(int size) {
            return new CircleSort[size];
        }
    };
}
