/*
 * Handles taps on child views in the rows of DiscoveryDetailActivity's list, switching on the
 * tapped view's id. The delete button stores the adapter's list and the row position on the
 * activity. It then asks for confirmation through a dialog whose listener carries the comment's
 * nid and cid. The avatar opens UserHomePageActivity for the poster's uid.
 */
package com.dradevia.wknews.ui.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.CommentData;
import com.dradevia.wknews.ui.bean.MultipleDisDetailItem;
import com.dradevia.wknews.ui.dialog.MessageDialog;

class DiscoveryChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final DiscoveryDetailActivity activity;

    DiscoveryChildClickListener(DiscoveryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        switch (view.getId()){
            case R.id.tv_right_two:

                activity.commentList = adapter.getData();
                activity.selectedPosition = position;
                // Comment rows carry their CommentData, read here through getComTypeData, which
                // supplies the ids for the delete request.
                MultipleDisDetailItem item = (MultipleDisDetailItem) activity.commentList.get(position);
                CommentData comTypeData = item.getComTypeData();
                String cid = comTypeData.getCid();
                String nid = comTypeData.getNid();
                new MessageDialog(activity.context, "", "确定删除此评论？", "取消", "确定", new DiscoveryDeleteDialogListener(this, nid, cid));
                break;
            case R.id.info_iv_avatar:
                // The avatar sits in the info row, whose item carries PersonInfoData rather than
                // CommentData.
                MultipleDisDetailItem item2 = (MultipleDisDetailItem) adapter.getData().get(position);
                MultipleDisDetailItem.PersonInfoData personInfoData = item2.getPersonInfoData();
                String uid = personInfoData.getUid();
                UserHomePageActivity.start(activity.context,uid);
                break;
        }
    }
}
