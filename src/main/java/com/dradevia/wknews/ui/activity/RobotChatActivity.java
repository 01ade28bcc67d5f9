/*
 * Runs a chat screen where the user talks to a robot by typing or by holding a button to dictate,
 * and shows replies and news cards in a RecyclerView. Typed text, or dictated text built from
 * recognizer fragments, is added as a user message and sent to an AIUI agent, whose result events
 * become spoken answers, news items or a random canned reply. Stored history loads one page at a
 * time. Only messages created during this visit are collected in newMessages and saved in
 * onDestroy. The agent is created lazily on the first click or touch, and the agent, recognizer
 * and synthesizer are released on destroy.
 */
package com.dradevia.wknews.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.dradevia.wknews.MyApplication;
import com.dradevia.wknews.R;
import com.dradevia.wknews.db.ChatHistoryStore;
import com.dradevia.wknews.ui.adapter.ChatAdapter;
import com.dradevia.wknews.ui.bean.ChatMessage;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.listener.KeyboardWatcher;
import com.dradevia.wknews.ui.listener.PermissionCallback;
import com.dradevia.wknews.ui.widget.ClearEditText;
import com.dradevia.wknews.ui.widget.VoiceLineView;
import com.dradevia.wknews.util.AnalyticsHelper;
import com.dradevia.wknews.util.SoftInputUtils;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.VoiceResultParser;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the send, back and keyboard buttons and as its own touch
 * listener for the hold-to-talk voice button.
 */
public class RobotChatActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "RobotChatActivity";

    private ImageView backButton;

    private RecyclerView chatRecycler;
    ChatAdapter adapter;
    LinearLayoutManager layoutManager;

    private ImageView keyboardButton;

    LinearLayout inputLayout;
    ClearEditText inputEditText;
    TextView sendButton;

    private ImageView voiceButton;
    RelativeLayout voiceLayout;
    private VoiceLineView voiceLine;

    private CoordinatorLayout mainContent;


    /**
     * Canned replies from R.array.robot_returns, loaded in onCreate; replyWithFallback picks one
     * at random from this array.
     */
    String[] robotReplies;

    /**
     * Codes for voiceHandler; they reuse the values 1 and 2 of the keyboard codes, which cannot
     * clash because each set goes to its own Handler.
     */
    private final int showVoiceMsg = 1;
    private final int hideVoiceMsg = 2;

    /**
     * Holds only messages created during this visit: sent, dictated, replies and news. onDestroy
     * hands this list to ChatHistoryStore, so history loaded from the store is not saved again.
     */
    ArrayList<ChatMessage> newMessages = new ArrayList<>();

    /***********聊天消息***************/
    ArrayList<ChatMessage> messages = new ArrayList<>();
    /***********聊天消息***************/


    int pageIndex = 1;


    /**
     * 录音波动条
     */
    Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Forwards the message code unchanged, so show and hide requests for the volume line
            // are applied on the handler's thread in the order they were posted.
            updateVoiceView(msg.what);
        }
    };


    /**
     * showKeyboardMsg hides the soft keyboard and returns to voice input; hideKeyboardMsg shows
     * the text input row in place of the voice row.
     */
    private final int showKeyboardMsg = 1;
    private final int hideKeyboardMsg = 2;

    /**
     * 键盘状态监听
     */
    boolean keyboardVisible = false;
    /**
     * 是否处于语音输入模式
     */
    boolean voiceMode = true;
    /**
     * voiceMode and the visibility of the two input rows change together here, so onBackPressed
     * can rely on voiceMode to know which row is showing.
     */
    Handler keyboardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case showKeyboardMsg:
                    SoftInputUtils.hideKeyboard(inputEditText, RobotChatActivity.this);
                    voiceMode = true;
                    inputLayout.setVisibility(View.GONE);
                    voiceLayout.setVisibility(View.VISIBLE);
                    break;
                case hideKeyboardMsg:
                    voiceMode = false;
                    inputLayout.setVisibility(View.VISIBLE);
                    voiceLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // In text mode Back first returns to voice mode; only a Back press in voice mode closes
        // the activity.
        if (!voiceMode) {
            keyboardHandler.sendEmptyMessage(showKeyboardMsg);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        robotReplies = getResources().getStringArray(R.array.robot_returns);
        new KeyboardWatcher((Activity) context).setCallback(new KeyboardWatcher.KeyboardStateCallback() {
            @Override
            public void onKeyboardStateChanged(boolean visible, int height) {
                // A height of 100 or less counts as hidden even when visible is true, e.g. visible
                // with height 80 leaves keyboardVisible false.
                if (visible && height > 100) {
                    keyboardVisible = true;
                } else {
                    keyboardVisible = false;
                }
            }
        });

        // The synthesizer shares initListener with the recognizer, so a failed init of either one
        // is only logged.
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        requestAudioPermission();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 更新语音图标显示状态
     *
     * @param i
     */
    private void updateVoiceView(int i) {
        switch (i) {
            case showVoiceMsg:
                voiceLine.setVisibility(View.VISIBLE);
                voiceLine.start();

                break;
            case hideVoiceMsg:
                voiceLine.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Created only when audio permission is available; the permission paths show the voice button
     * only where this recognizer is also created, and hide it on denial.
     */
    private SpeechRecognizer speechRecognizer;

    private void requestAudioPermission() {
        // Below Android 6.0 permissions are granted at install time, so the recognizer is set up
        // at once without a runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            voiceButton.setVisibility(View.VISIBLE);
            initSpeechRecognizer();
        } else {
            RobotChatActivity.checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
                @Override
                public void onGranted() {

                    initSpeechRecognizer();
                    voiceButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDenied(List<String> deniedPermission) {

                    voiceButton.setVisibility(View.GONE);
                    // The storage dialog appears only when WRITE_EXTERNAL_STORAGE is among the
                    // denied permissions; otherwise a denial just hides the voice button.
                    if (deniedPermission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showWritePermission();
                    }
                }
            });
        }
    }


    /**
     * Tells the user that storage access is off; confirming opens this app's page in the system
     * settings.
     */
    private void showWritePermission() {
        String content = "需要开通存储功能，否者图片功能无法正常显示";
        MessageDialog dialog = new MessageDialog(context, "权限申请", content, "取消", "去设置", false, new MainPermissionDialogListener(this));
        dialog.show();
    }

    private void initSpeechRecognizer() {
        //使用SpeechRecognizer对象，可根据回调消息自定义界面；
        speechRecognizer = SpeechRecognizer.createRecognizer(context, initListener);

        //2.设置听写参数
        speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // JSON results are needed because accumulateResult reads the "sn" field from each result
        // string.
        speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        //3.设置语音前端点（静默超时时间）：即用户多长时间不说话，则当做超时处理（单位：毫秒）
        speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "4000");
        //4.设置语音后端点（后端点静音检测时间）：即用户停止说话多长时间内即认为不在说话，结束录音（单位：毫秒）
        speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
        //5.设置听写结果是否动态修正：0（不开启，默认）、1（开启）
        speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "0");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_robot_chat;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initView() {

        mainContent = (CoordinatorLayout) findViewById(R.id.main_content);

        chatRecycler = (RecyclerView) findViewById(R.id.robot_recycleview);
        voiceLine = (VoiceLineView) findViewById(R.id.robot_voiceline);
        voiceButton = (ImageView) findViewById(R.id.robot_send_voice);
        keyboardButton = (ImageView) findViewById(R.id.robot_keyboard);
        backButton = (ImageView) findViewById(R.id.robot_back);

        inputEditText = (ClearEditText) findViewById(R.id.robot_edittext);
        sendButton = (TextView) findViewById(R.id.robot_send);

        inputLayout = (LinearLayout) findViewById(R.id.robot_edittext_linear);
        voiceLayout = (RelativeLayout) findViewById(R.id.robot_voice_rel);


        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        chatRecycler.setLayoutManager(layoutManager);

        // Page 1 is loaded at startup; the fling listener below asks for page 2, 3 and so on.
        List<ChatMessage> chatMessages = ChatHistoryStore.getInstance(context).loadMessages(pageIndex);

        if (chatMessages != null && chatMessages.size() > 0) {
            messages.addAll(chatMessages);
        }

        adapter = new ChatAdapter(this, messages);

        // With the keyboard hidden, the list scrolls to the position after the last message with a
        // 400-pixel offset from the top; with it showing, a plain scroll to that position is used.
        if (!keyboardVisible) {
            layoutManager.scrollToPositionWithOffset(messages.size(), 400);
        } else {
            layoutManager.scrollToPosition(messages.size());
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Items are read from the adapter's data, so rows inserted later by addData,
                // history pages at position 0 and new replies at the end, resolve correctly by
                // index.
                ChatMessage message = (ChatMessage) baseQuickAdapter.getData().get(i);
                // News items pass their id to WebNewsActivity.start; tapping any other message
                // switches back to voice input.
                if (message.isNews()) {
                    WebNewsActivity.start(context, message.getId());
                } else {
                    keyboardHandler.sendEmptyMessage(showKeyboardMsg);
                }
            }
        });

        chatRecycler.setAdapter(adapter);
        //设置空白布局，键盘显示不再遮住消息
        LinearLayout headerView = new LinearLayout(context);
        // This blank 400-pixel view is added as the adapter's footer, so it always stays below the
        // newest message and gives the list room to scroll the last message upward.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        adapter.addFooterView(headerView);

        //隐藏键盘
        chatRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returns false so the touch still reaches the RecyclerView for scrolling;
                // dismissing the keyboard is only a side effect.
                if (keyboardVisible) {
                    SoftInputUtils.hideKeyboard(inputEditText, context);
                }
                return false;
            }
        });
        chatRecycler.setOnFlingListener(new RecyclerView.OnFlingListener() {

            @Override
            public boolean onFling(int velocityX, int velocityY) {
                Logger.print("RobotChatActivity", "----->" + layoutManager.findFirstVisibleItemPosition());
                // History pages load on a fling only when the first visible item is item 0. Each
                // later page is inserted at position 0, above what is already shown.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    // pageIndex advances on every qualifying fling, even when the previous page
                    // came back empty, so later flings keep asking for higher pages.
                    pageIndex++;
                    List<ChatMessage> chatMessages = ChatHistoryStore.getInstance(context).loadMessages(pageIndex);

                    if (chatMessages != null && chatMessages.size() > 0) {
                        adapter.addData(0, chatMessages);
                    } else {
                        Logger.print("RobotChatActivity", "没有更多数据");
                    }
                }
                // Returning false lets the RecyclerView perform its normal fling after the history
                // check.
                return false;
            }
        });

        keyboardButton.setOnClickListener(this);
        voiceButton.setOnTouchListener(this);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void requestData(boolean isRefresh) {

    }

    @Override
    public void onClick(View v) {


        // The agent check runs before the switch, so if agent creation fails even the back and
        // keyboard buttons only show the toast.
        if (!ensureAiuiAgent()) {
            Toast.makeText(this, "AIUIAgent 创建失败", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.robot_back:
                finish();
                break;
            case R.id.robot_keyboard:
                keyboardHandler.sendEmptyMessage(hideKeyboardMsg);
                break;
            case R.id.robot_send:
                // The emptiness check uses the trimmed text, but the untrimmed text is what gets
                // shown and sent, so leading and trailing spaces are kept.
                if (TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                    Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                String sendText = inputEditText.getText().toString();
                // In this class the second constructor flag is true for the user's own messages
                // and false for robot replies.
                ChatMessage message = new ChatMessage(false, true, "", "", sendText, "", "");
                adapter.addData(message);
                newMessages.add(message);
                // The text goes to the agent after the user message is added, so the reply that
                // aiuiListener adds later appears below it.
                sendTextToNlp(sendText);
                inputEditText.getText().clear();
                break;
        }
    }

    /*************语音听写****************/


    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // Failure is only logged; later calls on the recognizer or synthesizer still go ahead.
            if (code != ErrorCode.SUCCESS) {
                Logger.print(TAG, "初始化失败，错误码：" + code);
            }
        }
    };
    /*************语音合成***************/
    private SpeechSynthesizer speechSynthesizer;
    /**
     * Every callback is empty, so replies are spoken without tracking progress or completion.
     */
    private SynthesizerListener synthListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }

        @Override
        public void onCompleted(SpeechError error) {
        }
    };

    /***************语义解析***************/
    private int recognizerState = 1;
    /**
     * Null until ensureAiuiAgent creates it, and null again after onDestroy releases it.
     */
    private AIUIAgent aiuiAgent = null;

    /**
     * Set to true by each sendTextToNlp call and cleared by the first parse failure, so a request
     * that yields several unparsable result events gets at most one canned reply from the catch
     * block.
     */
    boolean fallbackPending = true;
    private AIUIListener aiuiListener = new AIUIListener() {

        @Override
        public void onEvent(AIUIEvent event) {
            switch (event.eventType) {
                case 1: {    // 结果事件
                    Log.i(TAG, "on event: " + event.eventType);
                    try {

                        // The result is nested: event.info holds data[0], whose params.sub names
                        // the kind of answer and whose content[0].cnt_id is the key under which
                        // event.data holds the answer body as UTF-8 bytes.
                        JSONObject bizParamJson = new JSONObject(event.info);
                        Log.e(TAG, "-----------bizParamJson--------->" + bizParamJson);
                        JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);

                        Log.e(TAG, "-----------data--------->" + data);

                        JSONObject params = data.getJSONObject("params");
                        Log.e(TAG, "-----------params--------->" + params);


                        JSONObject content = data.getJSONArray("content").getJSONObject(0);
                        Log.e(TAG, "-----------content--------->" + content);
                        // Results without a cnt_id add nothing to the chat and trigger no
                        // fallback.
                        if (content.has("cnt_id")) {
                            String cnt_id = content.getString("cnt_id");
                            JSONObject cntJson = new JSONObject(new String(event.data.getByteArray(cnt_id), "utf-8"));
                            Logger.print(TAG, "--------cntJson---------->" + cntJson.toString());

                            //nlp为问答回复，tpp为新闻结果，其余使用默认回复
                            String sub = params.optString("sub");
                            if ("nlp".equals(sub)) {
                                // The answer text comes from intent.answer.text and the question
                                // from intent.text; both go into the analytics record before the
                                // reply is shown and read aloud.
                                JSONObject NLPObject = cntJson.optJSONObject("intent");
                                String text = NLPObject.optJSONObject("answer").optString("text");
                                String question = cntJson.optJSONObject("intent").optString("text");
                                JSONObject jsonObject = AnalyticsHelper.getInstance(MyApplication.getInstance()).buildNlpRecord(question, text);
                                ZhugeSDK.getInstance().track(MyApplication.getInstance(), "小辛-语音聊天", jsonObject);
                                ChatMessage message = new ChatMessage(false, false, "", "", text, "", "");
                                adapter.addData(message);
                                newMessages.add(message);
                                speechSynthesizer.startSpeaking(text, synthListener);
                                if (!keyboardVisible) {
                                    layoutManager.scrollToPositionWithOffset(messages.size() - 1, 400);
                                } else {
                                    layoutManager.scrollToPosition(adapter.getData().size()-1);
                                }
                            } else if ("tpp".equals(sub)) {
                                ChatMessage chatMessage = gson.fromJson(cntJson.toString(), ChatMessage.class);
                                chatMessage.setIsNews(true);
                                chatMessage.setIsMine(false);
                                // News items are shown only with a non-empty id other than "-1";
                                // otherwise nothing is added and no fallback is sent.
                                if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getId()) && !"-1".equals(chatMessage.getId())) {
                                    adapter.addData(chatMessage);
                                    newMessages.add(chatMessage);
                                    if (!keyboardVisible) {
                                        layoutManager.scrollToPositionWithOffset(messages.size() - 1, 400);
                                    } else {
                                        layoutManager.scrollToPosition(adapter.getData().size()-1);
                                    }
                                }
                            } else {
                                replyWithFallback();
                            }


                        }
                    } catch (Throwable e) {
                        //解析异常
                        if (fallbackPending) {
                            // Any failure while parsing lands here, e.g. a missing key or no byte
                            // array under cnt_id; only the first failure after a send adds a
                            // canned reply.
                            replyWithFallback();
                            fallbackPending = false;
                        }
                        e.printStackTrace();
                        Logger.print(TAG, "\n");
                        Logger.print(TAG, e.getLocalizedMessage());
                    }
                    Logger.print(TAG, "\n");
                    break;
                }
                case 2: {    // 错误事件
                    // Error events add a canned reply every time, without checking
                    // fallbackPending.
                    replyWithFallback();
                    Log.i(TAG, "on event: " + event.eventType);
                    Logger.print(TAG, "\n");
                    Logger.print(TAG, "错误: " + event.arg1 + "\n" + event.info);
                    break;
                }
                case 6: {    // VAD事件
                    if (0 == event.arg1) {
                        Logger.print(TAG, "找到vad_bos");
                    } else if (2 == event.arg1) {
                        Logger.print(TAG, "找到vad_eos");
                    } else {
                        Logger.print(TAG, "" + event.arg2);
                    }
                    break;
                }
                case 11: {    // 开始录音事件
                    Log.i(TAG, "on event: " + event.eventType);
                    Logger.print(TAG, "开始录音");
                    break;
                }
                case 12: {    // 停止录音事件
                    Log.i(TAG, "on event: " + event.eventType);
                    Logger.print(TAG, "停止录音");
                    break;
                }
                case 3: {    // 状态事件
                    // The value is stored in recognizerState; the three labelled values differ
                    // only in what is logged.
                    recognizerState = event.arg1;
                    if (1 == recognizerState) {
                        // 闲置状态，AIUI未开启
                        Logger.print(TAG, "STATE_IDLE");
                    } else if (2 == recognizerState) {
                        // AIUI已就绪，等待唤醒
                        Logger.print(TAG, "STATE_READY");
                    } else if (3 == recognizerState) {
                        // AIUI工作中，可进行交互
                        Logger.print(TAG, "STATE_WORKING");
                    }
                    break;
                }
                case 8: {    // 命令返回事件
                    // Only command results with arg1 equal to 11 are reported, with arg2 0 logged
                    // as success and any other value as failure.
                    if (11 == event.arg1) {
                        Logger.print(TAG, "上传" + ((0 == event.arg2) ? "成功" : "失败"));
                    }
                    break;
                }

                case 4: {       // 唤醒事件
                    Log.i(TAG, "on event: " + event.eventType);
                    Logger.print(TAG, "进入识别状态");
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Adds one canned reply as a robot message and scrolls to it; used for error events, unknown
     * result kinds and the first parse failure after a send.
     */
    private void replyWithFallback() {
        Random random = new Random();
        // nextInt returns 0 to length minus 1, e.g. five replies give an index from 0 to 4; its
        // bound must be positive, so an empty array makes it throw.
        int index = random.nextInt(robotReplies.length);
        String reply = robotReplies[index];
        ChatMessage message = new ChatMessage(false, false, "", "", reply, "", "");
        adapter.addData(message);
        newMessages.add(message);
        // Same scrolling rule as the nlp and tpp branches: an offset scroll when the keyboard is
        // hidden, a plain scroll to the last adapter item when it is showing.
        if (!keyboardVisible) {
            layoutManager.scrollToPositionWithOffset(messages.size() - 1, 400);
        } else {
            layoutManager.scrollToPosition(adapter.getData().size() - 1);
        }

    }

    /**
     * 发送文本请求语义
     */
    private void sendTextToNlp(String text) {
        // Re-arms the single parse-failure fallback for this new request.
        fallbackPending = true;
        Log.i(TAG, "start text nlp");
        if (TextUtils.isEmpty(text)) {
            // An empty argument is replaced by a fixed weather question; both callers in this
            // class already pass non-empty text.
            text = "重庆明天的天气怎么样？";
        }
        // getBytes uses the platform default charset, which on Android is UTF-8.
        byte[] textData = text.getBytes();
        String params = "data_type=text";

        // The text is written to the agent as raw bytes, with data_type=text in the parameter
        // string.
        AIUIMessage write = new AIUIMessage(2, 0, 0, params, textData);
        aiuiAgent.sendMessage(write);
    }

    /**
     * 加载aiui配置文档
     *
     * @return
     */
    private String readAiuiConfig() {
        AssetManager assetManager = getResources().getAssets();


        // Left as it is when the asset cannot be opened or read, and then passed to createAgent
        // unchanged.
        String avlConfig = "";
        try {
            InputStream ims = assetManager.open("cfg/aiui_phone.cfg");
            // The buffer is sized from available() and filled by one read call.
            int length = ims.available();
            byte[] buffer = new byte[length];

            ims.read(buffer);

            ims.close();
            avlConfig = new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return avlConfig;
    }

    /**
     * 确保AIUIAgent存在。
     *
     * @return true 存在，false 不存在
     */
    private boolean ensureAiuiAgent() {
        // The agent is created once; later calls skip creation while aiuiAgent is non-null.
        if (aiuiAgent == null) {
            Log.e(TAG, "create aiui agent");
            aiuiAgent = AIUIAgent.createAgent(this, readAiuiConfig(), aiuiListener);
            if (aiuiAgent != null) {
                // Both messages are sent only right after creation, before sendTextToNlp writes
                // any text.
                AIUIMessage start = new AIUIMessage(5, 0, 0, null, null);
                aiuiAgent.sendMessage(start);

                AIUIMessage writeMsg = new AIUIMessage(7, 0, 0, "", null);
                aiuiAgent.sendMessage(writeMsg);
            }
        }

        if (aiuiAgent == null) {
            Logger.print(TAG, "创建 AIUI Agent 失败！");
        }
        // onClick and onTouch call this first and skip their work when it returns false.
        return aiuiAgent != null;
    }


    /************************* 多个results 返回 ************************/

    //用HashMap存储听写结果
    private HashMap<String, String> resultParts = new LinkedHashMap<String, String>();

    /**
     * 将一次说话的结果累加
     *
     * @param results
     * @return
     */
    private String accumulateResult(RecognizerResult results) {
        StringBuilder res = new StringBuilder();


        // Each callback's string is parsed twice: by VoiceResultParser for the text and here for
        // the "sn" sequence key.
        String text = VoiceResultParser.parse(results.getResultString());

        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If the JSON cannot be parsed, sn stays null, which a LinkedHashMap accepts as a key,
            // so such fragments share one entry.
            sn = resultJson.optString("sn");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Because the map is a LinkedHashMap, fragments join in arrival order and a repeated sn
        // replaces the earlier text: sn 1 "今天" then sn 2 "天气" gives "今天天气".
        resultParts.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultParts.keySet()) {
            resultBuffer.append(resultParts.get(key));
        }

        res.append(resultBuffer.toString());
        Log.d(TAG, "----结果---->" + res.toString());
        return res.toString();
    }

    /**
     * 开始监听
     */
    private void startListening() {
        // Clearing first keeps fragments of the previous utterance out of the new result.
        resultParts.clear();
        int code = speechRecognizer.startListening(recognizerListener);
        if (code != ErrorCode.SUCCESS) {
            Logger.print(TAG, "听写失败,错误码：" + code);
        } else {
            Logger.print(TAG, "请开始讲话");

        }
    }

    /**
     * Called when the voice button is released; the final text is handled in onResult, when isLast
     * is true.
     */
    private void stopListening() {
        speechRecognizer.stopListening();
    }


    private RecognizerListener recognizerListener = new RecognizerListener() {
        //说话声音波动
        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            Logger.print(TAG, "当前正在说话，音量大小：" + volume);
            Log.d(TAG, "返回音频数据：" + bytes.length);
            double voiceResult;
            // The logarithm compresses the volume for the bar: volume 10 gives 30, volume 30 gives
            // about 44, and volumes of 1 or less give 0, which also avoids log10(0).
            if (volume > 1) {
                voiceResult = 30 * Math.log10(volume);
            } else {
                voiceResult = 0;
            }
            voiceLine.setVolume((int) voiceResult);
        }

        //开始说话
        @Override
        public void onBeginOfSpeech() {
            Logger.print(TAG, "开始说话");
        }

        //结束说话

        @Override
        public void onEndOfSpeech() {
            Logger.print(TAG, "结束说话");
        }

        //结果
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            Log.d(TAG, "----onResult---->" + isLast + "-------->" + recognizerResult.getResultString());
            String text = accumulateResult(recognizerResult);
            // Fragments accumulate on every callback, but only the last one with non-empty text
            // becomes a user message and an agent request, followed by an analytics event.
            if (!TextUtils.isEmpty(text) && isLast) {
                ChatMessage message = new ChatMessage(false, true, "", "", text, "", "");
                adapter.addData(message);
                newMessages.add(message);
                sendTextToNlp(text);
                JSONObject jsonObject = AnalyticsHelper.getInstance(MyApplication.getInstance()).buildVoiceRecord(text, "小辛输出");
                ZhugeSDK.getInstance().track(MyApplication.getInstance(), "语音识别", jsonObject);
            }

        }

        @Override
        public void onError(SpeechError speechError) {
            // Error 14002 gets an extra hint in the log; every error shows the same toast.
            if (speechError.getErrorCode() == 14002) {
                Logger.print(TAG, speechError.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
            } else {
                Logger.print(TAG, speechError.getPlainDescription(true));
            }
            Toast.makeText(RobotChatActivity.this, "识别失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When agent creation fails the gesture is still consumed, but no recording starts.
        if (ensureAiuiAgent()) {

            switch (event.getAction()) {
                // Pressing shows the volume line and starts listening; lifting the finger or a
                // cancelled gesture hides it and stops.
                case MotionEvent.ACTION_DOWN:
                    Logger.print(TAG, "adown--ACTION_DOWN->" + event.getY());
                    voiceHandler.sendEmptyMessage(showVoiceMsg);
                    startListening();


                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    Logger.print(TAG, "adown--ACTION_DOWN->" + event.getY());

                    voiceHandler.sendEmptyMessage(hideVoiceMsg);
                    stopListening();
                    break;


            }


        }
        // Returning true claims the whole gesture, so the UP or CANCEL event that stops recording
        // is delivered to this listener.
        return true;
    }

    @Override
    protected void onDestroy() {
        // History is saved before super.onDestroy and before the speech objects are released; only
        // newMessages is written, so pages loaded from the store are not written again.
        ChatHistoryStore.getInstance(context).saveMessages(newMessages);
        super.onDestroy();
        if (null != aiuiAgent) {
            // The agent gets a stop message before destroy, and the field is cleared so no later
            // ensureAiuiAgent call reuses it.
            AIUIMessage stop = new AIUIMessage(6, 0, 0, null, null);
            aiuiAgent.sendMessage(stop);
            aiuiAgent.destroy();
            aiuiAgent = null;
        }
        if (speechRecognizer != null) {
            // cancel discards any recognition still in progress before the recognizer is
            // destroyed.
            speechRecognizer.cancel();
            speechRecognizer.destroy();

        }
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
            speechSynthesizer.destroy();
        }
    }
}
