package com.dradevia.wknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradevia.wknews.http.config.StorageConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The program's start: what MyApplication.onCreate leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private static File todaysLog;

    /** A log file of today, written where the log collector keeps it, before the app starts. */
    @BeforeClass
    public static void writeTodaysLog() throws Exception {
        Run.server();
        File day = new File("sdcard/WK新闻/Log/" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        day.mkdirs();
        todaysLog = new File(day, "CrashLog.txt");
        FileOutputStream out = new FileOutputStream(todaysLog);
        out.write("空指针\nat Main\n".getBytes("GBK"));
        out.close();
    }

    @Test
    public void onCreateMakesFoldersAndSendsTodaysLog() {
        for (String path : new String[]{StorageConfig.appPath, StorageConfig.imageCachePath,
                StorageConfig.infoPath, StorageConfig.recordPath}) {
            assertTrue(path, new File(path).isDirectory());
        }

        // The server answers 1111 and the app deletes the file it sent.
        Run.until(() -> !todaysLog.exists());
        assertEquals("空指针\nat Main\n", Run.server().errorLogs.get(Run.server().errorLogs.size() - 1)
                .get("errorlog").getAsString());
    }
}
