/*
 * Shows the paged comment list for one news item and lets a logged-in user post a new comment. The
 * news id and comment count arrive as intent extras. The pull-to-refresh list sets pageNumber and
 * calls requestData, which merges each page into the shared comments list that the adapter
 * displays. A successful post clears the input, reloads page 1 and records a stats event. Layout
 * changes of the root view switch the footer between the count badge and the submit button.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.Call;
import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.adapter.CommentListAdapter;
import com.dradevia.wknews.ui.bean.CommentList;
import com.dradevia.wknews.ui.bean.NewsCommentResult;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, View.OnLayoutChangeListener {

    private RelativeLayout titleBar;
    private LinearLayout titleLeftLayout;
    private TextView titleText;
    private LinearLayout rootLayout;
    private LinearLayout countLayout;
    private EditText commentEditText;
    private FrameLayout countFrame;
    private TextView countText;
    private TextView submitText;

    private String newsId;
    private String commentCount;
    private PtrListView2 listView;
    private CommentListAdapter adapter;
    /**
     * Backing list shared with the adapter by reference, so requestData changes it in place and
     * then calls initData to refresh the view.
     */
    private List<CommentList.PostlistEntity> comments = new ArrayList<>();
    /**
     * 1-based page index sent as "p"; loads that fail or return an error code undo the increment
     * made by onLoadMore.
     */
    private int pageNumber = 1;
    private StatsReporter commentRecorder;

    /**
     * Binds the title bar, input row and footer views and wires this activity as their click and
     * text listener. It must run before onCreate reads countText.
     */
    private void initViews() {

        titleBar = (RelativeLayout) findViewById(R.id.title_fragment_bg);
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left_layout);
        assert titleLeftLayout != null;
        titleLeftLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_middle);

        rootLayout = (LinearLayout) findViewById(R.id.linear_root);
        countLayout = (LinearLayout) findViewById(R.id.linear_read_count);

        commentEditText = (EditText) findViewById(R.id.edittext_edit);
        assert commentEditText != null;
        commentEditText.addTextChangedListener(this);
        countFrame = (FrameLayout) findViewById(R.id.frame_read_count);
        countFrame.setOnClickListener(this);
        // The voice/share row is not used on this screen, so it is hidden.
        findViewById(R.id.voice_share_linear).setVisibility(View.GONE);
        countText = (TextView) findViewById(R.id.textview_count);
        submitText = (TextView) findViewById(R.id.textview_submit);
        assert submitText != null;
        submitText.setOnClickListener(this);
        // The submit label starts bold with no colour; onTextChanged later recolours it once the
        // text changes.
        SpannableStringBuilder builder = SpanBuilder
                .of("发表")
                .bold()
                .build();
        submitText.setText(builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsId = getIntent().getStringExtra("new_id");
        commentCount = getIntent().getStringExtra("new_commend_count");
        // countText must already be bound by initViews at this point, otherwise this call throws.
        countText.setText(commentCount);
        View view = findViewById(R.id.linear_root);
        initPullToRefresh();
        // Registered on the same root view after the list is set up, so that onLayoutChange can
        // swap the footer views when the root's height changes.
        view.addOnLayoutChangeListener(this);
        commentRecorder = new StatsReporter(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // A smaller bottom means the root view got shorter, so the count badge is hidden and the
        // submit button shown; growing back reverses this. An unchanged bottom leaves both views
        // as they are.
        if (bottom < oldBottom) {
            this.countFrame.setVisibility(View.GONE);
            submitText.setVisibility(View.VISIBLE);
        } else if (bottom > oldBottom) {
            this.countFrame.setVisibility(View.VISIBLE);
            submitText.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initView() {
        initViews();
        titleText.setText("评论列表");
        // The count badge starts hidden, and only a later layout change in which the root grows
        // makes it visible.
        countFrame.setVisibility(View.GONE);
    }


    @Override
    protected void initData() {
        // The adapter is created once over the shared comments list; later calls only notify it
        // because the list object itself never changes.
        if (adapter == null) {
            adapter = new CommentListAdapter(context, comments);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化下拉刷新列表
     */
    private void initPullToRefresh() {
        listView = (PtrListView2) findViewById(R.id.lv_common);
        // BOTH enables pull-down refresh (page 1) and load-more (next page) on the same list.
        listView.setMode(PtrListView2.Mode.BOTH);
        listView.setOnRefreshListener(new PtrListView2.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                requestData(false);
            }

            @Override
            public void onLoadMore() {
                pageNumber++;
                requestData(false);
            }
        });
        // Triggers the list's automatic refresh 500 ms after setup, so no separate first request
        // is made here.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.autoRefresh();
            }
        }, 500);
    }

    /**
     * Posts the input text with the news id and the logged-in user's uid. A malformed JSON reply
     * is treated like a null result and reported as "评论失败".
     */
    private void submitComment(boolean showLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("nid", newsId);
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("content", commentEditText.getText().toString());
        requestManager.post("https://my.news.example?m=mobile&c=comment&a=index", params, showLoading, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.debug("CommentListActivity", "requestUpdateCommend: " + response);
                NewsCommentResult result;
                try {
                    result = gson.fromJson(response, NewsCommentResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    result = null;
                }
                // "1111" is the success code this client checks for; any other code shows the
                // server's desc text instead.
                if (result != null && result.getCode().equals("1111")) {
                    commentEditText.getText().clear();
                    // Resetting to page 1 makes requestData clear the list before adding, so the
                    // new comment appears in a fresh first page rather than as a duplicate.
                    pageNumber = 1;
                    requestData(false);
                    String cid = result.getCid();
                    // The current time in milliseconds serves as the session id for the stats
                    // call; "5" and the returned comment id are passed through unchanged.
                    String sid = String.valueOf(System.currentTimeMillis());
                    commentRecorder.reportNewsAction(newsId, sid, "5", "", cid);
                } else {
                    String errorMes;
                    if (result == null) {
                        errorMes = "评论失败";
                    } else {
                        errorMes = result.getDesc();
                    }
                    ToastUtil.show(errorMes);
                    Logger.info("CommentListActivity", errorMes);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtil.show("评论失败");
                Logger.info("CommentListActivity", "评论失败");
            }
        });
    }

    /**
     * Loads page pageNumber for the news item and merges it into comments. onLoadComplete is
     * called on every path so the list's refresh/load-more indicator always stops.
     */
    @Override
    protected void requestData(boolean showLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("nid", newsId);
        params.put("p", pageNumber + "");

        requestManager.post("https://my.news.example?m=mobile&c=index&a=comment_list", params, showLoading, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.debug("CommentListActivity", "onSuccess: " + response);
                CommentList list;
                try {
                    list = gson.fromJson(response, CommentList.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    list = null;
                }
                if (list != null && list.getCode().equals("1111")) {
                    if (list.getPostlist() != null && list.getPostlist().size() > 0) {
                        // A page with fewer than 10 entries is treated as the last. For example,
                        // page 3 returning 4 comments sets hasMore false, shows a toast and still
                        // appends the 4.
                        if (list.getPostlist().size() < 10) {
                            listView.setHasMore(false);
                            Toast.makeText(context, "没有更多内容", Toast.LENGTH_SHORT).show();
                        } else {
                            listView.setHasMore(true);
                        }
                        // Only page 1 replaces the list; later pages append to it.
                        if (pageNumber == 1) {
                            comments.clear();
                        }
                        comments.addAll(list.getPostlist());
                        initData();
                    } else {
                        // An empty page keeps pageNumber as is and just stops further load-more.
                        listView.setHasMore(false);
                    }
                } else if (pageNumber > 1) {
                    pageNumber--;
                }
                listView.onLoadComplete();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (pageNumber > 1) {
                    pageNumber--;
                }
                listView.onLoadComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
                finish();
                break;

            case R.id.textview_submit:
                // Users who are not logged in are sent to the login screen and nothing is posted.
                if (!UserInfoPrefs.isLoggedIn(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    submitComment(true);
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stats reporter holds a battery receiver that must be unregistered here, and is null
        // if onCreate did not reach its creation.
        if (commentRecorder != null) {
            commentRecorder.unregisterBatteryReceiver();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The submit label turns orange while the input has text and gray when it is empty,
        // rebuilt on each change.
        if (!TextUtils.isEmpty(commentEditText.getText().toString())) {
            SpannableStringBuilder builder = SpanBuilder
                    .of("发表")
                    .bold()
                    .foregroundColor(getResources().getColor(R.color.orange))
                    .build();
            submitText.setText(builder);
        } else {
            SpannableStringBuilder builder = SpanBuilder
                    .of("发表")
                    .bold()
                    .foregroundColor(getResources().getColor(R.color.text_gray))
                    .build();
            submitText.setText(builder);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
