/*
 * Sets up the app when its process starts, and gives static access to the context and the last
 * location. onCreate keeps the context, builds the error-log callback, then sets up preferences,
 * push, speech, the storage folders, the nine-grid image loader, analytics and sharing. It sets up
 * the log library last and sends today's crash log file. LogCleanupCallback deletes that file when
 * the server answers with code 1111.
 */
package com.dradevia.wknews;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.MobclickAgent;
import com.dradevia.wknews.http.config.StorageConfig;
import com.dradevia.wknews.http.request.ErrorLogApi;
import com.dradevia.wknews.jpush.JPushManager;
import com.dradevia.wknews.ui.widget.ninegridLayout.NineGridView;
import com.dradevia.wknews.util.AppUtils;
import com.dradevia.wknews.util.PrefsUtils;
import com.dradevia.wknews.util.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

public class MyApplication extends Application {
    public static AMapLocation location;
    public static boolean debugMode = false;
    public static String channel;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private ErrorLogApi requestCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance casts this field, so it returns null until this line has run.
        appContext = this;
        // Must be created before initLogger, since sendLogFile calls sendErrorLog on it.
        requestCallback = new LogCleanupCallback(this, appContext);
        PrefsUtils.init(this, "AppPreferences");
        ToastUtil.setCancelPrevious(false);
        // channel holds the version name.
        channel = AppUtils.getVersionName(getApplicationContext());
        JPushInterface.setDebugMode(true);
        //初始化JPush
        JPushInterface.init(this);
        JPushManager.getInstance(getApplicationContext()).init();
        initSpeech();

        // Each folder is made only if it is absent; the result of mkdirs is not checked.
        File file = new File(StorageConfig.appPath);
        if (!file.exists())
            file.mkdirs();
        File fileImage = new File(StorageConfig.imageCachePath);
        if (!fileImage.exists())
            fileImage.mkdirs();
        File fileInfo = new File(StorageConfig.infoPath);
        if (!fileInfo.exists())
            fileInfo.mkdirs();
        File fileRecord = new File(StorageConfig.recordPath);
        if (!fileRecord.exists())
            fileRecord.mkdirs();

        // Set statically, so it applies to every NineGridView in the app.
        NineGridView.setImageLoader(new ImageLoader2(this));

        //关闭默认页面统计
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(true);
        //初始化sharesdk
        ShareSDK.initSDK(this);
        ShareSDK.logDemoEvent(1, null);
        MobclickAgent.setCatchUncaughtExceptions(false);
        initLogger();
        Log.e("TAG", "onCreate: " + com.wenming.library.save.imp.CrashWriter.TAG);
    }

    private void initLogger() {
        // The cache size is 30 × 1024 × 1024 = 31,457,280 bytes, and the log folder is "sdcard/"
        // followed by the app's label.
        com.wenming.library.LogReport.getInstance().setCacheSize(30L * 1024 * 1024).setLogDir(this.getApplicationContext(),
                "sdcard/" + this.getString(this.getApplicationInfo().labelRes) + "/").
                setWifiOnly(true)
                .setLogSaver(new com.wenming.library.save.imp.CrashWriter(this.getApplicationContext())).init(this.getApplicationContext());


        //将日志文件自动上传
        sendLogFile();
    }

    private void sendLogFile() {
        // Sets the shared static dayFolderPath to ROOT + "Log/" + today's formatted date + "/",
        // the same path LogCleanupCallback builds to delete the file.
        com.wenming.library.save.BaseSaver.dayFolderPath = com.wenming.library.LogReport.getInstance().
                getROOT() + "Log/" + com.wenming.library.save.BaseSaver.DATE_FORMAT.format(new Date(System.currentTimeMillis())) + "/";
        File f = new File(com.wenming.library.save.BaseSaver.dayFolderPath);
        File m = new File(f, com.wenming.library.save.imp.CrashWriter.LOG_FILE_NAME);
        // With no log file for today, nothing is read or sent.
        if (!m.exists())
            return;
        String s = m.getPath();

        FileInputStream in = null;
        BufferedReader reader = null;
        try {
            in = new FileInputStream(s);
            // The file is decoded as GBK.
            reader = new BufferedReader(new InputStreamReader(in, "GBK"));
            String line;
            StringBuffer sb = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                Log.i("info", line.toString());
                // Each line gets "\n" back, so the text sent ends with a newline whenever the file
                // has at least one line.
                sb.append(line + "\n");
            }
            // Sends the whole file as one string; deleting the file happens only in the callback.
            requestCallback.sendErrorLog(false, sb.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * The cast works because appContext is set to this Application object in onCreate.
     */
    public static synchronized MyApplication getInstance() {
        return (MyApplication) appContext;
    }

    public static AMapLocation getLocation() {
        return location;
    }

    public static void setLocation(AMapLocation location) {
        MyApplication.location = location;
    }

    /**
     * 语音识别初始化
     */
    private void initSpeech() {
        // The parameters are joined as "appid=…,engine_mode=msc".
        StringBuffer param = new StringBuffer();
        param.append("appid=" + "YOUR_IFLYTEK_APPID");
        param.append(",");
        param.append("engine_mode=msc");
        SpeechUtility.createUtility(MyApplication.this, param.toString());
    }
}
