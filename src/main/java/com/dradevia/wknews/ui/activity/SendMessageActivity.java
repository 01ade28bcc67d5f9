/*
 * Shows a private message thread with one other user and lets the current user reply with text and
 * up to nine images, block or unblock that user, or send the attention request. start() passes the
 * other user's uid and nickname as extras. onCreate reads them, builds the adapter around the
 * shared messages list and posts the first page request, whose reply goes to
 * SendMessageDataCallback. Picked images come back through onActivityResult and are compressed off
 * the main thread before SendMessageListConsumer receives them; each compression subscription
 * stays in compressions until onDestroy. updateHeader switches the header and block labels from
 * friendFlag and blockFlag, so both must be set before it runs.
 */
package com.dradevia.wknews.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradevia.wknews.R;
import com.dradevia.wknews.http.request.FansApi;
import com.dradevia.wknews.ui.adapter.MessageAdapter;
import com.dradevia.wknews.ui.bean.Message;
import com.dradevia.wknews.ui.compressor.ImageCompressor;
import com.dradevia.wknews.ui.supports.imageselector.GlideLoader;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.util.Logger;
import com.dradevia.wknews.util.UuidStore;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendMessageActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Built once in setupRecyclerView around the messages list; any later call only refreshes it.
     */
    MessageAdapter messageAdapter;
    /**
     * Sent as the "p" parameter; as an int field it starts at 0, so the first request from
     * onCreate asks for page 0, while the thread list screen starts at 1.
     */
    int page;
    private RecyclerView recyclerView;
    private ImageView titleLeftButton;
    private TextView titleMiddleView;
    EditText editText;
    private TextView sendButton;
    TextView messageBlockText;
    private LinearLayout messageBlock;
    private LinearLayout attentionLayout;
    TextView titleRightButton;
    private ImageView imageSelectorButton;
    private String uniqueId;
    /**
     * Collects every image compression subscription so onDestroy can cancel any still running and
     * none reaches a destroyed activity.
     */
    private final CompositeDisposable compressions = new CompositeDisposable();


    public SendMessageActivity() {
    }

    /**
     * The uid passed as fromUid becomes recipientUid in onCreate, so the person who wrote is the
     * one replies go to; the extra keys must match the ones read there.
     */
    public static void start(Context context, String fromUid, String nickname) {
        Intent starter = new Intent(context, SendMessageActivity.class);
        starter.putExtra("fromUid", fromUid);
        starter.putExtra("nickname", nickname);
        context.startActivity(starter);
    }

    /**
     * Both are compared with "1" in updateHeader, which throws if either is still null; friendFlag
     * is also passed with the attention request.
     */
    String friendFlag;
    String blockFlag;
    /** 发送消息时携带的图片 */
    ArrayList<String> selectedImagePaths = new ArrayList<>();
    /** 上传到服务器的图片 */
    List<String> uploadImagePaths = new ArrayList<>();

    /**
     * onCreate replaces these defaults with the intent extras, which are null when the extras are
     * absent.
     */
    private String recipientUid = "";
    private String nickname = "";

    /**
     * The adapter holds this same list instance, so changes to it show after a notify call on the
     * adapter.
     */
    private List<Message> messages = new ArrayList<Message>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_message;
    }

    @Override
    protected void initView() {
        findViews();
    }

    private void findViews() {
        findViewById(R.id.title_fragment_bg).setBackgroundColor(context.getResources().getColor(R.color.white));
        titleLeftButton = (ImageView)findViewById(R.id.title_left);
        titleLeftButton.setOnClickListener(this);
        titleMiddleView = (TextView)findViewById(R.id.title_middle);
        titleRightButton = (TextView) findViewById(R.id.title_right_text);
        titleRightButton.setOnClickListener(this);
        messageBlock = (LinearLayout) findViewById(R.id.message_block);
        imageSelectorButton = (ImageView)findViewById(R.id.image_selector);
        imageSelectorButton.setOnClickListener(this);
        editText = (EditText)findViewById(R.id.edit);
        sendButton = (TextView)findViewById(R.id.send_text);
        sendButton.setOnClickListener(this);
        messageBlock = (LinearLayout)findViewById(R.id.message_block);
        messageBlockText = (TextView)findViewById(R.id.message_block_text);
        messageBlock.setOnClickListener(this);
        attentionLayout = (LinearLayout)findViewById(R.id.message_attention);
        attentionLayout.setOnClickListener(this);
        attentionLayout = (LinearLayout)findViewById(R.id.message_attention);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Turning the list by 180 degrees draws adapter position 0 at the bottom and stacks later
        // positions upward, as in a chat view; the load-more row at the end of the adapter
        // therefore appears at the top.
        recyclerView.setRotation(180);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void initData() {

    }

    private void openImageSelector() {
        // The selector returns at most 9 paths, opens with the current selectedImagePaths ticked,
        // offers the camera, and reports back under request code 1000, the value onActivityResult
        // checks.
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.blue))
                .titleBgColor(getResources().getColor(R.color.titleBg))
                .titleSubmitTextColor(getResources().getColor(R.color.text_black))
                .titleTextColor(getResources().getColor(R.color.text_black))
                .mutiSelectMaxSize(9)
                .pathList(selectedImagePaths)
                .showCamera()
                .requestCode(1000)
                .build();
        ImageSelector.open(this, imageConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uniqueId = UuidStore.getUuid();
        recipientUid = getIntent().getStringExtra("fromUid");
        nickname = getIntent().getStringExtra("nickname");
        // titleMiddleView is only assigned in findViews, which initView calls, so that must have
        // run before this line.
        titleMiddleView.setText(nickname);
        setupRecyclerView();
        requestData(false);
    }

    private void setupRecyclerView() {
        // The first call wires image clicks, the load-more row and its listener, then attaches the
        // adapter; later calls only ask the existing adapter to rebind.
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(context, messages, nickname);
            messageAdapter.setOnImageClickListener(new SendMessageImageClickListener(this));
            messageAdapter.setLoadMoreView(new SendMessageLoadMoreView(this));
            messageAdapter.setOnLoadMoreListener(new SendMessageLoadMoreListener(this));
            recyclerView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The send button calls this only for non-blank text; SendMessageListConsumer calls it once the
     * picked images are compressed, whatever the text. The text goes out untrimmed.
     */
    final void sendMessage(boolean showDialog) {
        Map<String, String> hashMap = new HashMap<>();
        // The sender is the logged-in user from UserInfoPrefs and re_uid the other side of the
        // thread; toggleBlock and requestData send the same pair.
        hashMap.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        hashMap.put("re_uid", recipientUid);
        hashMap.put("content", editText.getText().toString());
        // Images are added only when compression produced paths; they go as one JSON string, so
        // two paths become a single "img" value holding both.
        if (uploadImagePaths.size() > 0) {
            hashMap.put("img", gson.toJson(uploadImagePaths));
        }
        requestManager.post("https://api.portal.example?m=mobile&c=msgapi&a=add_msg", hashMap, showDialog, new SendMessageSendCallback(this));
    }

    /**
     * Carries only the two uids and no wanted block state; SendMessageBlockCallback handles the
     * reply.
     */
    private void toggleBlock(boolean showDialog) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        hashMap.put("re_uid", recipientUid);
        requestManager.post("https://api.portal.example?m=mobile&c=msgapi&a=leavemsg_flag", hashMap, showDialog, new SendMessageBlockCallback(this));
    }

    @Override
    protected void requestData(boolean showDialog) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", UserInfoPrefs.getUserInfo(context).getUid());
        hashMap.put("re_uid", recipientUid);
        hashMap.put("p", page+"");
        Log.e("SendMessageActivity", "uid: " + UserInfoPrefs.getUserInfo(context).getUid() + "re_uid: " + recipientUid + "page: " + page);
        requestManager.post("https://api.portal.example?m=mobile&c=msgapi&a=leavemsg_one_list", hashMap, showDialog, new SendMessageDataCallback(this));
    }

    final void updateHeader() {
        // When friendFlag is "1" layout_header_send is hidden and the title-bar text button shown;
        // any other value does the reverse, so only one of the two is visible.
        if (friendFlag.equals("1")) {
            findViewById(R.id.layout_header_send).setVisibility(View.GONE);
            titleRightButton.setVisibility(View.VISIBLE);
        } else  {
            findViewById(R.id.layout_header_send).setVisibility(View.VISIBLE);
            titleRightButton.setVisibility(View.GONE);
        }
        String blockString;
        // "1" shows the label offering to block this person, any other value the label offering to
        // undo the block; the header and the title bar always show the same text.
        if (blockFlag.equals("1")) {
            blockString = "屏蔽此人";
        } else {
            blockString = "取消屏蔽";
        }
        messageBlockText.setText(blockString);
        titleRightButton.setText(blockString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the selector opened with request code 1000 are handled; a cancelled pick
        // or a null intent leaves the previous selection as it was.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    // The new result replaces the old selection rather than adding to it, so
                    // reopening the selector ticks exactly these paths.
                    selectedImagePaths.clear();
                    selectedImagePaths.addAll(list);
                    for (int i = 0; i < selectedImagePaths.size(); i++) {
                        Logger.log("SendMessageActivity", "onActivityResult: " + selectedImagePaths.get(i));
                    }

                    // All picked files go into one compression run, so three picks yield one list
                    // of three files; an empty result starts nothing.
                    if (selectedImagePaths.size() > 0) {
                        final List<File> files = new ArrayList<>();
                        for (String s : selectedImagePaths) {
                            files.add(new File(s));
                        }

                        uploadImages(files);
                    }
                }
            }
        }
    }

    private void uploadImages(List<File> files) {
        // Compression runs on the io scheduler and both consumers run on the main thread, where
        // they may touch views; the subscription is kept in compressions for disposal.
        compressions.add(ImageCompressor.getInstance(this)
                .compressFiles(files)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendMessageListConsumer(this),
                        new SendMessageErrorConsumer(this)));
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no compression result is delivered while the activity
        // is being torn down.
        compressions.dispose();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right_text:
            case R.id.message_block_text:
            case R.id.message_block:
                toggleBlock(true);
                break;
            case R.id.send_text:
                // The trim applies only to this check, so whitespace-only input such as "   " is
                // refused with a toast.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    sendMessage(true);
                }
                break;
            case R.id.message_attention:
                // Passes the current uid, uniqueId, recipientUid, an empty fifth argument and
                // friendFlag to attentionRequest.
                attentionRequest.updateFans(true, UserInfoPrefs.getUserInfo(context).getUid(), uniqueId, recipientUid, "", friendFlag);
                break;
            case R.id.image_selector:
                openImageSelector();
                break;
        }
    }

    /**
     * Field initializers run when the activity object is built, so this exists before any click
     * reaches onClick; the activity fills both constructor arguments.
     */
    FansApi attentionRequest = new SendMessageFocusCallback(this, this);

}
