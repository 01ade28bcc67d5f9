/*
 * Sends a follow-status update as a GET request and reports the reply through FansCallback to
 * onSuccess.
 */
package com.dradevia.wknews.http.request;

import android.content.Context;

import com.dradevia.wknews.util.Logger;

public abstract class FansApi extends BaseApi {

    public FansApi(Context context) {
        super(context);
    }

    public void updateFans(boolean isAsync, String fromUid, String fromUuid, String toUuid, String toUid,String status) {
        // toUuid fills fans_uid and toUid fills fans_uuid, the reverse of what the argument names
        // suggest.
        String url = "https://api.portal.example?m=mobile&c=fans&a=update_fans&uid=" + fromUid + "&uuid=" + fromUuid + "&fans_uid=" + toUuid + "&fans_uuid=" + toUid + "&status=" + status;
        Logger.log("关注"+url);
        httpClient.get(url, isAsync, new FansCallback(this));
    }
}
