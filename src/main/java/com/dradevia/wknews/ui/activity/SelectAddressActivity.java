/*
 * Lets the user pick a region and add it as a news channel. On create it reads the cached device
 * location, asks the server for a region list near those coordinates, and fills a RecyclerView
 * with a city list plus a header showing the local area. Tapping the header, a row or a city
 * inside the adapter all lead to addChannelByCode. That method registers the channel on the server
 * and, on success, sets push tags from the area code, stores the channel locally, broadcasts a
 * channel update and closes the screen. longitude and latitude are the state shared between
 * loadLocation and requestData.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.data.ChannelDbHelper;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.config.HttpHelper.HttpCallback;
import com.dradevia.wknews.jpush.JPushManager;
import com.dradevia.wknews.ui.adapter.CityListAdapter;
import com.dradevia.wknews.ui.bean.SelectAddress;
import com.dradevia.wknews.ui.bean.SelectAddressAddResult;
import com.dradevia.wknews.ui.supports.decoration.DividerItemDecoration;
import com.dradevia.wknews.util.Logger;

import java.util.List;

import okhttp3.Call;

public class SelectAddressActivity extends BaseFragmentActivity implements View.OnClickListener{
    private RecyclerView addressList;
    private ImageView backButton;
    private TextView titleText;
    /**
     * Empty until loadLocation finds a cached location; if there is none, the region request goes
     * out with empty lng and lat values.
     */
    private String longitude="";
    private String latitude="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before requestData, because the request URL is built from longitude and
        // latitude at the moment it is called.
        loadLocation();
        requestData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView() {
        // Vertical list with a divider drawable between rows; the adapter is only attached later,
        // in showCityList, once the server has answered.
        addressList=(RecyclerView) findViewById(R.id.address_recycle);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressList.setLayoutManager(linearLayoutManager);
        addressList.addItemDecoration(new DividerItemDecoration(context,1,R.drawable.divider));

        backButton = (ImageView) findViewById(R.id.title_left);
        titleText=(TextView) findViewById(R.id.title_middle);

        backButton.setOnClickListener(this);
    }

    /**
     * Inflates a header row showing the local area name; tapping it adds that area's channel, with
     * the numeric area code turned into text by concatenation with an empty string.
     */
    private void addLocalHeader(final CityListAdapter adapter, final SelectAddress.DataBean.LocalBean local) {
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_select_location, null);
        TextView locationTextView=(TextView)headerView.findViewById(R.id.header_location);
        locationTextView.setText(local.getAreaName());
        locationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addChannelByCode(true,""+local.getAreaCode(), local.getAreaName());
            }
        });
        adapter.addHeaderView(headerView);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void requestData(boolean isShowProgress) {
        // Coordinates are appended as plain strings, so with no location the query reads
        // lng=&lat=.
        String url = "https://api.news.example/?m=mobile&c=newstype&a=regionList&lng=" + longitude + "&lat=" + latitude;
        requestManager.get(url, isShowProgress, new HttpCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onSuccess(String result) {
                Logger.debug("SelectAddressActivity", "result-->" + result);
                // Stays null when the body is not valid JSON; then neither branch below runs and
                // the screen shows nothing new.
                SelectAddress selectAddress = null;
                try {
                    selectAddress = gson.fromJson(result, SelectAddress.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // 1111 为请求成功
                if (selectAddress != null && selectAddress.getCode() == 1111) {
                    showCityList(selectAddress.getData());
                } else if (selectAddress != null) {
                    // Any other code shows the server's desc text; the empty-string prefix turns a
                    // null desc into the text null instead of failing.
                    Toast.makeText(SelectAddressActivity.this, "" + selectAddress.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the chosen area code and name, with the stored user's uid, to the server. On a success
     * code the area code and name are read from the response, not from the arguments, and those
     * are what go into the push tags and the local channel record.
     */
    private void addChannelByCode(boolean isShowProgress, final String code, final String name) {
        String url = "https://api.news.example/?m=mobile&c=newstype&a=addChannelByCode&uid="+ UserInfoPrefs.getUserInfo(context).getUid()+"&code="+code+"&name="+name;
        requestManager.get(url, isShowProgress, new HttpCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onSuccess(String result) {
                Logger.debug("SelectAddressActivity","----requestAddChannelbycode---->"+result);
                SelectAddressAddResult selectAddressAddResult = null;
                try {
                    selectAddressAddResult = gson.fromJson(result, SelectAddressAddResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (selectAddressAddResult != null && selectAddressAddResult.getCode() == 1111) {
                    String name = selectAddressAddResult.getData().getAreaName();
                    String code = selectAddressAddResult.getData().getAreaCode();
                    subscribePushTags(code);
                    // The returned area code must be numeric, since Integer.parseInt throws
                    // otherwise; the channel is saved before the update broadcast is sent and the
                    // activity finishes.
                    ChannelDbHelper.getInstance(MyApplication.getInstance()).saveChannel(Integer.parseInt(code), name, 0, 0, "1");

                    sendUpdateChannelBroadcast();
                    finish();
                } else if (selectAddressAddResult != null) {
                    Toast.makeText(SelectAddressActivity.this, "" + selectAddressAddResult.getDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a comma-separated tag list from a six-character area code: the code itself, then the
     * code with its last two digits set to '0', then that code with its fourth digit also set to
     * '0'. For 123456 the tags are 123456,123400,123000. A code that is empty or not exactly six
     * characters sets no tags.
     */
    private void subscribePushTags(String code) {
        StringBuilder result = new StringBuilder();
        if (!TextUtils.isEmpty(code) && code.length() == 6) {
            Logger.debug("SelectAddressActivity", "------->" + code);
            //加市
            result.append(code);
            char[] citys = code.toCharArray();
            // 0x30 is the character '0'; the same array is reused, so the next step builds on
            // these changes.
            citys[4] = 0x30;
            citys[5] = 0x30;
            Logger.debug("SelectAddressActivity", "-----市------>" + String.valueOf(citys));
            result.append(",").append(String.valueOf(citys));
            //加省
            citys[3] = 0x30;
            Logger.debug("SelectAddressActivity", "-----省------>" + String.valueOf(citys));
            result.append(",").append(String.valueOf(citys));
            Logger.debug("SelectAddressActivity", "-----result----->" + result.toString());
            JPushManager.getInstance(SelectAddressActivity.this).setTags(result.toString());
        }
    }

    /**
     * Both click paths below call addChannelByCode with the adcode and sort_name fields: one for a
     * city inside the adapter's nested list and one for a whole row.
     */
    private void showCityList(SelectAddress.DataBean data) {
        final SelectAddress.DataBean.LocalBean local = data.getLocal();
        List<SelectAddress.DataBean.CitylistBean> citylist = data.getCitylist();
        final CityListAdapter adapter = new CityListAdapter(context, citylist, new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(SelectAddress.DataBean.CitylistBean.ListBean listBean) {
                addChannelByCode(true, listBean.getAdcode(), listBean.getSort_name());
            }
        });
        addressList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row object at position is cast to CitylistBean, so the adapter's data must
                // hold only that type.
                SelectAddress.DataBean.CitylistBean lb = (SelectAddress.DataBean.CitylistBean) adapter.getData().get(position);
                addChannelByCode(true, lb.getAdcode(), lb.getSort_name());
            }
        });
        // The title and the header both read local, so the response must include a local area.
        titleText.setText("当前城市:"+local.getAreaName());
        addLocalHeader(adapter, local);
    }

    private void sendUpdateChannelBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.cqtimes.cqtnews.action_update_channel");
        sendBroadcast(intent);
    }

    /**
     * Copies coordinates from the application's cached location, if there is one, into the fields
     * that the region request uses.
     */
    private void loadLocation() {
        if (MyApplication.getLocation() != null) {
            longitude = "" + MyApplication.getLocation().getLongitude();
            latitude = "" + MyApplication.getLocation().getLatitude();
            String cityName = MyApplication.getLocation().getCity();
        }
    }

    /**
     * Starts this screen with no extras; all its data comes from the cached location and the
     * server.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
        }
    }
}
