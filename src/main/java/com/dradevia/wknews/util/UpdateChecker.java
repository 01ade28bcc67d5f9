/*
 * Checks a server for a newer app version and drives the update prompts. checkUpdate seeds the
 * "updatecode" preference with the version name and posts type=android to the version endpoint;
 * UpdateResponseCallback parses the reply into updateInfo and calls showUpdateDialog. That method
 * picks a dialog by forceupdate and compares parsed version numbers, and the dialog callbacks then
 * read updateInfo, context and listener from this object to call downloadApk or notify the
 * listener. updateInfo is set only by a parsed response, so showUpdateDialog and downloadApk
 * depend on a check having completed.
 */
package com.dradevia.wknews.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.http.config.HttpHelper;
import com.dradevia.wknews.ui.bean.UpdateBase;
import com.dradevia.wknews.ui.dialog.UpdateDialog;

import java.util.HashMap;
import java.util.Map;

public class UpdateChecker {
    /**
     * Package-private so the response and dialog callbacks can read and write it; null until a
     * response parses.
     */
    UpdateBase updateInfo;
    UpdateListener listener;
    Context context;
    public HttpHelper httpClient;
    public Gson gson;

    public UpdateChecker(Context context) {
        this.context = context;
        httpClient = new HttpHelper(context);
        gson = new Gson();
    }


    public void checkUpdate(boolean showProgress) {
        if (getSavedUpdateCode() == "") {
            saveUpdateCode(AppUtils.getVersionName(context));
        }
        requestVersion(showProgress);
    }


    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }


    public void requestVersion(boolean showProgress) {

        Map<String, String> maps = new HashMap<>();
        maps.put("type", "android");
        httpClient.post("https://my.news.example?m=mobile&c=version&a=index", maps, showProgress,
                new UpdateResponseCallback(this));
    }

    final void showUpdateDialog() {
        // For "1", MyApplication.channel is compared, which UpdateDialogCallback.onCancel sets to
        // the lowest version so a later check in this process sees them equal and skips the
        // dialog; "2" compares the installed version name and uses ForceUpdateCallback; other
        // values do nothing. Example: 1.2.0 parses to 120 and lowest 1.3.0 to 130, so the dialog
        // shows; equal or higher values call onVersionChecked instead.
        if (updateInfo.getForceupdate().equals("1")) {
            if (parseVersionCode(MyApplication.channel) < parseVersionCode(updateInfo.getLowestversion())) {
                new UpdateDialog(context, context.getString(R.string.version_update),
                        updateInfo.getReason(), "忽略", "更新", true, new UpdateDialogCallback(this));
            } else if (listener != null) {
                listener.onVersionChecked(updateInfo.getLowestversion());
            }
        } else if (updateInfo.getForceupdate().equals("2")) {
            if (parseVersionCode(AppUtils.getVersionName(context))
                    < parseVersionCode(updateInfo.getLowestversion())) {
                new UpdateDialog(context,
                        context.getString(R.string.version_update),
                        updateInfo.getReason(), "退出", "更新", true, new ForceUpdateCallback(this));

            } else if (listener != null) {
                listener.onVersionChecked(updateInfo.getLowestversion());
            }
        }


    }

    private void saveUpdateCode(String updatecode) {
        SharedPreferences prefs = context.getSharedPreferences("updateinfo", Context.MODE_PRIVATE);
        prefs.edit().putString("updatecode", updatecode).commit();
    }

    private String getSavedUpdateCode() {
        SharedPreferences prefs = context.getSharedPreferences("updateinfo", Context.MODE_PRIVATE);
        return prefs.getString("updatecode", "");
    }

    private int parseVersionCode(String versionName) {
        // Drops the dots and reads the rest as an int, so "2.0.1" gives 201; any other non-digit
        // makes it throw NumberFormatException.
        return Integer.parseInt(versionName.replace(".", ""));
    }


    final void downloadApk() {
        // The file name is "newsupdate" plus the current time formatted with "mmss" plus ".apk",
        // and the forceupdate value goes along to ApkDownloadTask.
        new ApkDownloadTask(updateInfo.getUrl(),
                "newsupdate" + AppUtils.formatTime(System.currentTimeMillis(), "mmss") + ".apk",
                context, updateInfo.getForceupdate()).execute("");
    }


    /**
     * Receives update outcomes; the callbacks here pass isForceUpdate true only from the
     * forceupdate "2" dialog.
     */
    public interface UpdateListener {
        void onVersionChecked(String ignoreVersion);

        void onUpdateStarted(boolean isForceUpdate);

        void onUpdateIgnored(boolean isForceUpdate);

        void onUpdateDeclined(boolean isForceUpdate);
    }
}
