/*
 * Keeps a device identifier in two places, a file named wk_uuid under StorageConfig.infoPath and
 * the uuid_key preference through PrefsUtils. getUuid prefers the file and falls back to the
 * preference when the file is missing or empty; saveUuid fills each store only when it is empty,
 * so a value already present is never replaced. readFile and writeFile resolve names against the
 * same directory.
 */
package com.dradevia.wknews.util;

import android.text.TextUtils;

import com.dradevia.wknews.http.config.StorageConfig;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class UuidStore {

    public static String getUuid() {
        String s = "";
        try {
            s = readFile("wk_uuid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // readFile returns "" for a missing file, so a lost file still yields the preference
        // value.
        return TextUtils.isEmpty(s) ? PrefsUtils.getString2("uuid_key", "") : s;
    }

    public static void saveUuid(String s) {
        // First write wins: an existing preference value is kept even when s differs.
        if (TextUtils.isEmpty(PrefsUtils.getString2("uuid_key", ""))) {

            PrefsUtils.putString("uuid_key", s);
        }
        try {
            if (TextUtils.isEmpty(readFile("wk_uuid"))) {
                writeFile(s, "wk_uuid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 文本写入txt文件
     *
     * @param newStr String
     */
    public static void writeFile(String newStr, String FileName) {
        FileWriter fw = null;
        DataOutputStream dos = null;
        try {
            /** 写入到文件 */
            fw = new FileWriter(StorageConfig.infoPath + "//" + FileName);
            File f1 = new File(StorageConfig.infoPath + "//" + FileName);
            fw.write(newStr);
            FileOutputStream os = new FileOutputStream(f1);
            dos = new DataOutputStream(os);
            dos.writeShort(2);
            dos.writeUTF("");
            System.out.println(dos);
            fw.flush();
            fw.close();
            System.out.println(fw);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not writing failed; closeQuietly skips nulls
            // and only prints a close error.
            closeQuietly(dos);
            closeQuietly(fw);
        }

    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取文本内容
     *
     * @param filePath String
     * @return String
     */
    public static String readFile(String filePath) {
        StringBuffer sb = new StringBuffer();
        File file1 = new File(StorageConfig.infoPath + "//" + filePath);
        try {
            // A missing file or read error is printed and whatever was read so far, possibly "",
            // is returned.
            FileInputStream in = new FileInputStream(file1);
            int i = 0;
            // Each byte becomes one char, which reads ASCII text such as a UUID correctly but not
            // multi-byte UTF-8.
            while ((i = in.read()) != -1) {
                sb.append((char) i);
            }
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
