/*
 * Abstract callback that fills a dialog's views through convert, made Parcelable so it can travel
 * in a Bundle. Nothing is written to the parcel, so CREATOR rebuilds an anonymous subclass whose
 * convert is empty, and after a parcel round trip the view setup of the original subclass is lost.
 */
package com.dradevia.wknews.ui.dialog.nicedialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>描述：设置显示内容回调</p>
 */
public abstract class ViewConvertListener implements Parcelable {


    public static final Creator<ViewConvertListener> CREATOR = new Creator<ViewConvertListener>() {


        @Override
        public ViewConvertListener createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public ViewConvertListener[] newArray(int i) {
            return createArray(i);
        }

        public ViewConvertListener readFromParcel(Parcel parcel) {
            return new ViewConvertListener(parcel) {
                @Override
                protected void convert(DialogViewHolder holder, BaseNiceDialog dialog) {}

            };
        }


        public ViewConvertListener[] createArray(int i) {
            return new ViewConvertListener[i];
        }
    };


    /**
     * Receives the dialog's view holder and the dialog itself.
     */
    protected abstract void convert(DialogViewHolder holder, BaseNiceDialog dialog);

    public ViewConvertListener() {}

    protected ViewConvertListener(Parcel parcel) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {

    }

}
