/*
 * Shows one news channel as a pull-to-refresh list and can read its items aloud by speech
 * synthesis. newInstance packs the channel into arguments, onCreate unpacks them and sets up the
 * synthesizer and request helpers, and initListView schedules AutoRefreshRunnable. Loading goes
 * through loadNews: needLoadFromNetwork either starts CacheReadRunnable on a new thread or calls
 * fetchNewsList, and results reach the shared lists through addPostsToList or prependNewsList,
 * followed by refreshAdapter. Reading mode walks the same lists by currentIndex, using the
 * toggleSpeaking, readPrevious, readNext and stopReading controls. onStart starts the read-time
 * interval, and saveReadData reports it from onDestroy.
 */
package com.dradevia.wknews.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.umeng.analytics.MobclickAgent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.cache.FileCache;
import com.dradevia.wknews.http.request.DislikeRequest;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.http.request.VideoViewApi;
import com.dradevia.wknews.ui.activity.MainUGCActivity;
import com.dradevia.wknews.ui.activity.SearchActivity;
import com.dradevia.wknews.ui.adapter.MainNewListAdapter;
import com.dradevia.wknews.ui.bean.ChannelItem;
import com.dradevia.wknews.ui.bean.MainListNews;
import com.dradevia.wknews.ui.bean.MultipleDynamicItem;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.listener.ItemClickListener2;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.PrefsUtils;
import com.dradevia.wknews.util.ToastUtil;
import com.dradevia.wknews.util.UuidStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Nested and helper listener classes are built with this instance and call back into its
 * package-private methods, so these methods and the fields they touch act as the fragment's shared
 * state.
 */
public class NewsFragment2 extends BaseFragment implements View.OnClickListener {

    PtrListView2 listView;// 下拉刷新listview
    ImageView startButton;// 开始朗读按钮
    LinearLayout recommendNumLayout;
    TextView recommendNumText;
    /**
     * 语音播报
     */
    private ImageView readButton;// 语音播报控制按钮

    private ImageView cancelButton;// 退出朗读
    private ImageView backButton;// 上一条播报
    private ImageView forwardButton;// 下一条播报
    private ImageView helpButton; // 关于红点新闻
    private RelativeLayout readControlLayout;
    private Handler handler;// 分享反馈回调handler

    private AudioManager audioManager;
    Animation animation;
    VideoViewApi postApi;
    DislikeRequest statApi;

    StatsReporter readHistoryApi;
    ItemClickListener2 itemClickListener;
    Long startTime;
    Long endTime;
    Long loadEndTime;

    // 语音识别
    SpeechRecognizer speechRecognizer;
    /**
     * Taken from the "id" argument; it is part of every cache key, is sent as both "type" and
     * "event_id", and the value "219" drops the search header and passes false to
     * ItemClickListener2.
     */
    String key;// 频道id
    private String title;// 频道标题
    private String newsType;
    /**
     * Filled by newInstance with the channel title; sent as "event_value" and as the first
     * argument of every reportListView call.
     */
    private String value;
    private String placeholder = "DefaultValue";
    /**
     * One-based page number; it is part of the cache key, and any value other than 1 changes both
     * the filtering in addPostsToList and the cache rules in needLoadFromNetwork.
     */
    int page = 1;// 页码
    private List<PostFirst> posts = new ArrayList<>();
    private static String prefix = "news_";// 缓存key前缀
    /**
     * The adapter and ItemClickListener2 receive this same list object, so any change to it shows
     * up only after refreshAdapter or notifyDataSetChanged.
     */
    List<MainListNews.PostFirstBean> lists = new ArrayList<>();
    private String userId = "";//用户id
    /**
     * setVoice indexes into this array, and setSpeechParams starts with index 0.
     */
    public static String[] voiceNames = {"xiaoyan", "xiaoyu"};
    String initKey = "";
    private String extra = "";
    private final int permissionRequestCode = 100; // 权限申请requestCode
    MainNewListAdapter adapter;
    int headerState = 0;

    int recognizeState = 0;
    private long onStartTime = 0;// 用户阅读用的开始时间
    private long onPauseTime = 0;//用户阅读用的结束时间
    private long readDuration = 0;//阅读持续的时间
    /**
     * saveReadHistory rebuilds this set from pause_readHistory, so duplicate ids appear once in
     * the JSON sent to the server.
     */
    Set<String> readHistory = new HashSet<>();
    List<String> pause_readHistory = new ArrayList<>();
    private int readingMode = 0; // 1为朗读模式
    /**
     * Index into lists of the item being spoken; toggleSpeaking resets it to 0 when it starts a
     * new reading, and it must stay below lists.size().
     */
    int currentIndex = 0; // 播报第几条
    /**
     * Mirrors whether the synthesizer was paused by toggleSpeaking; stopReading clears it so that
     * the next start begins unpaused.
     */
    private boolean paused = false;
    private final String focusPrefix = "focus_";
    private final String praisePrefix = "praise_";
    /**
     * Part of getCacheBaseKey; a value of 1 or more makes an existing page-1 cache count as usable
     * in needLoadFromNetwork.
     */
    protected int subPage = 0;

    // 语音初始化监听器
    private InitListener initListener = new SpeechInitListener(this);

    // 语音合成监听器
    private SynthesizerListener synthesizerListener = new SpeechSynthesizerListener(this);

    private SpeechSynthesizer speechSynthesizer;

    public NewsFragment2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the arguments are read; onDestroy calls stopSpeaking and destroy on the
        // synthesizer unconditionally, so it must have been created here.
        initSpeech();
        // The same "id" argument fills both key and initKey.
        key = getArguments().getString("id");
        value = getArguments().getString("value");
        initKey = getArguments().getString("id");
        title = getArguments().getString("title");
        newsType = getArguments().getString("type");

        Logger.info("MainFragment", key + "****" + title + "****" + newsType);
        // This handler is handed to each ShareDialog to receive share results.
        handler = new ShareResultHandler(this);
        readHistoryApi = new StatsReporter(context);
        postApi = new EmptyTextCallback(this, getActivity());
        statApi = new QueryTextCallback(this, context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new;
    }

    /**
     * The channel id is stored under both "id" and "url", and the title under both "title" and
     * "value"; onCreate reads "id", "value", "title" and "type".
     */
    public static NewsFragment2 newInstance(ChannelItem channel) {
        Bundle args = new Bundle();
        args.putString("title", channel.getTitle());
        args.putString("id", channel.getId());
        args.putString("url", channel.getId());
        args.putString("value", channel.getTitle());
        args.putString("type", channel.getType());
        args.putInt("isnew", channel.getIsnew());
        NewsFragment2 fragment = new NewsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(title);

        // Re-read on every resume so that a login or logout made on another screen changes the
        // "uid" of the next list request.
        if (UserInfoPrefs.isLoggedIn(context)) {
            userId = UserInfoPrefs.getUserInfo(context).getUid();
        } else {
            userId = "";
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start of the reading interval; saveReadData and saveReadHistory subtract it from the
        // current time.
        onStartTime = AppUtils.getCurrentTime();
        Logger.info("NewsFragment", "onStart: " + onStartTime);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(title);

        onPauseTime = AppUtils.getCurrentTime();
        Logger.info("NewsFragment", "onPause: " + onPauseTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The battery receiver is unregistered first, then the read data is reported, then the
        // speech engines are stopped and released.
        if (readHistoryApi != null) {
            readHistoryApi.unregisterBatteryReceiver();

        }
        saveReadData();

        speechSynthesizer.stopSpeaking();
        // 退出时释放连接
        speechSynthesizer.destroy(); // 语音合成器使用完毕销毁
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy(); } // 退出时释放连接
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Must run before the rest of initView, because it creates the list view that both the
        // header and the adapter attach to.
        initListView(view);
        recommendNumLayout = (LinearLayout) view.findViewById(R.id.new_recommend_num_linear);
        recommendNumText = (TextView) view.findViewById(R.id.new_recommend_num);
        // 其他按钮
        readButton = (ImageView) view.findViewById(R.id.fragment_read);
        startButton = (ImageView) view.findViewById(R.id.start);
        cancelButton = (ImageView) view.findViewById(R.id.cancle);
        backButton = (ImageView) view.findViewById(R.id.back);
        forwardButton = (ImageView) view.findViewById(R.id.forward);
        helpButton = (ImageView) view.findViewById(R.id.iv_help);
        readControlLayout = (RelativeLayout) view.findViewById(R.id.fragment_read_control);
        readControlLayout.setVisibility(View.GONE);

        readButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // A recreated view needs a new adapter, so clearing it makes the next refreshAdapter build
        // one and bind it to the new list view.
        adapter = null;
    }

    private void initListView(View view) {
        listView = (PtrListView2) view.findViewById(R.id.lv_common);
        listView.setMode(PtrListView2.Mode.BOTH);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        if (!key.equals("219")) {
            addSearchHeader();
        }

        // This listener is kept in a field so that stopReading can restore it after reading mode
        // has replaced it.
        itemClickListener = new ItemClickListener2(context, !key.equals("219"), lists, new ContentLoadListener(this));
        listView.setOnItemClickListener(itemClickListener);
        // AutoRefreshRunnable is posted to the list view's queue with a 500 ms delay rather than
        // run at once.
        listView.postDelayed(new AutoRefreshRunnable(this), 500);
    }

    /**
     * Speaks the title followed by getRead() of lists[currentIndex]. An item with an empty title
     * is skipped without a message, an empty list shows a toast, and a nonzero startSpeaking code
     * is shown to the user.
     */
    final void readCurrentNews() {
        if (lists != null && lists.size() > 0) {
            if (!TextUtils.isEmpty(lists.get(currentIndex).getNewsData().getTitle())) {
                int code = speechSynthesizer.startSpeaking(lists.get(currentIndex).getNewsData().getTitle() + lists.get(currentIndex).getNewsData().getRead(), synthesizerListener);
                if (code != 0) {
                    ToastUtil.show("语音合成失败,错误码: " + code);
                }
            }
        } else {
            ToastUtil.show("所读内容为空");
        }
    }

    private void initSpeech() {
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        setSpeechParams();
    }

    /**
     * Clearing "params" first drops any earlier settings, so it must come before the rest. The
     * value "3" for stream_type equals AudioManager.STREAM_MUSIC, the stream that adjustVolume
     * changes.
     */
    private void setSpeechParams() {
        // 清空参数
        speechSynthesizer.setParameter("params", null);
        // 根据合成引擎设置相应参数
        speechSynthesizer.setParameter("engine_type", "cloud");
        // 设置在线合成发音人
        speechSynthesizer.setParameter("voice_name", voiceNames[0]);
        //设置合成语速
        speechSynthesizer.setParameter("speed", "60");
        //设置合成音调
        speechSynthesizer.setParameter("pitch", "50");
        //设置合成音量
        speechSynthesizer.setParameter("volume", "50");
        //设置播放器音频流类型
        speechSynthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        speechSynthesizer.setParameter("request_audio_focus", "true");
        // 设置合成音频的保存格式和路径
        speechSynthesizer.setParameter("audio_format", "wav");
        speechSynthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * The header's title_search view uses this fragment as its click listener, so a tap is handled
     * by onClick and opens SearchActivity.
     */
    private void addSearchHeader() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View headerViews = inflater.inflate(R.layout.header_main_search, null);
        LinearLayout layout = (LinearLayout) headerViews.findViewById(R.id.title_search);
        layout.setOnClickListener(this);
        listView.getRefreshableView().addHeaderView(headerViews);
    }

    /**
     * 设置适配器
     */
    public void refreshAdapter() {
        if (adapter == null) {
            adapter = new MainNewListAdapter(getActivity(), lists);
            adapter.setActionListener(new NewsActionListener());
            adapter.setNewsItemListener(new DislikeListener());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        loadEndTime = AppUtils.getCurrentTime();
    }

    /**
     * Shows layout with a count message when n > 0 and a no-recommendation message otherwise, then
     * plays anim_notify. HideViewAnimationListener receives the layout so that it can act on it
     * when the animation ends.
     */
    final void showRecommendResult(final ViewGroup layout, final View target, final int n) {
        layout.setVisibility(View.VISIBLE);
        if (n > 0) {
            recommendNumText.setText("已经成功为你推荐" + n + "条新闻");
        } else {
            recommendNumText.setText("暂无推荐");
        }

        Logger.info("NewsFragment", "startTime: " + startTime + "endTime:  " + endTime + "lodaEndTime:  " + loadEndTime);

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_notify);
        // 动画监听器
        animation.setAnimationListener(new HideViewAnimationListener(this, layout));
        // 加载动画
        layout.startAnimation(animation);
    }

    /**
     * The item's position is passed to ItemRemoveAnimationListener, which handles the item once
     * the dislike animation finishes.
     */
    void playDislikeAnimation(View view, int position) {
        Animation dislikeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_item_dislike);
        dislikeAnimation.setAnimationListener(new ItemRemoveAnimationListener(this, position));
        view.startAnimation(dislikeAnimation);
    }

    /**
     * 加载新闻
     *
     * @param refresh 是否下拉刷新/初次加载
     */
    void loadNews(boolean refresh) {
        // A true result starts CacheReadRunnable on a new thread with the refresh flag. A false
        // result sends the network request right away with isCache false and records startTime.
        if (needLoadFromNetwork(refresh)) {
            new Thread(new CacheReadRunnable(this, refresh)).start();
        } else {
            fetchNewsList(false);
            startTime = AppUtils.getCurrentTime();
        }
    }

    /**
     * 添加到列表中
     */
    void addPostsToList(List<MainListNews.PostFirstBean> posts) {
        // Items with an empty type are dropped. A "post" item has its focus and praise flags
        // filled from preferences (defaults "0" and "1"). Types other than "news" and "post" are
        // appended unchanged.
        for (int i = 0; i < posts.size(); i++) {
            String type = posts.get(i).getType();
            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "news":
                        // 非第1页时跳过id为30或置顶的新闻
                        if (!(page != 1 && "30".equals(posts.get(i).getNewsData().getId()))
                                && !(page != 1 && (posts.get(i).getNewsData().getId() == null
                                || "1".equals(posts.get(i).getNewsData().getZhiding())))) {
                            lists.add(posts.get(i));
                        }
                        break;
                    case "post":
                        MultipleDynamicItem postBean = posts.get(i).getPostData();
                        // These values are the ones NewsActionListener writes under the same
                        // prefix and nid, so the user's earlier choice survives a reload.
                        postBean.setIsFocus(PrefsUtils.getString2(focusPrefix + postBean.getNid(), "0"));
                        postBean.setIsPraise(PrefsUtils.getString2(praisePrefix + postBean.getNid(), "1"));
                        posts.get(i).setPostData(postBean);
                        lists.add(posts.get(i));
                        break;
                    default:
                        lists.add(posts.get(i));
                        break;
                }
            }
        }
    }

    /**
     * For example, with key "5", subPage 0 and page 2 this gives "news_5_0_2".
     */
    final String getCacheKey() {
        return getCacheBaseKey() + "_" + page;
    }

    protected String getCacheBaseKey() {
        return prefix + key + "_" + subPage;
    }

    /**
     * 判断读取缓存还是请求网络
     *
     * @param refresh 是否手动刷新
     * @return true 读取缓存, false 请求网络
     */
    protected boolean needLoadFromNetwork(boolean refresh) {
        // Without a network it always returns true. Online with a cache for the key, a refresh of
        // page 1 gives false. Otherwise it returns false only when none of these holds: a cache
        // exists and this is not a refresh; a cache exists, is unexpired and page is not 1; a
        // cache exists, subPage is at least 1 and page is 1. With no cache file all three fail, so
        // the result is false. A refresh of page 2 with an expired cache and subPage 0 is also
        // false.
        boolean needLoad = true;
        String cacheKey = getCacheKey();
        if (AppUtils.isNetworkAvailable(context)) {
            if (FileCache.exists(getActivity(), cacheKey) && refresh && page == 1) {// 手动刷新第1页
                needLoad = false;
            } else if (!(FileCache.exists(getActivity(), cacheKey) && !refresh ||
                    (FileCache.exists(getActivity(), cacheKey)
                            && !FileCache.isCacheExpired(getActivity(), cacheKey) //缓存有效
                            && page != 1)  //不是第1页
                    || (FileCache.exists(getActivity(), cacheKey)
                    && subPage >= 1
                    && page == 1))  //是第1页
                    ) {
                needLoad = false;
            }
        }
        return needLoad;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // An empty grantResults array is ignored; only a denial of the first requested
                // permission shows the toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) { // 如果没有允许该权限
                    Toast.makeText(context, "需要开通摄像头权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                toggleSpeaking();
                break;
            // Reading mode needs a network connection. It shows the control bar, hides the read
            // button, swaps in ItemClickListener in place of the normal click handler, and starts
            // reading from the top.
            case R.id.fragment_read:
                if (AppUtils.isNetworkAvailable(context)) {
                    readingMode = 1;
                    readControlLayout.setVisibility(View.VISIBLE);
                    readButton.setVisibility(View.GONE);
                    listView.setOnItemClickListener(new ItemClickListener(this));
                    toggleSpeaking();
                } else {
                    Toast.makeText(context, "该功能需要网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancle:
                // LoadStateListener handles the two buttons of this confirmation dialog.
                MessageDialog messageDialog = new MessageDialog(context, "", "播放新闻正在进行,确认不在收听吗?",
                        "继续收听", "不听了", new LoadStateListener(this));
                messageDialog.show();
                break;
            case R.id.iv_help:
                final Dialog dialog = new Dialog(context, R.style.DialogTheme);
                View mView = LayoutInflater.from(context).inflate(R.layout.dialog_red_news_help, null);
                View tv = mView.findViewById(R.id.iv_dismiss);
                // DismissDialogListener receives the dialog so that the close view can dismiss it.
                tv.setOnClickListener(new DismissDialogListener(this, dialog));
                dialog.setContentView(mView);
                dialog.show();
                break;
            case R.id.back:
                readPrevious();
                break;
            case R.id.forward:
                readNext();
                break;
            case R.id.title_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.header_ugc_main:
                // Passes the channel's key and value as "id" and "value" to MainUGCActivity.
                intent = new Intent(context, MainUGCActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", key);
                bundle.putString("value", value);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.header_ugc_name:
                intent = new Intent(context, SearchActivity.class);
                intent.putExtra("title", getArguments().getString("title"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    final void toggleSpeaking() {

        // While the synthesizer reports speaking, paused decides between resume and pause, the
        // start icon is swapped to match, and the flag is flipped. Otherwise reading restarts at
        // index 0.
        if (speechSynthesizer.isSpeaking()) { // 正在播报，则暂停
            if (paused) {// 如果暂停，则恢复
                speechSynthesizer.resumeSpeaking();
                startButton.setImageResource(R.drawable.selector_read_pause_bg);
            } else {
                speechSynthesizer.pauseSpeaking();
                startButton.setImageResource(R.drawable.selector_read_start_bg);
            }
            paused = !paused;
        } else {// 否则，开始播报
            currentIndex = 0;
            readCurrentNews();
        }
    }

    /**
     * 退出朗读模式
     */
    final void stopReading() {
        // Every view and engine is null-checked, so this can run before initView or after the
        // views are gone. It restores the normal item click listener, clears the adapter selection
        // and releases the recognizer.
        readingMode = 0;
        paused = false;
        if (readControlLayout != null) {
            readControlLayout.setVisibility(View.GONE);
        }
        if (readButton != null) {
            readButton.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        if (startButton != null) {
            startButton.setImageResource(R.drawable.selector_read_start_bg);
        }
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
        }
        if (null != adapter) {
            adapter.setSelectedPosition(-1);
        }
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
    }

    /**
     * 阅读上一条
     */
    final void readPrevious() {
        // Steps back one item if it is news, otherwise two if currentIndex > 2, otherwise stays
        // and re-reads. For example, index 3 with a non-news item at 2 moves to 1, while index 2
        // with a non-news item at 1 stays at 2.
        if (currentIndex < 1) {
            ToastUtil.show("已经到顶部");
        } else {
            if (lists.get(currentIndex - 1).getType().equals("news")) {
                currentIndex--;
            } else if (currentIndex > 2) {
                currentIndex = currentIndex - 2;
            }
            readCurrentNews();
        }
    }

    /**
     * 阅读下一条
     */
    final void readNext() {
        // Steps forward one item if it is news, otherwise two if that stays in range, otherwise
        // re-reads the current item. For example, with 5 items, index 2 and a non-news item at 3
        // moves to 4, while index 3 with a non-news item at 4 stays at 3.
        if (currentIndex >= lists.size() - 1) {
            ToastUtil.show("新闻已经读到最后一条");
        } else if (lists.get(currentIndex + 1) == null) {
            ToastUtil.show("新闻已经读到最后一条");
        } else {
            if (lists.get(currentIndex + 1).getType().equals("news")) {
                currentIndex++;
            } else if (currentIndex + 2 < lists.size()) {
                currentIndex = currentIndex + 2;
            }
            readCurrentNews();
        }
    }

    /**
     * 设置音色
     *
     * @param key 音色序号
     */
    void setVoice(int key) {

        // An out-of-range index changes nothing. A valid one sets the new voice and restarts the
        // current item with it.
        if (key >= voiceNames.length || key < 0) {
            return;
        }
        String voiceName = voiceNames[key];
        // 设置合成音色
        speechSynthesizer.setParameter("voice_name", voiceName);
        readCurrentNews();
    }

    /**
     * 调节系统音量
     */
    void adjustVolume(int direction) {
        // 0 raises and 1 lowers the music stream, and any other value does nothing. FLAG_SHOW_UI
        // shows the system volume panel.
        if (direction == 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else if (direction == 1) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }

    // 解析识别结果
    public String parseSpeechResult(String json) {
        // Returns the word with the highest "sc" among all "cw" candidates of every "ws" entry.
        // For example, candidates A with sc 80 and B with sc 60 give "A". Any word containing
        // "nomatch", any parse error, or scores that are all 0 or less give the no-match text.
        String result = "没有匹配结果.";
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            int maxScore = 0;
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，取得分最高的结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject obj = items.getJSONObject(j);
                    if (obj.getString("w").contains("nomatch")) {
                        return "没有匹配结果.";
                    }
                    String keyword = obj.getString("w");
                    int score = obj.getInt("sc");
                    if (maxScore < score) {
                        maxScore = score;
                        result = keyword;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "没有匹配结果.";
        }
        return result;
    }

    // 语法、词典编译监听
    private GrammarListener grammarListener = new GrammarBuildListener(this);

    //设置参数
    public boolean configureRecognizer() {
        // 设置识别引擎
        speechRecognizer.setParameter("engine_type", "cloud");
        speechRecognizer.setParameter("text_encoding", "utf-8");
        speechRecognizer.setParameter("request_audio_focus", "false");
        //设置结果返回格式
        speechRecognizer.setParameter("result_type", "json");
        speechRecognizer.setParameter("subject", "asr");

        // 设置云端语法id
        String ABNF_GRM_PATH = PrefsUtils.getString2("grammar_abnf_id", null);
        boolean useAbnfGrammar = false;
        if (TextUtils.isEmpty(ABNF_GRM_PATH)) {
            useAbnfGrammar = false;
        } else {
            speechRecognizer.setParameter("cloud_grammar", ABNF_GRM_PATH);
            useAbnfGrammar = true;
        }
        return useAbnfGrammar;
    }

    // 语音识别监听器
    private RecognizerListener recognizerListener = new SpeechRecognizerListener(this);

    final void startRecognition() {
        // Parameters must be applied before startListening for this session to use them. The
        // grammar flag is not used here.
        configureRecognizer();
        speechRecognizer.startListening(recognizerListener);
    }

    /**
     * 播报，浏览标记已读
     */
    protected void markAsRead(String id) {
        // Writes "1" under the item id in the "new_readed_name" preferences. The adapter must
        // already exist for the refresh to run.
        AppUtils.savePreference(context, "new_readed_name", id, "1");
        adapter.notifyDataSetChanged();// 界面刷新
    }

    /**
     * 获取新闻列表
     */
    public void fetchNewsList(boolean isCache) {
        Map<String, String> params = new HashMap<>();
        params.put("type", key);
        params.put("p", "" + page);
        params.put("uid", userId);
        params.put("event_id", key);
        params.put("event_value", value);
        params.put("newstype_type", newsType);
        params.put("uuid", UuidStore.getUuid());

        // isCache is passed through to httpClient, and NewsResponseCallback receives the response
        // for this fragment.
        httpClient.post("https://my.newsfeed.example?m=mobile&c=index&a=newslist", params, isCache, new NewsResponseCallback(this));
    }

    void prependNewsList(List<MainListNews.PostFirstBean> posts) {
        if (posts != null) {
            for (int i = 0; i < posts.size(); i++) {
                MainListNews.PostFirstBean item = posts.get(i);
                // For a news item with modelstatus "30" or zhiding "1", any entry in lists equal
                // to it is removed first. Every item in posts is then inserted at the front in its
                // original order.
                if (item.getType().equals("news")) {
                    if (!TextUtils.isEmpty(item.getNewsData().getModelstatus()) &&
                            item.getNewsData().getModelstatus().equals("30")) {
                        Logger.info("NewsFragment", "广告: " + item.getNewsData().getModelstatus() + item.getNewsData().getTitle());
                        lists.remove(item);
                    } else if (!TextUtils.isEmpty(item.getNewsData().getZhiding())
                            && item.getNewsData().getZhiding().equals("1")) {
                        Logger.info("NewsFragment", "置顶: " + item.getNewsData().getTitle());
                        lists.remove(item);
                    }
                } else if (item.getType().equals("post")) {
                } else if (item.getType().equals("topic")) {
                }
            }
            lists.addAll(0, posts);
        } else {
            Logger.info("NewsFragment", "post_first数据为空");
        }
    }

    void onNewsLoaded(List<MainListNews.PostFirstBean> items) {
    }

    /**
     * 保存阅读数据
     */
    private void saveReadData() {
        // The duration runs from onStartTime to now; for example, start 1000 and now 61000 give
        // 60000 in AppUtils.getCurrentTime units. This report sends "0" where saveReadHistory
        // sends key.
        onPauseTime = AppUtils.getCurrentTime();
        readDuration = onPauseTime - onStartTime;
        readHistoryApi.reportListView(value, "0", gson.toJson(readHistory), String.valueOf(onStartTime), String.valueOf(onPauseTime), String.valueOf(readDuration));
    }

    final void saveReadHistory() {
        // readHistory is replaced, not added to, so each report carries only the ids now held in
        // pause_readHistory.
        readHistory.clear();
        readHistory.addAll(pause_readHistory);

        Logger.debug("NewsFragment", "addReadHistory: " + gson.toJson(readHistory));
        onPauseTime = AppUtils.getCurrentTime();
        readDuration = onPauseTime - onStartTime;
        readHistoryApi.reportListView(value, key, gson.toJson(readHistory), String.valueOf(onStartTime), String.valueOf(onPauseTime), String.valueOf(readDuration));
    }

    /**
     * 红点反馈
     * EVENTID,时间戳 ctime ，行为类型使用6
     */
    private void reportClick(String eventId) {
        // Reports action type "6" with empty extra fields, while reportAction sends type "3" with
        // eventValue.
        String clickTime = String.valueOf(AppUtils.getCurrentTime());
        readHistoryApi.reportNewsAction(eventId, clickTime, "6","","");
    }

    /**
     * 红点反馈
     * EVENTID,时间戳 ctime ，行为类型使用3
     */
    void reportAction(String eventId, String eventValue) {
        String clickTime = String.valueOf(AppUtils.getCurrentTime());
        readHistoryApi.reportNewsAction(eventId, clickTime, "3", eventValue,"");
    }


    /**
     * Marks the news item as disliked, stored as BaseNoticeFragment.saveDislikedName stores it.
     */
    void markAsDisliked(String newsId) {
        AppUtils.savePreference(context, "new_nulike_name", newsId, "1");
    }

    class DislikeListener implements MainNewListAdapter.NewsItemListener {
        final NewsFragment2 fragment = NewsFragment2.this;

        @Override
        public void onNewsItemAction(View view, PostFirst post, int position) {
            // FavoriteConfirmListener gets the row view, position and post so that the confirm
            // button can act on that item.
            MessageDialog messageDialog = new MessageDialog(context, "", "不感兴趣",
                    "取消", "删除", new FavoriteConfirmListener(this, view, position, post));
            messageDialog.show();
        }
    }

    class NewsActionListener implements MainNewListAdapter.PostActionListener {
        @Override
        public void onPostItemClicked(MultipleDynamicItem post) {
            // Stores "0" under the post's praise key; addPostsToList reads it back on the next
            // load in place of the default "1".
            PrefsUtils.putString(praisePrefix + post.getNid(), "0");
        }

        @Override
        public void onNewsShareClicked(PostFirst item) {
            ShareDialog shareDialog = new ShareDialog(context, handler);
            shareDialog.setImageUrl(item.getImg());
            shareDialog.setTitle(item.getTitle());
            // Appends uid, inside=0 and deviceid to the item URL, with uid and deviceid left
            // empty, before handing it to the share dialog.
            String url = item.getUrl() + "&uid=&inside=0&deviceid=";
            shareDialog.setLink(url);
            shareDialog.show();
        }

        @Override
        public void onTopicClicked(MultipleDynamicItem item, String isFocus) {
            // Stores the focus state that addPostsToList later applies to posts with the same nid.
            PrefsUtils.putString(focusPrefix + item.getNid(), isFocus);
        }

        @Override
        public void onNewsDeleteClicked(PostFirst item) {
            // Sends false and the item id through postApi, which onCreate sets to an
            // EmptyTextCallback.
            postApi.postVideoView(false, item.getId());
        }
    }
}
