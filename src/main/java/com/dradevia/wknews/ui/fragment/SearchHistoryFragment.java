/*
 * Shows the search screen before a query runs: past searches from the local database, and above
 * them a header grid of hot searches fetched from the server. Tapping a history row or a hot word
 * fills the host SearchActivity's input and starts a search, so the fragment has to live in that
 * activity. onCreate must run before initView, because initView uses the inflater and adapter
 * created there. The hot search request starts when the header is built, and HotSearchCallback
 * later calls bindHotSearch.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.data.SearchHistoryDbHelper;
import com.dradevia.wknews.ui.activity.SearchActivity;
import com.dradevia.wknews.ui.adapter.HotSearchAdapter;
import com.dradevia.wknews.ui.adapter.SearchHistoryAdapter;
import com.dradevia.wknews.ui.bean.HotSearch;
import com.dradevia.wknews.ui.bean.SearchHistory;
import com.dradevia.wknews.ui.widget.NoScrollGridViewDispatch;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends BaseFragment implements View.OnClickListener {
    private ListView historyListView;
    private SearchHistoryAdapter historyAdapter;
    private List<SearchHistory> historyList;

    private LayoutInflater inflater;
    private NoScrollGridViewDispatch hotSearchGrid;
    /**
     * Package-private so HotSearchCallback can replace it; HotSearchItemClickListener indexes
     * whichever list was set last.
     */
    List<HotSearch.DataEntity> hotSearchList;
    private TextView clearButton;
    private LinearLayout historyRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyList = new ArrayList<>();
        hotSearchList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // The adapter is built on this list, so the later clear() and notifyDataSetChanged() calls
        // on it update the displayed rows.
        historyList.addAll(SearchHistoryDbHelper.getInstance(context).getHistory());
        historyAdapter = new SearchHistoryAdapter(context, historyList);
    }

    private void initHeader(){
        // The header is added to the history list, which shifts history rows down by one position
        // in HistoryItemClickListener.
        View view = inflater.inflate(R.layout.header_search,null);
        historyListView.addHeaderView(view);
        hotSearchGrid = (NoScrollGridViewDispatch) view.findViewById(R.id.search_grideview);
        hotSearchGrid.setOnItemClickListener(new HotSearchItemClickListener());
        loadHotSearch(true);
    }

    private void loadHotSearch(boolean isRefresh){
        String url = "https://api.newsapp.example?m=mobile&c=search&a=index";
        // The request is asynchronous; the grid stays empty until HotSearchCallback gets a 1111
        // reply and calls bindHotSearch.
        httpClient.get(url,true,new HotSearchCallback(this));
    }

    final void bindHotSearch(){
        // Builds a fresh adapter on each call, so the grid shows the current hotSearchList even
        // after the list object was replaced.
        HotSearchAdapter adapter = new HotSearchAdapter(context,hotSearchList);
        hotSearchGrid.setAdapter(adapter);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        historyListView = (ListView)rootView.findViewById(R.id.search_listview);
        clearButton = (TextView) rootView.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        // The header is added before setAdapter below; ListView header views are expected to be
        // added ahead of the adapter.
        initHeader();
        historyListView.setOnItemClickListener(new HistoryItemClickListener());
        historyListView.setAdapter(historyAdapter);
        historyRoot = (LinearLayout) rootView.findViewById(R.id.search_history_root);
        historyRoot.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    public static SearchHistoryFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_clear:
                // Clears the stored history first, then the in-memory list the adapter reads, and
                // redraws; the hot search header stays.
                SearchHistoryDbHelper.getInstance(context).clearHistory();
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                break;
            case R.id.search_history_root:
                // Tapping empty space in the root layout hides the soft keyboard, using that
                // view's window token.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(historyRoot.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Maps a tapped row to historyList by subtracting the header: position 1 reads index 0, and
     * position 3 reads index 2.
     */
    class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the hot search header
            if (position < 1) {
                return;
            }
            ((SearchActivity) getActivity()).setInputText(historyList.get(position-1).getTitle());
            ((SearchActivity) getActivity()).search(historyList.get(position-1).getTitle());
        }

    }

    /**
     * The grid has no header, so the tapped position indexes hotSearchList directly; the cast
     * requires the host to be a SearchActivity.
     */
    class HotSearchItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ((SearchActivity) getActivity()).setInputText(hotSearchList.get(position).getWord());
            ((SearchActivity) getActivity()).search(hotSearchList.get(position).getWord());
        }

    }
}
