/*
 * Stand-in for com.iflytek.cloud.SpeechConstant (iFlytek speech service), written from the app's
 * callers: parameter names and values, as the app also writes them out ("engine_type", "cloud",
 * "result_type").
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String RESULT_TYPE = "result_type";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
}
