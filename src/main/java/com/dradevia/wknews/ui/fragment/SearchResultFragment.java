/*
 * Runs one keyword search and shows the results. onCreate reads the keyword and location from the
 * arguments, saves the keyword to history and posts the search; SearchResultCallback then fills
 * postFirstList, companyList and baiduList and calls refreshViews. Results appear in three areas:
 * a header whose form keywordFlag picks (a keyword card with share and subscribe buttons, or a
 * company list), the main post list, and a footer list built from baiduList. Helper classes in
 * this package read and write the package-private fields, which are shared state among them.
 * refreshViews uses the views found in initView.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.data.SearchHistoryDbHelper;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.request.DislikeRequest;
import com.dradevia.wknews.http.request.StatsReporter;
import com.dradevia.wknews.http.request.UgcIndexRequest;
import com.dradevia.wknews.http.request.VideoViewApi;
import com.dradevia.wknews.ui.activity.WebEventActivity;
import com.dradevia.wknews.ui.adapter.CompanySearchAdapter;
import com.dradevia.wknews.ui.adapter.NewsAdapter;
import com.dradevia.wknews.ui.adapter.NewsAdapter2;
import com.dradevia.wknews.ui.bean.CheckInCompany;
import com.dradevia.wknews.ui.bean.News;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.listener.ItemClickListener;
import com.dradevia.wknews.ui.widget.NoScrollListview;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends BaseFragment{
    private String keyword;
    private String province;
    private String city;
    private String district;

    private LayoutInflater inflater;
    private NoScrollListview resultListView;
    /**
     * Recreated by each bindResultList call; markReaded notifies whichever instance is current.
     */
    NewsAdapter2 resultAdapter;

    /**
     * 关键词信息
     * */
    NoScrollListview headerListView;
    RelativeLayout headerLayout;
    ImageView headerImage;
    TextView headerTitle,headerShare,headerAttention;
    /**
     * Set from the search reply and null until then; ShareClickListener reads its title and share
     * URL, and AttentionClickListener reads its title.
     */
    News.GuanjianciEntity keywordInfo;
    /**
     * Keyword title stored by AttentionClickListener so AttentionHttpRequest can save or remove
     * the channel under that name.
     */
    String newsId;
    /**
     * Set from the reply's is_keyword value. bindHeader compares it with "3" and "2" to pick the
     * header form, and AttentionHttpRequest stores it with a subscribed channel.
     */
    String keywordFlag;

    private String emptyText = "";

    /**
     * The same instance is handed to ItemClickListener in initView, so SearchResultCallback clears
     * and refills it rather than replacing it.
     */
    List<PostFirst> postFirstList;
    List<CheckInCompany> companyList;

    /**
     * 透出信息
     * */
    NoScrollListview footerListView;
    TextView footerMore;
    List<News.BaiduEntity> baiduList;

    /**
     * Sends action reports; its battery receiver is unregistered in onDestroy.
     */
    StatsReporter searchRequest;

    /**
     * Delivers share results to ShareResultHandler2 on the main looper.
     */
    Handler shareHandler;
    /**
     * Passed as the post id to submitFavorite after a successful share.
     */
    String shareKeyword = "";
    private String shareTitle = "";;
    private String shareUrl = "";

    /**
     * Checked in onRequestPermissionsResult, so it must match the code used when the camera
     * permission is requested.
     */
    private final int cameraRequestCode = 104;

    /**
     * Set to true by AttentionHttpRequest after any 1111 reply, whether the keyword was subscribed
     * or unsubscribed.
     */
    boolean attended;
    UgcIndexRequest attentionRequest;
    /**
     * Reset to "-1" before each subscribe request; AttentionHttpRequest parses it as the channel
     * id.
     */
    String subscribeId = "-1";
    public boolean isAttended(){
        return attended;
    }

    DislikeRequest dislikeRequest;
    VideoViewApi setValueRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(context);
        // The argument keys must match the ones newInstance writes.
        keyword = getArguments().getString("title");
        province = getArguments().getString("Province");
        city = getArguments().getString("City");
        district = getArguments().getString("District");
        postFirstList = new ArrayList<>();
        companyList = new ArrayList<>();
        baiduList = new ArrayList<>();

        dislikeRequest = new DislikeHttpRequest(this, context);
        setValueRequest = new SetValueHttpRequest(this, context);
        attentionRequest = new AttentionHttpRequest(this, context);

        shareHandler = new Handler(context.getMainLooper(), new ShareResultHandler2(this));
        searchRequest = new StatsReporter(context);

        // The keyword is saved before the request, so it is recorded even if the search fails.
        SearchHistoryDbHelper.getInstance(context).saveSearch(keyword);
        loadResults(true);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        resultListView = (NoScrollListview)rootView.findViewById(R.id.search_listview);

        /**
         * 关键词信息
         * */
        headerListView = (NoScrollListview) rootView.findViewById(R.id.header_result_listview);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.header_result_rel);
        // The keyword card and the footer's more button start hidden until a reply shows them.
        headerLayout.setVisibility(View.GONE);
        headerImage = (ImageView) rootView.findViewById(R.id.header_result_image);
        headerTitle = (TextView) rootView.findViewById(R.id.header_result_title);
        headerShare = (TextView) rootView.findViewById(R.id.header_result_share);
        headerAttention = (TextView) rootView.findViewById(R.id.header_result_attention);

        /**
         * 透出信息
         * */
        footerListView = (NoScrollListview) rootView.findViewById(R.id.footer_result_listview);
        footerMore = (TextView) rootView.findViewById(R.id.footer_result_more);
        footerMore.setVisibility(View.GONE);

        // The listener keeps postFirstList itself, so it sees later refills of that same list.
        ItemClickListener listener = new ItemClickListener(context, false, postFirstList, new KeywordClickListener(this));
        resultListView.setOnItemClickListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    public void refreshViews(){
        // Each step rebinds from the current lists: header first, then footer, then a new result
        // adapter.
        bindHeader();
        bindFooter();
        bindResultList();
    }

    private void bindHeader(){
        // Flag "3" together with keyword info shows the card and hides the company list, and flag
        // "2" does the reverse; any other value leaves both views as they were.
        if(keywordFlag.equals("3") && keywordInfo != null){
            headerLayout.setVisibility(View.VISIBLE);
            headerListView.setVisibility(View.GONE);
            if(keywordInfo.getImgurl() != null){
                ImageLoader2.getInstance().loadWithPlaceholder(context, headerImage, keywordInfo.getImgurl(), R.mipmap.empty_photo_500250);
                headerTitle.setText(keywordInfo.getTitle());
            }
            headerShare.setOnClickListener(new ShareClickListener(this));
            // The label follows the server's subscribe value: "1" shows "取消" and anything else
            // shows "订阅". AttentionHttpRequest later changes it from the toggle reply.
            if(keywordInfo.getSubscribe().equals("1")){
                headerAttention.setText("取消");
            }else{
                headerAttention.setText("订阅");
            }
            headerAttention.setOnClickListener(new AttentionClickListener(this));
        }else if(keywordFlag.equals("2")){
            headerLayout.setVisibility(View.GONE);
            headerListView.setVisibility(View.VISIBLE);
            CompanySearchAdapter adapter = new CompanySearchAdapter(context,companyList);
            adapter.setOnAttentionClickListener(new TopicSelectListener(this));
            headerListView.setAdapter(adapter);
        }
    }

    private void bindResultList(){
        // Both listeners are attached again on every rebind because each call replaces the
        // previous adapter.
        resultAdapter = new NewsAdapter2(context,postFirstList);
        resultListView.setAdapter(resultAdapter);
        resultAdapter.setViewClickListener(new DislikeClickListener());
        resultAdapter.setActionListener(new ResultActionListener());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case cameraRequestCode:
                // Only the first result is checked; an empty results array shows no toast.
                if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(context, "需要开通摄像头权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    protected void markReaded(String post_id){
        // Stores the post id with value "1" in the "new_readed_name" preferences, then redraws the
        // current result adapter so it can pick up the stored state.
        AppUtils.savePreference(context, "new_readed_name", post_id, "1");
        resultAdapter.notifyDataSetChanged();
    }

    private void bindFooter(){
        if(baiduList != null && baiduList.size() > 0){
            footerMore.setVisibility(View.VISIBLE);
        }
        footerMore.setOnClickListener(new MoreClickListener2(this));
        footerListView.setOnItemClickListener(new ResultItemClickListener());
        // Rebuilt on each bind; ResultItemClickListener indexes baiduList by the tapped position.
        NewsAdapter adapter = new NewsAdapter(context,baiduList);
        footerListView.setAdapter(adapter);
    }

    public void loadResults(boolean isRefresh){
        String url = "https://api.newsapp.example?m=mobile&c=index&a=news_search";
        // The keys are the server's parameter names as written, including "contry" for the
        // district.
        Map<String,String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("devicetype", "2");
        params.put("region", province);
        params.put("city",city);
        params.put("contry",district);
        params.put("isp", AppUtils.getIsp(context));
        // isRefresh is forwarded to the client, and the reply goes to SearchResultCallback.
        httpClient.post(url,params,isRefresh,new SearchResultCallback(this));
    }

    class ResultItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            WebEventActivity.startWithUrl(context, baiduList.get(position).getHref(), "");
        }
    }

    class DislikeClickListener implements NewsAdapter2.OnItemViewClickListener {
        final SearchResultFragment owner = SearchResultFragment.this;

        @Override
        public void onItemViewClick(final View v, final PostFirst item, final int position) {
            // The dialog's button handling goes to PostAttentionListener, along with the tapped
            // view, position and post.
            MessageDialog dialog = new MessageDialog(context, "", "不感兴趣", "取消", "删除", new PostAttentionListener(this,v,position,item));
            dialog.show();
        }
    }

    class ResultActionListener implements NewsAdapter2.OnNewsActionListener {
        @Override
        public void onItemClick2(PostFirst item) {
            ShareDialog shareDialog = new ShareDialog(context,shareHandler);
            shareDialog.setImageUrl(item.getImg());
            shareDialog.setTitle(item.getTitle());
            // The share link is the post URL with an empty uid, inside=0 and an empty deviceid
            // appended.
            shareDialog.setLink(item.getUrl()+"&uid=&inside=0&deviceid=");
            shareDialog.show();
        }

        @Override
        public void onItemDelete(PostFirst item) {
            // The deleted post's id goes to the same postVideoView call used when a post is
            // opened.
            setValueRequest.postVideoView(false,item.getId());
        }
    }

    void playDislikeAnimation(View v,final int position){
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.anim_item_dislike);
        // DislikeAnimationListener receives the position of the item being animated.
        animation.setAnimationListener(new DislikeAnimationListener(this,position));
        v.startAnimation(animation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    /**
     * Stores the four values under the keys onCreate reads. Null location values are allowed and
     * are sent as-is in the search parameters.
     */
    public static SearchResultFragment newInstance(String title,String province,String city,String district) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("Province",province);
        args.putString("City",city);
        args.putString("District",district);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(searchRequest != null){
            searchRequest.unregisterBatteryReceiver();
        }
    }

    /**
     * Reports action "6" for the post with the current time and empty extra fields; submitFavorite
     * below reports "3" with the share platform label.
     */
    final void submitFeedback(String postid){
        String time = String.valueOf(AppUtils.getCurrentTime());
        searchRequest.reportNewsAction(postid, time,
                "6", "", "");
    }

    void submitFavorite(String postid, String toplatform){
        String time = String.valueOf(AppUtils.getCurrentTime());
        searchRequest.reportNewsAction(postid, time,
                "3", toplatform, "");
    }
}
