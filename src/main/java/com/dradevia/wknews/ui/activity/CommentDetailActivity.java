/*
 * Shows one comment with its replies and lets the user reply to it. onCreate reads nid and cid
 * from the extras, wraps this activity in CommentDetailCallback as the CommentApi, and requests
 * page 1. The base onCreate has already run initView by then, so the header views and the
 * CommentAdapter exist before any data arrives. replyCid holds the comment a new reply targets and
 * starts as cid. Submitting checks for text and login, going through LoginActivity with request
 * code 1000 when needed. Leaving by the back key or the title area returns commentType and cid as
 * the result.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.CommentApi;
import com.dradevia.wknews.ui.adapter.CommentAdapter;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.SoftInputUtils;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;

import java.util.List;

public class CommentDetailActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    String nid;
    private String cid;
    String uid;

    String avatarUid;
    TextView usernameText;
    TextView timeText;
    TextView contentText;

    /**
     * The page last requested. It starts at 1, and each load-more request adds one.
     */
    int page = 1;
    CircleImageView avatar;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    CommentAdapter commentAdapter;
    String commentType = "2";
    List commentList;
    CommentApi commentService;
    /**
     * Index removeComment deletes. A negative value makes removal a no-op.
     */
    int position;
    String replyCid;
    
    EditText inputEdit;
    private TextView submitText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                // Read after super.onCreate. onActivityResult reads it again after a successful
                // login.
                uid = UserInfoPrefs.getUserInfo(context).getUid();
        Intent intent = getIntent();
        nid = intent.getStringExtra("nidKey");
        cid = intent.getStringExtra("cidKey");
        initApi();
        commentService.getCommentDetail(false, uid, nid, cid, page);
        replyCid = cid;
    }

    /**
     * Initialize network services apis.
     */
    private void initApi() {
        commentService = new CommentDetailCallback(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initView() {
                LinearLayout titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        assert titleLeftLayout != null;
        titleLeftLayout.setOnClickListener(this);
                TextView titleMiddle = (TextView) findViewById(R.id.title_middle);
        assert titleMiddle != null;
        titleMiddle.setVisibility(View.VISIBLE);
        titleMiddle.setText("全部回复");

        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.comment_detail_header_layout);
        assert headerLayout != null;
        headerLayout.setOnClickListener(this);
        avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        assert avatar != null;
        avatar.setOnClickListener(this);
        usernameText = (TextView) findViewById(R.id.tv_username);
        timeText = (TextView) findViewById(R.id.tv_time);
        contentText = (TextView) findViewById(R.id.tv_comment);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        initRecycler();

        LinearLayout collectionLayout = (LinearLayout) findViewById(R.id.count_collection_layout);
        assert collectionLayout != null;
        collectionLayout.setVisibility(View.GONE);
                submitText = (TextView) findViewById(R.id.tv_submit);
        assert submitText != null;
        submitText.setVisibility(View.VISIBLE);
        submitText.setOnClickListener(this);
        // The label starts bold with no colour. onTextChanged later switches it between orange and
        // gray.
        SpannableStringBuilder b = SpanBuilder.of("发表").bold().build();
        submitText.setText(b);

        inputEdit = (EditText) findViewById(R.id.edit_input);
        assert inputEdit != null;
        inputEdit.addTextChangedListener(this);
    }

    /**
     * Setup recyclerview and adapter.
     */
    private void initRecycler() {
        commentAdapter = new CommentAdapter(context, R.layout.item_comment);
        commentAdapter.openLoadAnimation();
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(commentAdapter);
        initListeners();
    }

    final void removeComment() {
        // After removing, the range notification rebinds the rows from position onward so their
        // indexes match. For example, removing index 2 of 5 shifts the old items 3 and 4 down to 2
        // and 3.
        if (position >= 0) {
            commentList.remove(position);
            commentAdapter.notifyItemRemoved(position);
            commentAdapter.notifyItemRangeChanged(position, commentAdapter.getItemCount());
        }
    }

    /**
     * Recyclerview listeners.
     */
    private void initListeners() {
        commentAdapter.setOnItemClickListener(new CommentDetailItemClickListener(this));
        commentAdapter.setOnItemChildClickListener(new CommentDetailChildClickListener(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean loadDialog) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 1000 is the login started in checkInput. On success, the trimmed input text
            // (held in thisCommentCid) is submitted at once to replyCid, so the user need not tap
            // submit again.
            case 1000:
                if (resultCode == RESULT_OK) {
                    uid = UserInfoPrefs.getUserInfo(context).getUid();
                    String thisCommentCid = inputEdit.getText().toString().trim();
                    commentService.submitComment(true, nid, "2", thisCommentCid, replyCid);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Click events.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finishWithResult();
                break;
                        case R.id.comment_detail_header_layout:
                // Tapping the header makes the next reply target the main comment again, restores
                // the default hint and hides the keyboard.
                replyCid = cid;
                String str = context.getResources().getString(R.string.footer_comment_hint);
                inputEdit.setHint(str);
                SoftInputUtils.hideKeyboard(inputEdit, context);
                break;
            case R.id.iv_avatar:
                // Does nothing while avatarUid is null or empty.
                if (!TextUtils.isEmpty(avatarUid)) {
                    UserHomePageActivity.start(context, avatarUid);
                }
                break;
            case R.id.tv_submit:
                String commentContent = inputEdit.getText().toString();
                // A logged-out user has already been sent to LoginActivity by checkInput, which
                // returned false. The submission then happens in onActivityResult.
                if (checkInput(commentContent)) {
                    commentService.submitComment(true, nid, "2", commentContent, replyCid);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The result carries commented_key (commentType, "2") and commented_cidKey (cid). It reaches
     * the caller only if this screen was started for a result, which start() does not do.
     */
    private void finishWithResult() {
        intent = new Intent();
        intent.putExtra("commented_key", commentType);
        intent.putExtra("commented_cidKey", cid);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed here so it goes through finishWithResult. Other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Check commment.
     * @param comment the content of a comment.
     * @return true if the comment can be submitted.
     */
    private boolean checkInput(String comment) {
        // Cases in order: empty text shows a toast. Otherwise a logged-out user is sent to
        // LoginActivity for result 1000. Only a non-empty comment from a logged-in user returns
        // true.
        boolean flag = false;
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.showResId(R.string.comment_empty_tips);
        } else if (!UserInfoPrefs.isLoggedIn(context)) {
            startActivityForResult(new Intent(context, LoginActivity.class), 1000);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is bumped before the request, so the first load-more asks for page 2 after
        // onCreate loaded page 1.
        page += 1;
        commentService.getCommentDetail(false, uid, nid, cid, page);
    }


    /**
     * Stores nid and cid under "nidKey" and "cidKey", the keys onCreate reads.
     */
    public static void start(Context context, String nid, String cid) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("nidKey", nid);
        intent.putExtra("cidKey", cid);
        context.startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recolours the label on every edit: orange while the box has any text and gray once it is
        // empty. Typing "a" turns it orange, and deleting it turns it gray again.
        if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
            SpannableStringBuilder b = SpanBuilder.of("发表").bold().foregroundColor(getResources().getColor(R.color.orange)).build();
            submitText.setText(b);
        } else {
            SpannableStringBuilder b = SpanBuilder.of("发表").bold().foregroundColor(getResources().getColor(R.color.text_gray)).build();
            submitText.setText(b);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
