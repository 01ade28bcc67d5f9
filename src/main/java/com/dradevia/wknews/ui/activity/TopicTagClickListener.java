/*
 * Handles taps on topic tags in UploadActivity. The last tag opens SearchTopicActivity for a
 * result with request code 100. Any other tag, unless topicType is "topic_creat", switches
 * topicType to "topic_return" and appends the topic name in orange to inputEdit. Names the input
 * already contains are refused, and the trimmed length of each added name goes onto topicLength.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.supports.flowlayout.MoreFlowLayout;
import com.dradevia.wknews.ui.supports.flowlayout.MoreTagFlowLayout;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;

class TopicTagClickListener implements MoreTagFlowLayout.OnTagClickListener {
    final UploadActivity activity;

    TopicTagClickListener(UploadActivity tUploadActivity) {
        this.activity = tUploadActivity;
    }

    @Override
    public boolean onTagClick(View view, int position, MoreFlowLayout parent) {
        //点击最后一个 表示查询更多话题功能
        if (position == activity.topics.size() - 1) {
            Intent intent = new Intent(activity, SearchTopicActivity.class);
            activity.startActivityForResult(intent, 100);
        } else {
            if (activity.topicType.equals("topic_creat")) {
                Toast.makeText(activity, "创建话题不能参与话题", Toast.LENGTH_SHORT).show();
            } else {
                activity.topicType = "topic_return";
                String tag = activity.topics.get(position).getName();
                // This is a plain substring test, so a name that appears anywhere in the text
                // counts as already added, even inside a longer word.
                if (activity.inputEdit.getText().toString().contains(tag)) {
                    ToastUtil.show("已经添加该话题不能重复添加");
                } else {
                    //将话题标签以橙色追加到输入框
                    SpannableStringBuilder ssb = SpanBuilder
                            .of("")
                            .append(tag)
                            .foregroundColor(activity.context.getResources().getColor(R.color.orange))
                            .build();
                    activity.inputEdit.setText(activity.inputEdit.getText().append(ssb));
                    // setText replaced the content, so the cursor is moved back to the end of the
                    // text.
                    activity.inputEdit.setSelection(activity.inputEdit.getText().length());
                    //累计话题标签的字符数
                    activity.topicLength += tag.trim().length();
                }
            }
        }
        return false;
    }
}
