/*
 * Builds a two-button dialog from dialog_update_layout and shows it at once, following the same
 * text and visibility rules as MessageDialog. It has a single constructor, which always takes the
 * cancelable flag and a listener. The constructor stores its arguments and then calls buildDialog,
 * which reads them, attaches UpdateCancelListener, UpdateConfirmListener and
 * UpdateDismissListener, and shows the dialog. The class has no setListener or show method, so the
 * listener is fixed at construction and the class offers no way to reopen a dismissed dialog.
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

public class UpdateDialog {
    Dialog       dialog;
    /**
     * Read by the handler classes when an event fires; if it is null, taps only dismiss the
     * dialog.
     */
    UpdateDialogListener listener = null;

    private String       title     = "";
    private String       message   = "";
    private boolean      cancelable= true;

    private TextView     titleView;
    private TextView     messageView;
    private View         divider;
    private Button       cancelButton;
    private Button       confirmButton;

    public UpdateDialog(Context context, String title, String message, String negativeBtn, String positiveBtn, boolean cancelable,
                         UpdateDialogListener l) {
        this.listener = l;
        this.cancelable = cancelable;
        this.title = title;
        this.message = message;
        // Runs last because buildDialog reads title, message and cancelable from the fields.
        buildDialog(context, negativeBtn, positiveBtn);
    }

    private void buildDialog(Context context, String cancelButtonText, String confirmButtonText) {
        dialog = new Dialog(context, R.style.DialogTheme);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_update_layout, null);
        confirmButton = (Button) contentView.findViewById(R.id.dialog_ok);
        cancelButton = (Button) contentView.findViewById(R.id.dialog_cancel);
        messageView = (TextView) contentView.findViewById(R.id.dialog_message);
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        divider = (View)contentView.findViewById(R.id.dialog_line);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches never close the dialog; the cancelable flag only
        // decides whether the cancel button shows.
        dialog.setCancelable(false);

        if (message != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setText("");
        }
        if (title != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }

        if (!cancelable){
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(false);
        }
        // Null or empty labels fall back to fixed defaults, e.g. a null negativeBtn still gets a
        // label even when cancelable is false and the button is hidden.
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
        cancelButton.setOnClickListener(new UpdateCancelListener(this));
        confirmButton.setOnClickListener(new UpdateConfirmListener(this));
        // Called only on a platform cancel, never on the dismiss() the button handlers perform.
        dialog.setOnCancelListener(new UpdateDismissListener(this));
        dialog.show();
    }

    public interface UpdateDialogListener {
        void onConfirm(int id);
        void onCancel();
        void onDismiss();
    }
}
