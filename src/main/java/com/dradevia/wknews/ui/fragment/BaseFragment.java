package com.dradevia.wknews.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.util.Logger;

/**
 * context, httpClient and gson are set in onCreate, before onCreateView calls initView.
 */
public  abstract  class BaseFragment extends RxFragment {
    protected Context context;
    /**
     * 需要外部传入一个Context
     */
    protected HttpHelper httpClient;
    public Intent intent = null;

    protected abstract int getLayoutId();

    public Gson gson;//json解析工具库


    public abstract void initView(View view, Bundle savedInstanceState);

    /**
     * Hooks that list screens fill in. The base never calls them; each screen calls its own
     * requestData when it loads.
     */
    public void setData() {
    }

    public void requestData(boolean isRefresh) {
    }

    /**
     * Shown by a list's adapter when a request fails.
     */
    protected View getEmptyView() {
        return LayoutInflater.from(context).inflate(R.layout.empty_view, null);
    }

    /**
     * Shown by a list's adapter when a request succeeds with nothing in it.
     */
    protected View getNoDataView() {
        return LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (null != context) {
            // httpClient stays null when no activity is attached yet.
            httpClient = new HttpHelper(getActivity());
        } else {
            Logger.info(BaseFragment.class.getSimpleName(), "getActivity()为空");
        }
        gson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        View view = inflater.inflate(getLayoutId(), null);
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        httpClient.release();
        ImageLoader2.getInstance().init(context);
    }
}
