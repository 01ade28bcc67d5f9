package com.dradevia.wknews.util;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 按文件头判断图片类型
 */
public class FileTypeUtils {

    /**
     * "gif", "png", "jpg", "bmp" or "webp" from the first bytes of the file, or "" for any other
     * content. A file that cannot be read throws IOException.
     */
    public static String getFileType(String path) throws IOException {
        byte[] head = new byte[12];
        int length;
        FileInputStream in = new FileInputStream(path);
        try {
            length = in.read(head);
        } finally {
            in.close();
        }
        if (length >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if (length >= 4 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (length >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return "jpg";
        }
        if (length >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "bmp";
        }
        if (length >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        return "";
    }
}
