package com.dradevia.wknews.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写结果:{"ws":[{"cw":[{"w":"你好"}]}, ...]},每个词取第一个候选,依次拼接。
 */
public class VoiceResultParser {

    /**
     * Text that is not such JSON gives what was read before the error ("" at worst).
     */
    public static String parse(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
