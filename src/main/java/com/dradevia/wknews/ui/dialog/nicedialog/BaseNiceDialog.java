package com.dradevia.wknews.ui.dialog.nicedialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog fragment that shows the layout a subclass names and hands its views, through a
 * DialogViewHolder, to convertView to fill in.
 */
public abstract class BaseNiceDialog extends DialogFragment {

    public abstract int intLayoutId();

    public abstract void convertView(DialogViewHolder holder, BaseNiceDialog dialog);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(DialogViewHolder.create(view), this);
        return view;
    }
}
