/*
 * Dialog with an optional title, one text field and cancel/OK buttons that hands non-empty input
 * to a registered OnDialogResultListener. The constructor loads the layout and wires the buttons
 * through assignViews. Callers may prefill the text with setContent. They must also call
 * setOnDialogResultListener, because OK does nothing while no listener is set. Cancel, back and
 * touching outside all dismiss the dialog without a result.
 */
package com.dradevia.wknews.ui.circle.weight;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.R;

public class DialogEdit extends Dialog {

    private TextView mDialogTitle;
    private EditText mDialogComment;
    private Button mDialogCancel;
    private View mDialogLine;
    private Button mDialogOk;

    private Context context;
    public OnDialogResultListener listener;


    public void setOnDialogResultListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    /**
     * Must run after setContentView, since findViewById searches the loaded layout; a null or
     * empty title hides the title view instead of leaving blank space.
     */
    private void assignViews(String title) {
        mDialogTitle = (TextView) findViewById(R.id.dialog_title);
        mDialogComment = (EditText) findViewById(R.id.dialog_comment);
        mDialogCancel = (Button) findViewById(R.id.dialog_cancel);
        mDialogLine = (View) findViewById(R.id.dialog_line);
        mDialogOk = (Button) findViewById(R.id.dialog_ok);

        if (!TextUtils.isEmpty(title)) {
            mDialogTitle.setText(title);
            mDialogTitle.setVisibility(View.VISIBLE);
        } else {
            mDialogTitle.setVisibility(View.GONE);
        }

        mDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogEdit.this.dismiss();
            }
        });
        mDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    setresult();
                }
            }
        });

    }

    /**
     * Called only when listener is non-null. Empty text keeps the dialog open and shows a short
     * toast; otherwise the text goes to the listener before the dialog is dismissed.
     */
    private void setresult() {
        if (!TextUtils.isEmpty(mDialogComment.getText().toString())) {
            listener.onResult(mDialogComment.getText().toString());
            DialogEdit.this.dismiss();
        } else {
            Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    public DialogEdit(Context context, String title) {
        super(context);
        this.context = context;
        // The no-title feature has to be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_edit);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        assignViews(title);
    }

    /**
     * 设置内容
     */
    public void setContent(String m) {
        // Moves the cursor after the last character so typing continues the prefilled text; m must
        // not be null.
        mDialogComment.setText(m);
        mDialogComment.setSelection(m.length());
    }

    public interface OnDialogResultListener {
        void onResult(String m);
    }
}
