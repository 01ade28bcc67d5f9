/*
 * Shows search results for one keyword: a pull-to-refresh list of posts with a search-box header
 * and a footer of related links. onCreate reads the fields that newInstance put into the
 * arguments, and initView builds the list, whose refresh calls loadData. loadData either reads a
 * cached reply on a background thread (KeywordLoadTask, then KeywordResultTask on the UI thread)
 * or posts to the server (KeywordCallback). Both paths replace postFirsts and baiduEntities and
 * then call setupAdapters. The helper classes read and write the package-private fields directly,
 * so those fields are the shared state.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.cache.FileCache;
import com.dradevia.wknews.ui.activity.WebEventActivity;
import com.dradevia.wknews.ui.adapter.NewsAdapter;
import com.dradevia.wknews.ui.adapter.NewsAdapter2;
import com.dradevia.wknews.ui.bean.ChannelItem;
import com.dradevia.wknews.ui.bean.News;
import com.dradevia.wknews.ui.bean.PostFirst;
import com.dradevia.wknews.ui.listener.ItemClickListener;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;
import com.dradevia.wknews.ui.widget.NoScrollListview;
import com.dradevia.wknews.ui.widget.ShareDialog;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeywordFragment extends BaseNoticeFragment {

    private String id;
    /**
     * Prefix of the cache key built in buildCacheKey.
     */
    private static String NEWS_PREFIX = "news_";
    private String keyword;
    private String title;
    private String type;
    PtrListView2 listView;
    ItemClickListener itemClickListener;
    /**
     * Each result replaces this list with a new object, which is why setupAdapters builds new
     * adapters instead of only notifying them.
     */
    List<PostFirst> postFirsts = new ArrayList<>();
    NewsAdapter2 resultAdapter;
    private final int pageSize = 100;
    List<News.BaiduEntity> baiduEntities = new ArrayList<>();
    /**
     * The list object that the footer adapter was built on; addFooter copies each later result
     * into it.
     */
    private List<News.BaiduEntity> footerEntities;
    NewsAdapter adapter;
    LinearLayout recommendNumLayout;
    TextView recommendNumText;
    /**
     * Part of the cache key, so each page has its own cache file.
     */
    protected int page = 1;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; newInstance always sets it.
        id = getArguments().getString("id");
        // keyword comes from "value", which newInstance fills with the channel title.
        keyword = getArguments().getString("value");
        title = getArguments().getString("title");
        type = getArguments().getString("type");
        // filterKey, a BaseNoticeFragment field, gets the same "id" argument as id.
        filterKey = getArguments().getString("id");
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initListView(rootView);
        recommendNumLayout = (LinearLayout) rootView.findViewById(R.id.new_recommend_num_linear);
        recommendNumText = (TextView) rootView.findViewById(R.id.new_recommend_num);
    }



    private void initListView(View rootView) {
        listView = (PtrListView2) rootView.findViewById(R.id.lv_common);
        // Only pulling down from the top starts a refresh.
        listView.setMode(PtrListView2.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PtrRefreshListener(this));
        // The header is added before setupAdapters sets an adapter; older Android ListViews accept
        // headers only before setAdapter.
        addHeaderView3();

        // 延迟自动刷新
        listView.postDelayed(new KeywordAutoRefreshTask(this), 500);
    }

    private void addHeaderView3() {
        View header = LayoutInflater.from(context).inflate(R.layout.header_main_search, null);
        LinearLayout searchBox = (LinearLayout) header.findViewById(R.id.title_search);
        searchBox.setOnClickListener(new SearchBoxClickListener(this));
        listView.getRefreshableView().addHeaderView(header);
    }

    final void loadData(boolean isRefresh) {
        if (needsRequest(isRefresh)) {
            // Reading the cache file runs off the UI thread; KeywordResultTask then applies it on
            // the UI thread.
            new Thread(new KeywordLoadTask(this)).start();
        } else {
            requestKeywordList(false);
        }
    }

    // true: read the cached response instead of requesting the server
    protected boolean needsRequest(boolean isRefresh) {
        String cacheKey = getCacheKey();
        // && binds tighter than ||, so the cache is used when there is no network, when a cache
        // file exists and this is not a refresh, or when a cache file exists and has not expired.
        // Example: a pull refresh with network and an expired cache returns false and goes to the
        // server, while the same refresh with a fresh cache still returns true. With no network
        // the cache path is taken even if no file exists.
        if (!AppUtils.isNetworkAvailable(context)
                || FileCache.exists(getActivity(), cacheKey)
                && !isRefresh
                || FileCache.exists(getActivity(), cacheKey)
                && !FileCache.isCacheExpired(getActivity(), cacheKey)) {
            return true;
        }
        return false;
    }

    final String getCacheKey() {
        return buildCacheKey();
    }

    /**
     * Example: keyword "abc" on page 1 gives "news_abc_1"; a null keyword gives "news_null_1".
     */
    protected String buildCacheKey() {
        return NEWS_PREFIX + keyword + "_" + page;
    }

    /**
     * Stores "1" for this id through AppUtils.savePreference, then redraws the result list.
     * resultAdapter exists here because the only caller is set up in setupAdapters.
     */
    protected void markAsRead(String id) {
        AppUtils.savePreference(context, "new_readed_name", id, "1");
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * A new adapter and click listener are built on each call, because each result assigns a new
     * postFirsts list. The click listener gets that same list, so its positions match the
     * adapter's rows.
     */
    public void setupAdapters() {
        resultAdapter = new NewsAdapter2(getActivity(), postFirsts);
        itemClickListener = new ItemClickListener(context, true, postFirsts, new ItemSelectCallback(this));
        listView.setOnItemClickListener(itemClickListener);
        resultAdapter.setActionListener(new PostFirstActionListener());
        // A dislike reaches ItemRemoveCallback, which removes the post from postFirsts.
        resultAdapter.setViewClickListener(new BaseNoticeFragment.PostFirstDislikeListener(new ItemRemoveCallback(this)));
        listView.setAdapter(resultAdapter);

        addFooter();
    }

    /**
     * Sends the keyword and the user's uid; KeywordCallback handles success and failure.
     */
    public void requestKeywordList(boolean cancelable) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        httpClient.post("https://api.news.example?m=mobile&c=index&a=aboutkeyword", params, cancelable, new KeywordCallback(this));
    }

    /**
     * The footer and its NewsAdapter are created only on the first call. Later calls copy the
     * current entries into the adapter's list and notify the existing adapter.
     */
    private void addFooter() {
        // A footer is inflated and its listeners set on every call, but only the first one is
        // attached; later ones are dropped when the method returns.
        View footer = LayoutInflater.from(context).inflate(R.layout.footer_search_result, null);
        NoScrollListview footListview = (NoScrollListview) footer.findViewById(R.id.footer_result_listview);
        TextView more = (TextView) footer.findViewById(R.id.footer_result_more);
        more.setOnClickListener(new MoreClickListener(this));
        footListview.setOnItemClickListener(new SearchResultItemClickListener());
        if (adapter == null) {
            adapter = new NewsAdapter(context, baiduEntities);
            footerEntities = baiduEntities;
            footListview.setAdapter(adapter);
            listView.getRefreshableView().addFooterView(footer);
        } else {
            // Each result gives baiduEntities a new list object. Copying its entries into
            // footerEntities and pointing baiduEntities back at it makes the adapter and
            // SearchResultItemClickListener read the same list.
            if (footerEntities != baiduEntities) {
                footerEntities.clear();
                footerEntities.addAll(baiduEntities);
                baiduEntities = footerEntities;
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected int getLayoutId() {
        Logger.info("KeyWordFragment", "fragment_keyword");
        return R.layout.fragment_keyword;
    }

    /**
     * "id" and "url" both get the channel id, and "title" and "value" both get the title, so the
     * search keyword equals the title.
     */
    public static KeywordFragment newInstance(ChannelItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getTitle());
        bundle.putString("id", item.getId());
        bundle.putString("url", item.getId());
        bundle.putString("value", item.getTitle());
        bundle.putString("type", item.getType());
        bundle.putInt("isnew", item.getIsnew());
        KeywordFragment newsFragment3 = new KeywordFragment();
        newsFragment3.setArguments(bundle);
        return newsFragment3;
    }


    /**
     * Handles share and delete actions on result rows: share opens a ShareDialog, and delete sends
     * a dislike request.
     */
    class PostFirstActionListener implements NewsAdapter2.OnNewsActionListener {


        @Override
        public void onItemClick2(PostFirst entity) {
            ShareDialog shareDialog = new ShareDialog(context, handler);
            shareDialog.setImageUrl(entity.getImg());
            shareDialog.setTitle(entity.getTitle());
            // The suffix starts with "&", so the post url is expected to already carry a query
            // string; uid and deviceid are sent empty.
            shareDialog.setLink(entity.getUrl() + "&uid=&inside=0&deviceid=");
            shareDialog.show();
        }

        @Override
        public void onItemDelete(PostFirst entity) {
            requestHelper.requestDislike(false, entity.getId());
        }
    }


    /**
     * Opens a related link from the footer list in WebEventActivity.
     */
    class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position belongs to the footer's own list, so it indexes baiduEntities with no
            // header offset.
            WebEventActivity.startWithUrl(context, baiduEntities.get(position).getHref(), "");
        }
    }
}
