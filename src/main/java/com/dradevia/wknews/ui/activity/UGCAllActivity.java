/*
 * Shows a list of UGC content types beside a frame holding a SearchUgcFragment for the selected
 * type. onCreate creates the shared typeList and requests the types through requestManager with
 * UgcTypeCallback. initData builds the adapter over typeList, highlights row 0 and shows the
 * fragment for the first type. Tapping a row moves the highlight and swaps in a new fragment. Both
 * the title back arrow and the hardware back key send an update-channel broadcast when the current
 * fragment reports isAttentionDone, then finish.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.adapter.UgcTypeAdapter;
import com.dradevia.wknews.ui.bean.UGCTypeResult;
import com.dradevia.wknews.ui.fragment.SearchUgcFragment;

import java.util.ArrayList;
import java.util.List;

// UGC 用户原创内容
public class UGCAllActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView searchButton;
    private TextView titleView;

    /**
     * Holds the fragment last shown, so both back paths can ask it whether to broadcast; it is
     * replaced on every type selection.
     */
    private SearchUgcFragment currentFragment;

    private ListView listView;
    private FrameLayout contentFrame;
    /**
     * initData hands this same list instance to the adapter, and row clicks read type ids from it
     * by position.
     */
    List<UGCTypeResult.UgctypeEntity> typeList;

    private UgcTypeAdapter typeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created before requestData(true) runs.
        typeList = new ArrayList<>();
        requestData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_in_all;
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.title_left);
        assert backButton != null;
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title_middle);
        assert titleView != null;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("订阅号");

        searchButton = (ImageView)findViewById(R.id.title_right);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(R.mipmap.ic_ugc_search);
        searchButton.setOnClickListener(this);

        listView = (ListView)findViewById(R.id.check_all_listview);
        contentFrame = (FrameLayout)findViewById(R.id.check_all_frame);
    }

    @Override
    protected void initData() {
        typeAdapter = new UgcTypeAdapter(context,typeList);
        // Row 0 starts highlighted to match the fragment built below from typeList.get(0).
        typeAdapter.setSelectedPosition(0);
        listView.setAdapter(typeAdapter);
        listView.setOnItemClickListener(new ItemClickListener());
        // Requires typeList to hold at least one entry, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        currentFragment = SearchUgcFragment.newInstance("",typeList.get(0).getId());
        showSearchFragment(currentFragment);
    }

    @Override
    protected void requestData(boolean isFirstLoad) {
        // isFirstLoad is passed straight to requestManager, and the response goes to a
        // UgcTypeCallback holding this activity.
        requestManager.get("https://news.example?m=mobile&c=userugc&a=ugc_type", isFirstLoad, new UgcTypeCallback(this));
    }

    /**
     * 替换内容区的 Fragment
     */
    @Override
    public void showSearchFragment(Fragment fragment){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.check_all_frame, fragment);
        // commitAllowingStateLoss lets the replace go through even after instance state has been
        // saved, but that change may then be missing when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    // 接口实现
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_right:
                startActivity(new Intent(UGCAllActivity.this,SearchUgcActivity.class));
                break;
            case R.id.title_left:
                // The broadcast is sent only when the current fragment returns true from
                // isAttentionDone.
                if (currentFragment != null && currentFragment.isAttentionDone()){
                    sendUpdateChannelBroadcast();
                }
                finish();
                break;
        }
    }

    /**
     * For example, tapping row 2 highlights row 2, redraws the list, builds a fragment for
     * typeList.get(2).getId() and replaces the frame with it.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            typeAdapter.setSelectedPosition(i);
            typeAdapter.notifyDataSetChanged();
            currentFragment = SearchUgcFragment.newInstance("",typeList.get(i).getId());
            showSearchFragment(currentFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment != null && currentFragment.isAttentionDone()){
                sendUpdateChannelBroadcast();
            }
            finish();
            // Returning true consumes the back key, so the superclass does not handle it again
            // after finish.
            return true;
        }
        // Any other key falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    // 更新频道
    private void sendUpdateChannelBroadcast(){
        // The broadcast is identified only by its action string, so every receiver registered for
        // that action gets it.
        Intent intent = new Intent();
        intent.setAction("com.cqtimes.cqtnews.action_update_channel");
        sendBroadcast(intent);
    }

}
