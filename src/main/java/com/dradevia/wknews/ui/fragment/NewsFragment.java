/*
 * Home news tab: reads the user's channel list from ChannelDbHelper and builds one page fragment
 * and one tab title per channel, shown through a ViewPager and a CategoryTabStrip. The same
 * rebuild runs in three cases: when the view is first created, when a channel-update broadcast
 * arrives, and when the channel editor returns result 102. loadChannels only appends, so each of
 * these callers clears titles and fragments first. If the database has no channels yet, default
 * channels are requested first, and loadChannels runs in that request's success callback.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.data.ChannelDbHelper;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.request.NewsChannelRequest;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.ui.activity.ControlNewsHobbyActivity;
import com.dradevia.wknews.ui.activity.LoginActivity;
import com.dradevia.wknews.ui.activity.SearchActivity;
import com.dradevia.wknews.ui.activity.UserActivity;
import com.dradevia.wknews.ui.bean.ChannelItem;
import com.dradevia.wknews.ui.bean.NaveList;
import com.dradevia.wknews.ui.widget.CategoryTabStrip;
import com.dradevia.wknews.ui.widget.CircleImageView;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Registered with the activity in onCreate and unregistered in onDestroy, so it follows the
     * fragment's lifetime rather than its view's.
     */
    ChannelUpdateReceiver channelReceiver;
    private List<NaveList.PostlistEntity> postList = new ArrayList<>();
    /**
     * Created only once; it reports a page view for the home screen and is released in onDestroy.
     */
    StatsReporter channelRequest;
    private ImageView titleLeft, addTypeButton;
    List<ChannelItem> channels;
    /**
     * Parallel lists read by ChannelPagerAdapter: index i of each list belongs to the same
     * channel.
     */
    List<String> titles = new ArrayList<String>();
    List<Fragment> fragments = new ArrayList<Fragment>();
    private CategoryTabStrip tabStrip;
    private android.support.v4.app.FragmentStatePagerAdapter pagerAdapter;
    private TextView titleMiddle;
    private CircleImageView settingAvatar;
    private static String channelPrefix = "newstype_";
    private ViewPager viewPager;
    protected int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cqtimes.cqtnews.action_update_channel");
        channelReceiver = new ChannelUpdateReceiver();
        getActivity().registerReceiver(channelReceiver, filter);
        if (channelRequest == null) {
            channelRequest = new StatsReporter(getActivity());
            channelRequest.reportPageView("首页");
        }

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        settingAvatar = (CircleImageView) view.findViewById(R.id.new_setting);
        settingAvatar.setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(R.id.new_viewpager);
        tabStrip = (CategoryTabStrip) view.findViewById(R.id.category_strip);
        titleLeft = (ImageView) view.findViewById(R.id.title_left);
        titleMiddle = (TextView) view.findViewById(R.id.title_middle);
        titleMiddle.setOnClickListener(this);
        addTypeButton = (ImageView) view.findViewById(R.id.add_new_type);
        addTypeButton.setOnClickListener(this);

        //自定义频道
        List<ChannelItem> channelItems = ChannelDbHelper.getInstance(context).getChannels();
        // Clearing the lists and dropping the adapter makes loadChannels start fresh and attach a
        // new adapter to the newly inflated ViewPager.
        titles.clear();
        fragments.clear();
        pagerAdapter = null;
        // If the table is missing or empty, defaults are fetched and the pages are built in
        // ChannelCallback.onSuccess; otherwise the pages are built now.
        if (channelItems == null || channelItems.size() == 0) {
            new ChannelCallback(context).requestDefaultChannels(true);
        } else {
            loadChannels();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserInfoPrefs.isLoggedIn(context)){
            ImageLoader2.getInstance().loadWithPlaceholder(context,settingAvatar,
                    UserInfoPrefs.getUserInfo(context).getImg(),R.mipmap.ic_discover_user_avatar);
        }else {
            settingAvatar.setImageResource(R.mipmap.ic_discover_user_avatar);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any video while the tab is off screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_middle:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.new_setting:
               if (UserInfoPrefs.isLoggedIn(context)){
                   startActivity(new Intent(context, UserActivity.class));
               }else {
                   startActivity(new Intent(context, LoginActivity.class));
               }
                break;
            case R.id.add_new_type:
                Intent intent = new Intent(context, ControlNewsHobbyActivity.class);
                // Opens the channel editor; its result is handled in onActivityResult.
                startActivityForResult(intent,100);
                break;
        }
    }


    public void loadChannels() {
        // Reads the database again instead of reusing an earlier list, so the pages match what is
        // stored now.
        channels = ChannelDbHelper.getInstance(context).getChannels();
        for (int i = 0; i < channels.size(); i++) {
            ChannelItem item = channels.get(i);
            Logger.debug("MainFragment", "setData: " + item.getId() + "   " + item.getTitle() + "   " +  item.getType());
            Fragment f;
            // A channel of type "3" gets a KeywordFragment and the channel with id "16" gets a
            // CheckInFragment; every other channel gets a NewsFragment2.
            if (item.getType().equals("3")) {
                f = KeywordFragment.newInstance(item);
            } else {
                Logger.info("CheckInFragment",""+item.getType());
                if (item.getId().equals("16")){
                    f = CheckInFragment.newInstance(item);
                }else {
                    f = NewsFragment2.newInstance(item);
                }
            }
            // The title comes from the new fragment's own arguments, so titles and fragments grow
            // together.
            Bundle bundle = f.getArguments();
            titles.add(bundle.getString("title"));
            fragments.add(f);
        }
        // The first build attaches a new adapter. Later builds notify the existing adapter and
        // redraw the tabs, and they rely on getItemPosition returning POSITION_NONE to discard the
        // old pages.
        if (pagerAdapter == null) {
            pagerAdapter = new ChannelPagerAdapter(this, getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
            tabStrip.populateTabs();
        }
        // On every build the tab strip is rebound and given a fresh ChannelTabListener.
        tabStrip.setViewPager(viewPager);
        tabStrip.setPagerSelectedListener(new ChannelTabListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 102 from the editor rebuilds the pages; the request code is not
        // checked.
        if (resultCode == 102) {
            titles.clear();
            fragments.clear();
            loadChannels();
            // The editor's result must carry a bundle under "intent_position". Its "position"
            // value, 0 by default, picks the page shown after the rebuild; for example, 2 shows
            // the third channel.
            Bundle bundle = data.getBundleExtra("intent_position");
            int position = bundle.getInt("position", 0);
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onDestroy() {
        System.out.println("onDestroy");
        super.onDestroy();
        getActivity().unregisterReceiver(channelReceiver);
        if (channelRequest != null) {
            // Also releases the receiver used by the stats reporter.
            channelRequest.unregisterBatteryReceiver();
        }
    }

    /**
     * Rebuilds all pages when the channel-update broadcast arrives, clearing the lists first as
     * loadChannels requires.
     */
    private class ChannelUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            titles.clear();
            fragments.clear();
            loadChannels();
        }
    }

    /**
     * Runs the default-channel request used when the database has no channels, then builds the
     * pages from the database on success.
     */
    class ChannelCallback extends NewsChannelRequest {

        private ChannelCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String s) {
            loadChannels();
        }
    }


}
