/*
 * Lists user-generated channel entries that match a keyword and an industry, with pull-to-refresh
 * and load-more. loadData posts the keyword, page, user id and industry. UgcListCallback puts the
 * reply into companies and calls refreshList, and UgcRefreshListener2 sets page before each load.
 * Tapping a row opens MainUGCActivity. A row's subscribe control goes through
 * UgcItemAttentionListener to UgcAttentionRequest, which relabels the control and sets
 * attentionDone.
 */
package com.dradevia.wknews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.NewsChannelRequest;
import com.dradevia.wknews.http.request.UgcIndexRequest;
import com.dradevia.wknews.ui.activity.MainUGCActivity;
import com.dradevia.wknews.ui.adapter.CheckInAdapter;
import com.dradevia.wknews.ui.bean.CheckInCompany;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUgcFragment extends BaseFragment {

    PtrListView2 listView;
    /**
     * Page that loadData asks for. At 1 the callback replaces companies, and higher pages are
     * appended.
     */
    int page = 1;

    NewsChannelRequest ugcRequest;
    UgcIndexRequest attentionRequest;

    List<CheckInCompany> companies = new ArrayList<>();
    private CheckInAdapter adapter;

    private String mediaIndustry;
    private String keyword;

    /**
     * Set by UgcAttentionRequest once a subscribe toggle succeeds, and read through
     * isAttentionDone.
     */
    boolean attentionDone = false;

    /**
     * Id and name of the entry whose subscribe control was last tapped; the id is "-1" until a tap
     * happens.
     */
    String selectedId = "-1";
    String selectedName;

    public boolean isAttentionDone() {
        return attentionDone;
    }

    public SearchUgcFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result_ugc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both request helpers exist before the first load because the attention reply calls
        // ugcRequest. The first load is started here with the dialog shown.
        attentionRequest = new UgcAttentionRequest(this, context);
        ugcRequest = new UgcRequest(this, context);
        keyword = getArguments().getString("title");
        mediaIndustry = getArguments().getString("type");
        Logger.debug("SearchUGCFragment", "mKeyWord:   " + keyword + "mMediaIndustry:   " + mediaIndustry);
        loadData(true);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initList(view);
    }

    public void refreshList() {
        if (adapter == null) {
            // The adapter is built once, over the same companies list the callback fills. Later
            // replies only need notifyDataSetChanged, and both listeners are attached together
            // with the adapter.
            adapter = new CheckInAdapter(context, companies, true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new UgcItemClickListener());
            adapter.setListener(new UgcItemAttentionListener(this));
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    public void loadData(boolean showDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // The page goes as the "p" form field, written as a decimal string.
        params.put("p", page + "");
        params.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        params.put("mediaIndustry", mediaIndustry);

        httpClient.post("https://api.news.example?m=mobile&c=userugc&a=ugc_index",
                params, showDialog, new UgcListCallback(this));
    }

    private void initList(View view) {

        listView = (PtrListView2) view.findViewById(R.id.lv_common);
        listView.setMode(PtrListView2.Mode.BOTH);

        listView.setOnRefreshListener(new UgcRefreshListener2(this));
        // 500 ms after setup the list starts a refresh. Through UgcRefreshListener2 this sets page
        // to 1 and loads again with no dialog.
        listView.postDelayed(new UgcAutoRefreshTask(this), 500);
    }

    /**
     * The key and industry are stored as "title" and "type" and read back in onCreate.
     */
    public static SearchUgcFragment newInstance(String key, String mediaIndustry) {
        Bundle args = new Bundle();
        args.putString("title", key);
        args.putString("type", mediaIndustry);
        SearchUgcFragment fragment = new SearchUgcFragment();
        fragment.setArguments(args);
        return fragment;
    }

    class UgcItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes companies directly. The entry's id and name go in the "id" and
            // "value" extras.
            intent = new Intent(context, MainUGCActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", companies.get(position).getId());
            bundle.putString("value", companies.get(position).getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
