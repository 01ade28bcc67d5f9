package com.dradevia.wknews;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.dradevia.wknews.http.request.ErrorLogApi;
import com.dradevia.wknews.ui.bean.BaseMode;

import java.io.File;
import java.util.Date;

/**
 * Handles the answer to the error-log upload; removing the sent day's file keeps sendLogFile from sending
 * it again.
 */
class LogCleanupCallback extends ErrorLogApi {
    final MyApplication application;
    private final long sentAt = System.currentTimeMillis();

    LogCleanupCallback(MyApplication application, Context context) {
        super(context);
        this.application = application;
    }

    @Override
    public void onSuccess(String content) {
        BaseMode data = null;
        try {
            // Unparsable content leaves data null, and the file is kept.
            data = gson.fromJson(content, BaseMode.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (data != null) {
            // Delete the sent day's log file once the server answers with code 1111.
            if (data.getCode().equals("1111")) {
                try {
                    // The date is taken when this callback is created for the send, not when the answer arrives.
                    com.wenming.library.save.BaseSaver.dayFolderPath = com.wenming.library.LogReport.getInstance().
                            getROOT() + "Log/" + com.wenming.library.save.BaseSaver.DATE_FORMAT.format(new Date(sentAt)) + "/";
                    File f = new File(com.wenming.library.save.BaseSaver.dayFolderPath);
                    File m = new File(f, com.wenming.library.save.imp.CrashWriter.LOG_FILE_NAME);
                    m.delete();
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }
    }
}
