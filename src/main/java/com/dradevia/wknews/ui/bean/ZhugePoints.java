/*
 * Base holder of common properties for subclasses: field initializers read the app name, user uid,
 * uuid, version name and channel through the application context, and the constructor then copies
 * longitude and latitude from MyApplication's location if one exists.
 */
package com.dradevia.wknews.ui.bean;

import android.content.Context;

import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.UuidStore;
import com.dradevia.wknews.util.AppUtils;

public class ZhugePoints {

    protected String platform;
    /**
     * Instance initializers run in declaration order, so context must be assigned before appName,
     * uid, version and channel read it; moving this line below them would pass those calls a null
     * context.
     */
    private Context context = MyApplication.getInstance();
    protected String appName = context.getResources().getString(R.string.app_name);      // app名称
    protected String uid = UserInfoPrefs.getUserInfo(context).getUid();      // 用户ID
    protected String uuid = UuidStore.getUuid();      // 唯一uuid
    protected String version = AppUtils.getVersionName(context);    // app版本号
    protected String channel = AppUtils.getChannel(context);    // app 渠道

    /**
     * Both stay 0.0 when MyApplication.getLocation() returns null at construction.
     */
    protected double lng,lat;    // 添加的经度和纬度

    public ZhugePoints(){
        // The location is sampled once per object, so later location changes do not reach an
        // existing instance.
        if (MyApplication.getLocation() != null){
            lng = MyApplication.getLocation().getLongitude();
            lat = MyApplication.getLocation().getLatitude();
        }
    }


}
