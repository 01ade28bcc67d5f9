/*
 * Shows a list of brief comments as stacked text rows, followed by a row with the total comment
 * count. The constructor reads colors, sizes, indentation and a count format from XML attributes
 * once and keeps them in fields. Each call to setComments rebuilds all rows from scratch, using
 * getCommentView and getCountView to create TextViews styled from those fields.
 */
package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.BriefCommentData;
import com.dradevia.wknews.util.SpanBuilder;

import java.util.List;

/**
 * 摘要评论显示view
 */
public class BriefCommentView extends LinearLayout {

    /**
     * Fallbacks used when an XML attribute is absent; the accent color serves both the username
     * and the count text.
     */
    private static int accentColor = Color.parseColor("#FFB808");
    private static int defaultTextColor = Color.parseColor("#222222");
    /**
     * Raw pixels, not dp: the sizes are applied with COMPLEX_UNIT_PX, so 42 means 42 px at any
     * screen density.
     */
    private static int defaultTextSize = 42;

    private Context context;

    private int usernameColor;
    private int contentColor;
    private int contentTextSize;
    private int countColor;
    private int countTextSize;
    private boolean indented;
    private String countFormat;

    public BriefCommentView(Context context) {
        this(context, null);
    }

    public BriefCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BriefCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // The attributes are read by their index in the BriefCommentView styleable array, so
        // indices 0–6 must stay in the same order as that array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BriefCommentView, defStyleAttr, 0);

        usernameColor = typedArray.getColor(0, accentColor);
        contentColor = typedArray.getColor(1, defaultTextColor);
        contentTextSize = typedArray.getDimensionPixelSize(2, defaultTextSize);
        countColor = typedArray.getColor(3, accentColor);
        countTextSize = typedArray.getDimensionPixelSize(4, defaultTextSize);
        indented = typedArray.getBoolean(5, false);
        // May be null when the attribute is not set; setComments then substitutes a default
        // format.
        countFormat = typedArray.getString(6);

        typedArray.recycle();
    }

    /**
     * 设置评论内容
     *
     * @param briefCommentList 包含用户名和内容
     * @param count            评论总条数
     */
    public void setComments(List<BriefCommentData> briefCommentList, String count) {
        // Clearing first makes each call replace the previous rows instead of adding to them, and
        // leaves the view empty when the list is null or empty.
        removeAllViews();

        // Returns before the count row is added, so no comments means no count line either.
        if (briefCommentList == null || briefCommentList.size() <= 0) return;

        // 评论内容
        for (BriefCommentData comment : briefCommentList) {
            String username = comment.getUsername();
            String content = comment.getContent();

            TextView contentTextView = getCommentView();

            // Produces "username : content"; for user "a" and content "hi" the text is "a : hi",
            // with usernameColor set on the builder that holds the username prefix and
            // contentColor as the TextView's base color.
            CharSequence contentHtml = SpanBuilder.of(username + " : ").foregroundColor(usernameColor).append(content).build();
            contentTextView.setText(contentHtml);

            addView(contentTextView);
        }

        // 总评论条数
        TextView commentCount = getCountView();
        // The default is written back into the field, so later calls reuse it. With count "12" the
        // default format yields "12条评论>>".
        if (TextUtils.isEmpty(countFormat)) countFormat = "%1$s条评论>>";
        commentCount.setText(String.format(countFormat, count));
        addView(commentCount);
    }

    /**
     * 获得评论view
     *
     * @return 评论内容view
     */
    private TextView getCommentView() {
        TextView textView = new TextView(context);
        // 设置字体大小
        // Sets the size (in pixels) of the default text size in this TextView.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        // 设置字体颜色
        textView.setTextColor(contentColor);
        // 设置布局属性，设置填满父容器
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置间距
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        // Indentation adds a left margin equal to the top margin (R.dimen.dp_10); the count row
        // uses the same rule, so both stay aligned.
        if (indented) {
            layoutParams.setMargins(margin, margin, 0, 0);
        } else {
            layoutParams.setMargins(0, margin, 0, 0);
        }
        textView.setLayoutParams(layoutParams);

        return textView;
    }

    /**
     * 获得总条数view
     *
     * @return 总条数view
     */
    private TextView getCountView() {
        TextView textView = new TextView(context);
        textView.setTextColor(countColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
        // 设置布局属性，设置填满父容器
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置间距
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        if (indented) {
            // Unlike comment rows, the count row also gets a bottom margin, so the block ends with
            // spacing.
            layoutParams.setMargins(margin, margin, 0, margin);
        } else {
            layoutParams.setMargins(0, margin, 0, margin);
        }
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
