/*
 * A ProgressDialog that swaps in its own update_progress layout with a bar and two percentage
 * labels. The views are created in the constructor, so setProgress and setMax can be called before
 * the dialog is first shown. onCreate later installs that layout as the content.
 */
package com.dradevia.wknews.ui.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradevia.wknews.R;

public class UpdateProgressDialog extends ProgressDialog {
    View contentView;
    ProgressBar progressBar;
    TextView updateText, updateRightText;

    public UpdateProgressDialog(Context context) {
        // Theme 0 leaves the choice of theme to the platform default.
        this(context, 0);
    }

    public UpdateProgressDialog(Context context, int theme) {
        super(context, theme);
        contentView = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
        updateText = (TextView) contentView.findViewById(R.id.updateText);
        updateRightText = (TextView) contentView.findViewById(R.id.updateRightText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setProgressStyle(R.style.DialogTheme);
        setContentView(contentView);
    }


    /**
     * Ignores messages; the custom layout shows only the progress labels.
     */
    @Override
    public void setMessage(CharSequence message) {
    }

    /**
     * The labels assume a 0 to 100 scale, e.g. 42 shows 42% and 42/100.
     */
    @Override
    public void setProgress(int value) {
        progressBar.setProgress(value);
        updateText.setText("已下载" + value + "%");
        updateRightText.setText(value + "/100");
    }

    @Override
    public void setMax(int value) {
        progressBar.setMax(value);
    }
}
