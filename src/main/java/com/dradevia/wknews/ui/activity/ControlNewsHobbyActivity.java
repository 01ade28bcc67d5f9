/*
 * Lets the user arrange news channels in two grids: the selected channels, loaded from
 * ChannelDbHelper into channelList and shown in a draggable DragGrid, and the other channels,
 * fetched from the server with the selected ones removed and shown in OtherGridView. In edit mode,
 * tapping a channel moves it between the grids and rewrites the stored order through
 * saveAllChannels. Outside edit mode, tapping a selected channel returns its position to the
 * caller. The close button, the back key and that tap each save the channels, upload them through
 * channelRequest when the user is logged in, send an update broadcast and finish.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.R;
import com.dradevia.wknews.data.ChannelDbHelper;
import com.dradevia.wknews.http.request.NewsChannelRequest;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.ui.adapter.ChannelAdapter;
import com.dradevia.wknews.ui.adapter.DragGridAdapter;
import com.dradevia.wknews.ui.bean.ChannelItem;
import com.dradevia.wknews.ui.bean.NaveList;
import com.dradevia.wknews.ui.widget.DragGrid;
import com.dradevia.wknews.ui.widget.OtherGridView;
import com.dradevia.wknews.user.UserInfoPrefs;

import java.util.ArrayList;
import java.util.List;

public class ControlNewsHobbyActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    DragGrid userGridView;
    private OtherGridView otherGridView;
    DragGridAdapter userAdapter;
    ChannelAdapter otherAdapter;
    /**
     * Despite its name, this list backs otherAdapter, so it holds the channels not yet selected;
     * initData fills it from serverChannels.
     */
    ArrayList<ChannelItem> userChannels = new ArrayList<>();
    /**
     * Every channel parsed from the server response; initData strips the already selected ones
     * before they reach userChannels.
     */
    ArrayList<ChannelItem> serverChannels = new ArrayList<>();
    /**
     * The selected channels, read from the database in initGrids; saveAllChannels writes them back
     * with their list index as their order.
     */
    ArrayList<ChannelItem> channelList = new ArrayList<>();

    TextView deleteButton;
    LinearLayout otherGridLayout;
    private ImageView closeButton;

    boolean editMode = false;
    /**
     * Number of leading selected channels that stay fixed; a channel added from the other grid is
     * inserted at this index, right after them.
     */
    private int fixedChannelCount = 5;

    private List<NaveList.PostlistEntity> postList = new ArrayList<>();

    StatsReporter statsReporter;
    /**
     * Kept for uploadChannels on exit; it is a separate request object from the ChannelCallback
     * that loads the channel list.
     */
    NewsChannelRequest channelRequest = new ControlNewsHobbyCallback(this, this);

    /**
     * Raw body of the last channel-list response, stored by ChannelCallback and parsed by
     * initData.
     */
    String responseJson;

    private TextView selectedChannelLabel;
    private TextView unselectedChannelLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // otherAdapter is bound to the userChannels list while it is still empty; initData later
        // fills that list and attaches the adapter to the grid.
        otherAdapter = new ChannelAdapter(ControlNewsHobbyActivity.this, userChannels);
        statsReporter = new StatsReporter(context);
        statsReporter.reportPageView("频道设置");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_control_hobby;
    }

    @Override
    protected void initView() {
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
        deleteButton = (TextView) findViewById(R.id.hobby_delete);
        otherGridLayout = (LinearLayout) findViewById(R.id.otherGridView_linear);
        closeButton = (ImageView) findViewById(R.id.hobby_close);
        closeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        selectedChannelLabel = (TextView) findViewById(R.id.selected_channel);
        TextPaint selectPaint = selectedChannelLabel.getPaint();
        selectPaint.setFakeBoldText(true);
        unselectedChannelLabel = (TextView) findViewById(R.id.unselected_channel);
        TextPaint unselectPaint = unselectedChannelLabel.getPaint();
        unselectPaint.setFakeBoldText(true);

        LinearLayout linearInSearch = (LinearLayout) findViewById(R.id.linear_in_search);
        linearInSearch.setOnClickListener(this);
        // initGrids must run before loadChannels, because initData removes the channels in
        // channelList from the server list, and channelList is only filled in initGrids.
        initGrids();
        loadChannels();
    }

    private void initGrids() {
        ChannelDbHelper channelDbHelper = ChannelDbHelper.getInstance(context);
        channelList.addAll(channelDbHelper.getChannels());

        userAdapter = new DragGridAdapter(ControlNewsHobbyActivity.this, channelList);

        userGridView.setOnItemClickListener(ControlNewsHobbyActivity.this);
        // Long-press and drag handling are delegated to separate listener objects that receive
        // this activity.
        userGridView.setOnItemLongClickListener(new HobbyItemLongClickListener(this));
        userGridView.setItemLongClickListener(new HobbyDragListener(this));
        userGridView.setAdapter(userAdapter);
        // The grid starts outside edit mode, so a first tap selects a channel and closes the
        // screen rather than moving it.
        userGridView.exitEditMode();
        userGridView.setEditModee(false);
    }

    private void loadChannels() {
        ChannelCallback channels = new ChannelCallback(this);
        // The response arrives through ChannelCallback.onSuccess, which stores it and calls
        // initData.
        channels.requestNavChannels(true);
    }

    /**
     * Request subclass whose only job is to hand the response body to initData through the
     * responseJson field.
     */
    class ChannelCallback extends NewsChannelRequest {
        private ChannelCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String response) {
            responseJson = response;
            initData();
        }
    }

    @Override
    protected void initData() {
        NaveList navigationData;

        try {
            // A malformed body raises JsonSyntaxException, which is treated as no data; then
            // neither grid listener nor adapter is set on otherGridView.
            navigationData = gson.fromJson(responseJson, NaveList.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            navigationData = null;
        }

        // Only a parsed response whose code equals "1111" fills the other grid.
        if (navigationData != null && navigationData.getCode().equals("1111")) {

            if (navigationData.getPostlist() != null) {
                if (navigationData.getPostlist().size() > 0) {
                    for (int i = 0; i < navigationData.getPostlist().size(); i++) {
                        NaveList.PostlistEntity postlistEntity = navigationData.getPostlist().get(i);
                        // Each server entry becomes a ChannelItem with the entry's id, title and
                        // type, and its index i in the server list.
                        ChannelItem channelItem = new ChannelItem(postlistEntity.getId(), postlistEntity.getTitle(), 0, i, postlistEntity.getNewstype_type());
                        serverChannels.add(channelItem);
                    }
                }
            }

            // removeAll relies on ChannelItem equality, so a server channel is dropped only when
            // it equals one already in channelList.
            serverChannels.removeAll(channelList);

            userChannels.addAll(serverChannels);

            otherGridView.setOnItemClickListener(this);
            otherGridView.setAdapter(otherAdapter);
        }
    }

    @Override
    protected void requestData(boolean isPullRefresh) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.userGridView: {
                if (userGridView.isEditMode()) {
                    // The first five selected channels, matching fixedChannelCount, cannot be
                    // removed; tapping position 3 does nothing, while tapping position 7 moves
                    // that channel to the front of the other grid.
                    if (position < 5)
                        return;
                    DragGridAdapter adapter = (DragGridAdapter) parent.getAdapter();
                    ChannelItem channelItem = adapter.getChannel(position);
                    otherAdapter.setLastItemVisible(false);
                    otherAdapter.insertChannel(0, channelItem);
                    // removeChannel takes no argument, so the position to remove must be recorded
                    // first; swapping these calls would remove the wrong item.
                    userAdapter.setPendingRemovePosition(position);
                    otherAdapter.setLastItemVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.removeChannel();
                    ChannelDbHelper channelDbHelper = ChannelDbHelper.getInstance(context);
                    // The database row is deleted by title, then saveChannels rewrites the
                    // remaining channels with their new indexes.
                    channelDbHelper.removeChannel(channelItem.getTitle());
                    saveChannels();
                } else {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    data.putExtra("intent_position", bundle);
                    // The caller receives result code 102 with the tapped position under
                    // "position" inside the "intent_position" bundle.
                    setResult(102, data);
                    saveAllChannels();
                    if(UserInfoPrefs.isLoggedIn(context)){
                        channelRequest.uploadChannels(false);
                    }
                    sendUpdateBroadcast();
                    finish();
                }
            }
            break;
            case R.id.otherGridView: {
                ChannelAdapter adapter = (ChannelAdapter) parent.getAdapter();
                ChannelItem item = adapter.getChannel(position);
                // The channel is marked new both on the item and, through setNewFlag, in the
                // database, keeping its existing sort value.
                item.setIsnew(1);
                userAdapter.setLastItemVisible(false);
                // Inserting at fixedChannelCount places the channel right after the fixed ones;
                // with 5 fixed channels, it becomes position 5.
                userAdapter.insertChannel(fixedChannelCount,item);
                otherAdapter.setPendingRemovePosition(position);
                userAdapter.setLastItemVisible(true);
                userAdapter.notifyDataSetChanged();
                otherAdapter.removeChannel();
                ChannelDbHelper channelDbHelper = ChannelDbHelper.getInstance(context);
                // Integer.parseInt throws NumberFormatException if the channel id is not numeric.
                channelDbHelper.setNewFlag(Integer.parseInt(item.getId()),item.getTitle(),1,item.getSort());
                saveChannels();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hobby_close:
                saveChannels();
                if(UserInfoPrefs.isLoggedIn(context)){
                    channelRequest.uploadChannels(false);
                }
                sendUpdateBroadcast();
                finish();
                break;
            case R.id.hobby_delete:
                // The label and the visibility of the other grid are set for the mode being
                // entered, and only then is the mode flipped: leaving edit mode shows the other
                // grid again, while entering it hides the grid and shows the done label.
                if (userGridView.isEditMode()) {
                    deleteButton.setText("排序/删除");
                    otherGridLayout.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setText("完成");
                    otherGridLayout.setVisibility(View.GONE);

                }
                userGridView.setEditModee(!userGridView.isEditMode());
                break;
            case R.id.linear_in_search:
                Intent intent = new Intent(context,SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Delegates to saveAllChannels; both names run the same full rewrite.
     */
    private void saveChannels() {
        saveAllChannels();
    }

    private void sendUpdateBroadcast() {
        Intent intent = new Intent();
        // Other components listening for this action learn that the channel list changed.
        intent.setAction("com.cqtimes.cqtnews.action_update_channel");
        sendBroadcast(intent);
    }

    private void saveAllChannels() {
        ChannelDbHelper channelDbHelper;
        // Every selected channel is written back with its current index as its order, so position
        // 0 is stored as 0, position 1 as 1, and so on.
        for (int i = 0; i < channelList.size(); i++) {
            ChannelItem channelItem = channelList.get(i);
            channelDbHelper = ChannelDbHelper.getInstance(context);
            channelDbHelper.saveChannel(Integer.parseInt(channelItem.getId()), channelItem.getTitle(), channelItem.getIsnew(), i, channelItem.getType());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveChannels();
            if (UserInfoPrefs.isLoggedIn(context)) {
                channelRequest.uploadChannels(false);
            }
            sendUpdateBroadcast();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reporter created in onCreate has a battery receiver that must be unregistered when
        // the screen goes away.
        if (statsReporter != null) {
            statsReporter.unregisterBatteryReceiver();
        }
    }


}
