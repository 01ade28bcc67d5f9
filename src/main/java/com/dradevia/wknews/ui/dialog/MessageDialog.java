/*
 * Builds a themed two-button platform Dialog with an optional title and message, shows it at once,
 * and reports user actions to a MessageDialogListener. Each constructor stores its arguments in
 * fields and then calls buildDialog. buildDialog reads those fields, wires the three
 * package-private handler classes and calls show. Those handlers read the dialog and listener
 * fields when an event fires, so a listener set later through setListener still takes effect.
 */
package com.dradevia.wknews.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradevia.wknews.R;

public class MessageDialog {
    Dialog       dialog;
    MessageDialogListener listener = null;

    private String       title     = "";
    private String       message   = "";
    /**
     * Stays true in the constructors that take no flag; false hides only the cancel button and its
     * divider.
     */
    private boolean      cancelable= true;

    private TextView     titleView;
    private TextView     messageView;
    private View         divider;
    private Button       cancelButton;
    private Button       confirmButton;

    public MessageDialog(Context context, String title, String message, String negativeBtn, String positiveBtn,
                        MessageDialogListener l) {
        this.listener = l;
        this.title = title;
        this.message = message;
        // Must come after the assignments, because buildDialog lays out the views from these
        // fields.
        buildDialog(context, negativeBtn, positiveBtn);

    }

    /**
     * 是否可取消
     *
     * @param context
     * @param title
     * @param message
     * @param cancelable
     * @param l
     */
    public MessageDialog(Context context, String title, String message,String negativeBtn, String positiveBtn, boolean cancelable,
                         MessageDialogListener l) {
        this.listener = l;
        this.cancelable = cancelable;
        this.title = title;
        this.message = message;
        buildDialog(context, negativeBtn, positiveBtn);
    }

    /**
     * Attaches no listener, so taps only dismiss the dialog until setListener supplies one.
     */
    public MessageDialog(Context context, String title, String message, String cancelButtonText, String confirmButtonText) {
        this.title = title;
        this.message = message;
        buildDialog(context, cancelButtonText, confirmButtonText);
    }

    private void buildDialog(Context context, String cancelButtonText, String confirmButtonText) {
        dialog = new Dialog(context, R.style.DialogTheme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.tsdialog_layout, null);
        confirmButton = (Button) contentView.findViewById(R.id.dialog_ok);
        cancelButton = (Button) contentView.findViewById(R.id.dialog_cancel);
        messageView = (TextView) contentView.findViewById(R.id.dialog_message);
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        divider = (View)contentView.findViewById(R.id.dialog_line);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches never close the dialog, whichever constructor is used;
        // only the buttons do.
        dialog.setCancelable(false);

        if (message != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setText("");
        }
        // A null or empty title is hidden with GONE, so it takes no space; an empty message view
        // stays visible but blank.
        if (title != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }

        // With cancelable false the confirm button is left alone, e.g. texts null and "OK" give a
        // single OK button.
        if (!cancelable){
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Null or empty text falls back to a fixed default label, which is set even when the
        // button is hidden.
        if (cancelButtonText != null && !TextUtils.isEmpty(cancelButtonText)) {
            cancelButton.setText(cancelButtonText);
        } else {
            cancelButton.setText("取消");
        }
        if (confirmButtonText != null && !TextUtils.isEmpty(confirmButtonText)) {
            confirmButton.setText(confirmButtonText);
        } else {
            confirmButton.setText("确定");
        }
        cancelButton.setOnClickListener(new MessageCancelListener(this));
        confirmButton.setOnClickListener(new MessageConfirmListener(this));
        // Fires only when the platform dialog is cancelled, not on dismiss(), so button taps never
        // lead to onDismiss.
        dialog.setOnCancelListener(new MessageDismissListener(this));
        dialog.show();
    }

    public void setListener(MessageDialogListener l) {
        this.listener = l;
    }

    /**
     * Re-shows the dialog after a button has closed it; ignored while it is already showing.
     */
    public void show(){
        if (dialog!=null&&!dialog.isShowing()){
            dialog.show();
        }

    }

    public interface MessageDialogListener {

        void onConfirm(int id);

        void onCancel();

        void onDismiss();
    }
}
