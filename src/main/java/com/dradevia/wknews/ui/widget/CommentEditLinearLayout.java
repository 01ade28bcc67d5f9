/*
 * Builds a comment footer bar for an article screen. It inflates one layout, forwards its button
 * taps to an OnCommentClickListener, and shows or hides its views by a status number from 0 to 4.
 * The typed text and the picked media paths together decide whether submit is enabled. The
 * listeners post those enable and disable changes, and the progress dialog changes, to the Handler
 * by message code instead of touching the views directly. Picking media clears the current paths
 * and starts PublishActivity for a result; the host activity passes the returned paths back
 * through setAdapterDate, and after a submit it calls onSubmitFinished or clearInput to end the
 * progress state.
 */
package com.dradevia.wknews.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.UploadAdapter;
import com.dradevia.wknews.ui.activity.BaseFragmentActivity;
import com.dradevia.wknews.ui.activity.PublishActivity;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.listener.KeyboardWatcher;
import com.dradevia.wknews.ui.listener.PermissionCallback;
import com.dradevia.wknews.ui.supports.decoration.SpacingItemDecoration;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.SoftInputUtils;
import com.dradevia.wknews.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CommentEditLinearLayout extends LinearLayout implements View.OnClickListener {

    private Context context;
    private UploadAdapter adapter;
    private boolean showProgress;
    private LinearLayout readCountLayout;
    private TextView commentCountView;
    private FrameLayout readCountFrame;
    private ImageView collectImage;
    private ImageView shareImage;
    private ImageView footerShareImage;
    private EditText inputEdit;
    private TextView submitView;
    private ImageView selectorImage;
    private RecyclerView uploadGrid;

    /**
     * Holds the status to restore when the input loses focus. Focus forces status 1 without
     * overwriting this value. The default of 4 shows the count frame, collect, share and the
     * input.
     */
    private int editStatus = 4;//本身输入框显示状态
    private boolean statusLocked = true;

    /**
     * Stays null when the showProgress attribute is false, so every use checks it for null first.
     */
    ProgressDialog progressDialog;
    /**
     * Handed to the UploadAdapter at creation. This class changes the list in place and then calls
     * notifyDataSetChanged, so the grid follows every add, clear and remove.
     */
    private ArrayList<String> selectPaths = new ArrayList<>();
    private int maxSelectCount = 2;
    public OnCommentClickListener listener;

    /**
     * Written only by the KeyboardWatcher callback set up in initViews.
     */
    public boolean keyboardShowing = false;

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public CommentEditLinearLayout(Context context) {
        this(context, null);
    }

    public CommentEditLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be an Activity, because initViews and setProgress cast it; any other
     * context throws a ClassCastException.
     */
    public CommentEditLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        this.context = context;
        // Reads the first attribute of the CommentEditLinearLayout styleable, and falls back to
        // true when the XML leaves it out.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommentEditLinearLayout, defStyleAttr, 0);
        showProgress = array.getBoolean(0, true);
        array.recycle();

        // Inflated with a null parent, so the layout_ attributes on the root of footer_comment are
        // ignored and addView gives the view default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.footer_comment, null);
        initViews(view);
        this.addView(view);

        if (showProgress) {
            progressDialog = AppUtils.createProgressDialog(context);
            // Cancelling the dialog, for example with the back key, is passed to the listener so
            // the host can react while a submit is running.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }

                }
            });
        }
    }

    /**
     * Posts code 5, which dismisses the dialog and turns submit back on, so the user can send
     * again after a finished or failed submit.
     */
    public void onSubmitFinished() {
        if (handler != null) {
            handler.sendEmptyMessage(codeHideAndEnable);
        }
    }

    /**
     * Changes the views directly on the calling thread, so the Handler cases and the listeners
     * call it, or post a code for it, from the main thread. Both the background and the enabled
     * flag change together, so how the button looks always matches whether it can be tapped.
     */
    public void setSubmitAbleOrDisable(boolean abled) {
        Drawable drawableEnable = context.getResources().getDrawable(R.drawable.shape_corner_slide_orange_enable);
        Drawable drawableDisable = context.getResources().getDrawable(R.drawable.shape_corner_slide_orange_disenable);
        if (abled) {
            submitView.setBackground(drawableEnable);
            submitView.setEnabled(true);
        } else {
            submitView.setBackground(drawableDisable);
            submitView.setEnabled(false);
        }
    }

    /**
     * Message codes for the Handler; each case below maps one code to a dialog and submit change.
     */
    private final int codeShowProgress = 1;
    private final int codeHideProgress = 2;
    private final int codeEnableSubmit = 3;
    private final int codeDisableSubmit = 4;
    private final int codeHideAndEnable = 5;

    /**
     * Made with the no-argument constructor, so it runs messages on the Looper of the thread that
     * builds this view. Codes 2 and 5 both dismiss the dialog. Code 2 leaves submit disabled for a
     * cleared input, and code 5 turns it back on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case codeShowProgress:
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                    setSubmitAbleOrDisable(false);
                    break;
                case codeHideProgress:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    setSubmitAbleOrDisable(false);

                    break;
                case codeEnableSubmit:
                    setSubmitAbleOrDisable(true);
                    break;
                case codeDisableSubmit:
                    setSubmitAbleOrDisable(false);
                    break;
                case codeHideAndEnable:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    setSubmitAbleOrDisable(true);
                    break;
            }
        }
    };

    public EditText getmEditInput() {
        return inputEdit;
    }

    /**
     * Runs on the UI thread through the Activity, so a background upload may call it with each new
     * progress value.
     */
    public void setProgress(final int progress) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
            }
        });

    }

    /**
     * Returns the field itself, so changes the caller makes show up in this view's list.
     */
    public ArrayList<String> getmSelectPaths() {
        return selectPaths;
    }


    /**
     * Applies the new status at once. If the input has focus, status 1 still takes over again on
     * the next focus gain, and this value returns on focus loss.
     */
    public void setStatus(int stutas) {
        editStatus = stutas;
        setEdittextStatus(editStatus);
    }

    public void setOnCommentClickLinstener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the list instead of replacing it. The picker click has already cleared the list,
     * so a returned result ends up replacing the old one. Example: 2 returned paths give size 2,
     * so code 3 enables submit; 0 paths send code 4, which disables it.
     */
    public void setAdapterDate(ArrayList<String> selectedPaths, int uploadType) {
        selectPaths.addAll(selectedPaths);
        adapter.setType(uploadType);
        adapter.notifyDataSetChanged();
        if (selectPaths.size() > 0) {
            handler.sendEmptyMessage(codeEnableSubmit);
        } else {
            handler.sendEmptyMessage(codeDisableSubmit);
        }
    }

    /**
     * A count of zero or less hides the badge, but its text is still set, so a later positive
     * count only needs to show it.
     */
    public void setCommentCount(int commentCount) {
        if (commentCountView != null) {
            if (commentCount > 0) {
                commentCountView.setVisibility(VISIBLE);
            } else {
                commentCountView.setVisibility(GONE);
            }
            commentCountView.setText(commentCount + "");
        }

    }

    /**
     * Clearing the text fires onTextChanged, which posts a disable. Code 2 then dismisses the
     * dialog and keeps submit disabled, because nothing is left to send.
     */
    public void clearInput() {
        inputEdit.getText().clear();
        selectPaths.clear();
        handler.sendEmptyMessage(codeHideProgress);
        adapter.notifyDataSetChanged();
        SoftInputUtils.hideKeyboard(inputEdit, context);
    }

    /**
     * Only the value 1 shows the collected icon; every other value shows the plain one.
     */
    public void setCollectImage(int b) {
        if (b == 1) {
            collectImage.setImageResource(R.mipmap.ic_new_collected);
        } else {
            collectImage.setImageResource(R.mipmap.ic_new_collect);
        }
    }

    private void initViews(View view) {
        readCountLayout = (LinearLayout) view.findViewById(R.id.linear_read_count);
        inputEdit = (EditText) view.findViewById(R.id.edit_input);

        readCountFrame = (FrameLayout) view.findViewById(R.id.frame_read_count);
        readCountFrame.setOnClickListener(this);
        commentCountView = (TextView) view.findViewById(R.id.tv_count);

        collectImage = (ImageView) view.findViewById(R.id.new_collect);
        collectImage.setOnClickListener(this);

        shareImage = (ImageView) view.findViewById(R.id.new_share);
        shareImage.setOnClickListener(this);

        submitView = (TextView) view.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        // Submit starts disabled until text is typed or media is picked.
        submitView.setEnabled(false);
        footerShareImage = (ImageView) view.findViewById(R.id.footer_share_imageview);
        footerShareImage.setOnClickListener(this);
        selectorImage = (ImageView) view.findViewById(R.id.im_selector);
        selectorImage.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled when there is text or at least one picked path. Example:
                // typing "a" with no media sends code 3, and deleting it again sends code 4.
                if (!TextUtils.isEmpty(s.toString()) || selectPaths.size() > 0) {
                    handler.sendEmptyMessage(codeEnableSubmit);
                } else {
                    handler.sendEmptyMessage(codeDisableSubmit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        KeyboardWatcher keyboardWatcher = new KeyboardWatcher((Activity) context);
        keyboardWatcher.setCallback(new KeyboardWatcher.KeyboardStateCallback() {
            @Override
            public void onKeyboardStateChanged(boolean opening, int keybardHeight) {
                // Only an opening with a reported height above 200 counts as the keyboard showing;
                // everything else sets it to false.
                if (opening && keybardHeight > 200) {
                    keyboardShowing = true;
                } else {
                    keyboardShowing = false;
                }
            }
        });

        // Gaining focus switches to status 1, which shows only the selector, submit and the input.
        // Losing focus hides the keyboard and brings back the stored editStatus.
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.debug("CommentEdit", "---hasFocus--->" + hasFocus);
                if (hasFocus) {
                    setEdittextStatus(1);
                } else {
                    SoftInputUtils.hideKeyboard(inputEdit, context);
                    setEdittextStatus(editStatus);
                }

            }
        });


        uploadGrid = (RecyclerView) view.findViewById(R.id.upload_gridview);
        // Adds the same spacing of 10 on all four sides of each grid item.
        uploadGrid.addItemDecoration(new SpacingItemDecoration(10, 10, 10, 10));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        uploadGrid.setLayoutManager(layoutManager);

        // Must run after uploadGrid is assigned, because initAdapter attaches the adapter to it.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new UploadAdapter(context, selectPaths, maxSelectCount);
        adapter.setOnItemDeleteListener(new UploadAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes by adapter position. Submit is disabled only when both the paths and the
                // text are empty, and a delete never needs to enable it.
                selectPaths.remove(position);

                if (selectPaths.size() == 0) {
                    if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                        handler.sendEmptyMessage(codeDisableSubmit);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });
        uploadGrid.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_read_count://评论数量
                if (listener != null) {
                    listener.onCommentCount();
                }
                break;
            case R.id.new_collect://收藏
                if (listener != null) {
                    listener.onCollect();
                }
                break;
            case R.id.footer_share_imageview://分享
            case R.id.new_share://分享
                if (listener != null) {
                    listener.onShare();
                }
                break;
            case R.id.tv_submit://发布
                // Showing the progress also disables submit, so a second tap can't start another
                // submit until code 5 or a clear arrives.
                handler.sendEmptyMessage(codeShowProgress);
                if (listener != null) {
                    listener.onSubmit();
                }
                break;
            case R.id.im_selector://多选图片
                // The previous selection is dropped before picking, so the paths returned from the
                // picker replace it. The grid and submit follow at once, in case nothing is picked.
                selectPaths.clear();
                adapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    handler.sendEmptyMessage(codeDisableSubmit);
                }

                // From API 23 on, the camera and audio permissions are requested at runtime. Older
                // versions start the picker directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    BaseFragmentActivity.checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(context, PublishActivity.class);
                            // The picker is started for a result with request code 101, so the
                            // host Activity's onActivityResult receives the picked paths.
                            intent.putExtra("type_key", 2);
                            ((Activity) context).startActivityForResult(intent, 101);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            // When either permission is denied, a dialog offers to open this app's
                            // details page in the system settings.
                            new MessageDialog(context, "权限申请", "在设置-应用-" + context.getString(R.string.app_name) + "-权限中开启相机、录音权限，以正常使用App功能", "取消", "去设置", new MessageDialog.MessageDialogListener() {
                                @Override
                                public void onConfirm(int tag) {

                                    // Opens the application details screen for this package, built
                                    // from a package scheme Uri.
                                    Intent intent = new Intent(
                                            "android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package",
                                            context.getPackageName(), null));
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                        }
                    });
                } else {
                    Intent intent = new Intent(context, PublishActivity.class);
                    intent.putExtra("type_key", 2);
                    ((Activity) context).startActivityForResult(intent, 101);
                }
                break;
        }
    }


    //-------------------------------------------接口------------------------------------
    public interface OnCommentClickListener {
        void onSubmit();

        void onCommentCount();

        void onCollect();

        void onShare();

        void onCancel(DialogInterface dialog);
    }


    /**
     * Does nothing until initViews has set the input; the keyboard opens after a delay rather than
     * at once.
     */
    public void showKeyboard() {
        if (inputEdit != null) {
            SoftInputUtils.showKeyboardDelayed(inputEdit, context);
        }
    }

    public void hideKeyboard() {
        if (inputEdit != null) {
            SoftInputUtils.hideKeyboard(inputEdit, context);
        }
    }

    /**
     * Returns an empty string instead of null when the input doesn't exist.
     */
    public String getText() {
        return inputEdit != null ? inputEdit.getText().toString() : "";
    }

    /**
     * An empty or null hint is ignored, so the current hint stays in place.
     */
    public void setHintText(String txt) {
        if (inputEdit != null) {
            if (!TextUtils.isEmpty(txt)) {
                inputEdit.setHint(txt);
            }
        }
    }


    /**
     * Status values outside 0 to 4 match no case and leave every view as it is. Status 0 shows
     * only the footer share image and hides the input. Statuses 2 to 4 keep the input visible and
     * differ in which of share, the count frame and collect they show.
     */
    private void setEdittextStatus(int status) {
        switch (status) {
            case 0:
                footerShareImage.setVisibility(VISIBLE);
                readCountFrame.setVisibility(GONE);
                collectImage.setVisibility(GONE);
                shareImage.setVisibility(GONE);
                selectorImage.setVisibility(GONE);
                submitView.setVisibility(GONE);
                inputEdit.setVisibility(GONE);
                break;
            case 1://点开编辑框


                footerShareImage.setVisibility(GONE);
                readCountFrame.setVisibility(GONE);
                collectImage.setVisibility(GONE);
                shareImage.setVisibility(GONE);
                selectorImage.setVisibility(VISIBLE);
                submitView.setVisibility(VISIBLE);
                inputEdit.setVisibility(VISIBLE);

                break;
            case 2:

                footerShareImage.setVisibility(GONE);
                readCountFrame.setVisibility(GONE);
                collectImage.setVisibility(GONE);
                shareImage.setVisibility(VISIBLE);
                selectorImage.setVisibility(GONE);
                submitView.setVisibility(GONE);
                inputEdit.setVisibility(VISIBLE);
                break;
            case 3:

                footerShareImage.setVisibility(GONE);
                readCountFrame.setVisibility(VISIBLE);
                collectImage.setVisibility(GONE);
                shareImage.setVisibility(VISIBLE);
                selectorImage.setVisibility(GONE);
                submitView.setVisibility(GONE);
                inputEdit.setVisibility(VISIBLE);
                break;
            case 4:

                footerShareImage.setVisibility(GONE);
                readCountFrame.setVisibility(VISIBLE);
                collectImage.setVisibility(VISIBLE);
                shareImage.setVisibility(VISIBLE);
                selectorImage.setVisibility(GONE);
                submitView.setVisibility(GONE);
                inputEdit.setVisibility(VISIBLE);
                break;
        }
    }

}
