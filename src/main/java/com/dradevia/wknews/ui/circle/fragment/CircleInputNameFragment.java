/*
 * Collects a circle name, checks it with the server, and either passes it to the host activity or
 * shows the existing circle that already has that name. As the user types, a text watcher restyles
 * the next button. A tap on next validates the text with a prompt, then calls requestData. A good
 * answer goes to the host through onButtonPressed and OnFragmentInteractionListener. An "exists"
 * answer stores the circle in mCircleInfo and shows a card whose follow button onClick toggles
 * through attentionCircle and setAttentionIcon.
 */
package com.dradevia.wknews.ui.circle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dradevia.wknews.R;
import com.dradevia.wknews.user.UserInfoPrefs;
import com.dradevia.wknews.http.Glide.ImageLoader2;
import com.dradevia.wknews.http.retrofit.ApiClient;
import com.dradevia.wknews.http.retrofit.CircleApi;
import com.dradevia.wknews.http.retrofit.observer.ResultObserver;
import com.dradevia.wknews.http.retrofit.scheduler.RxSchedulers;
import com.dradevia.wknews.ui.bean.HttpResult;
import com.dradevia.wknews.ui.circle.OnFragmentInteractionListener;
import com.dradevia.wknews.ui.circle.bean.CheckCircleNameResult;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.dradevia.wknews.ui.circle.bean.CircleTransmitData;
import com.dradevia.wknews.ui.dialog.MessageDialog;
import com.dradevia.wknews.ui.fragment.BaseFragment;
import com.dradevia.wknews.util.SoftInputUtils;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;

public class CircleInputNameFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Both bounds are inclusive and measured in characters of the raw text: a 12-character name
     * passes, 13 fails, and 1 fails against MIN_CIRCLE_NAME.
     */
    public static final int MAX_CIRCLE_NAME = 12;
    public static final int MIN_CIRCLE_NAME = 2;
    private EditText mInputCircleNameEt;
    private TextView mNextTv;
    private OnFragmentInteractionListener mListener;
    private LinearLayout mAddCircleLayout;
    private ImageView mIvCircleAvatar;
    private TextView mTvCircleName;
    private TextView mTvMemberNumber;
    private TextView mTvAddCircle;
    /**
     * Set only when the name check reports an existing circle; while null, taps on the follow
     * button do nothing.
     */
    private CircleInfo mCircleInfo;

    public CircleInputNameFragment() {
        // Required empty public constructor
    }

    public static CircleInputNameFragment newInstance() {
        return new CircleInputNameFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, because onButtonPressed reports to it;
        // any other host makes attaching fail at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        TextView circleInputName = (TextView)rootView.findViewById(R.id.tv_circle_input_name);
        //处理提示文字
        SpanBuilder.Builder builder = SpanBuilder.of(context.getResources().getString(R.string.circle_create_input_circle_name));
        circleInputName.setText(builder.bold().build());
        mInputCircleNameEt = (EditText)rootView.findViewById(R.id.et_input_circle_name);
        mNextTv = (TextView)rootView.findViewById(R.id.tv_go_to_next);
        mNextTv.setOnClickListener(this);
        // Runs after mNextTv is assigned, because every text change calls checkInputValidity,
        // which restyles that view.
        addEditListener();

        //添加圈子区域
        mAddCircleLayout = (LinearLayout)rootView.findViewById(R.id.linear_add_circle);
        mIvCircleAvatar = (ImageView)rootView.findViewById(R.id.iv_circle_avatar);
        mTvCircleName = (TextView)rootView.findViewById(R.id.tv_circle_name);
        mTvMemberNumber = (TextView)rootView.findViewById(R.id.tv_member_number);
        mTvAddCircle = (TextView)rootView.findViewById(R.id.tv_add_circle);
        mTvAddCircle.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a name-check answer arriving after detach skips the hand-off in
        // onButtonPressed.
        mListener = null;
    }

    @Override
    public void setData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The keyboard is hidden only when the fragment becomes hidden; showing it again does not
        // reopen the keyboard.
        if (hidden) {
            SoftInputUtils.hideKeyboard(mInputCircleNameEt,context);
        }
    }

    @Override
    public void requestData(boolean isRefresh) {
        // The name is trimmed before it is sent to the server.
        String circleName = mInputCircleNameEt.getText().toString().trim();
        ApiClient.getService(context).checkCircleName(UserInfoPrefs.getUserInfo(context).getUid(),circleName)
                .compose(this.<CheckCircleNameResult>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.<CheckCircleNameResult>ioToMain())
                .subscribe(new ResultObserver<CheckCircleNameResult>() {
                    @Override
                    protected void onSuccess(CheckCircleNameResult result) {
                        // Only two outcomes act: an ok result moves on to the next step, and an
                        // "exists" result shows that circle with the server's message. Any other
                        // result, and onFailed, leave the user on this screen with no feedback.
                        if (result != null && result.isOk()) {
                            onButtonPressed();
                        } else if (result != null && result.hasExist()) {
                            mCircleInfo = result.getData();
                            showAddCircle(mCircleInfo);
                            ToastUtil.show(result.getDesc());
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {

                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_circle_name;
    }

    private void addEditListener() {
        mInputCircleNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes false so that typing only switches the button style and never shows the
                // length toast.
                checkInputValidity(false);
            }
        });
    }

    /**
     * 检验输入的信息是否符合要求
     * @param showPrompt 是否提示信息
     * @return 输入是否有效
     */
    private boolean checkInputValidity(boolean showPrompt) {
        String name = mInputCircleNameEt.getText().toString();
        boolean isValid = true;
        // Empty text, text of 0 or 1 characters, and text over 12 characters all count as invalid
        // and get the dimmed button background.
        if (TextUtils.isEmpty(name) || (name.length() < MIN_CIRCLE_NAME || name.length() > MAX_CIRCLE_NAME)) {
            isValid =false;
            mNextTv.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange_shallow);
            if (showPrompt) {
                ToastUtil.show("圈子名必须在2-12个字之间");
            }
        } else {
            mNextTv.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
        }
        return isValid;
    }

    /**
     * Sends the untrimmed text, with this class's simple name as the key identifying which step
     * finished.
     */
    public void onButtonPressed() {
        if (mListener != null) {
            CircleTransmitData transmitData = new CircleTransmitData();
            transmitData.setCircleName(mInputCircleNameEt.getText().toString());
            mListener.onNextDown(CircleInputNameFragment.class.getSimpleName(),transmitData);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_to_next:
                // The server check runs only for input that passes the local length rule, which
                // also shows a toast when it fails.
                boolean isValid = checkInputValidity(true);
                if (isValid) {
                    requestData(false);
                }
                break;

            case R.id.tv_add_circle:
                if (mCircleInfo != null) {
                    final String isAttention = mCircleInfo.getIsAttention();
                    final String circleId = mCircleInfo.getId();
                    // "1" means not followed and "2" means followed, matching setAttentionIcon.
                    // Following happens at once, while unfollowing asks for confirmation first. In
                    // both cases the local state and icon change right after the request is sent,
                    // without waiting for its answer.
                    if ("1".equalsIgnoreCase(isAttention)) {
                        attentionCircle(circleId, "2");
                        mCircleInfo.setIsAttention("2");
                        setAttentionIcon("2");
                    } else if ("2".equalsIgnoreCase(isAttention)) {
                        new MessageDialog(context, "","确定不再关注此圈？","取消","确定", new MessageDialog.MessageDialogListener() {
                            @Override
                            public void onConfirm(int time) {
                                attentionCircle(circleId, "1");
                                // The field is checked again because the dialog callback runs
                                // later, after the user confirms.
                                if (mCircleInfo != null) {
                                    mCircleInfo.setIsAttention("1");
                                }
                                setAttentionIcon("1");
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onDismiss() {

                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * 显示添加圈子的状态
     * @param info 圈子信息
     */
    private void showAddCircle(CircleInfo info) {
        mAddCircleLayout.setVisibility(View.VISIBLE);
        if (info != null) {
            String avatar = info.getPath();
            String circleName = info.getTitle();
            String memberNumber = info.getJoins();
            String uid = info.getUid();
            // The circle's owner sees no follow button; everyone else sees it styled from the
            // circle's current status.
            if (UserInfoPrefs.getUserInfo(context).getUid().equalsIgnoreCase(uid)) {
                mTvAddCircle.setVisibility(View.GONE);
            } else {
                mTvAddCircle.setVisibility(View.VISIBLE);
                setAttentionIcon(info.getIsAttention());
            }
            ImageLoader2.getInstance().load2(context,mIvCircleAvatar,avatar);
            mTvCircleName.setText(circleName);
            mTvMemberNumber.setText(memberNumber);
        }
    }

    /**
     * 关注或者取消关注圈子
     * @param circleId 圈子id
     * @param focusStatus 关注状态
     */
    private void attentionCircle(String circleId, String focusStatus) {
        // Both success and non-ok answers show the server's desc text, with a fixed fallback
        // message when the result is null. Failures are silent.
        CircleApi.attention(context, circleId, focusStatus, this.<HttpResult>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ResultObserver<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (result != null && result.isOk()) {
                            String desc = result.getDesc();
                            ToastUtil.show(desc);
                        } else {
                            String desc = (result == null)? "关注失败" : result.getDesc();
                            ToastUtil.show(desc);
                        }
                    }

                    @Override
                    protected void onFailed(Throwable e) {

                    }
                });
    }

    /**
     * Any status other than "1" or "2" leaves the button's current look unchanged.
     */
    private void setAttentionIcon(String isAttention) {
        if ("1".equalsIgnoreCase(isAttention)) {
            mTvAddCircle.setBackgroundResource(R.drawable.shape_circle_stroke_orange_solid_white);
            mTvAddCircle.setText(R.string.add_addention);
            mTvAddCircle.setTextColor(getResources().getColor(R.color.text_yellow));
        } else if ("2".equalsIgnoreCase(isAttention)){
            mTvAddCircle.setBackgroundResource(R.drawable.shape_corner_stroke_gray);
            mTvAddCircle.setText(R.string.has_attention);
            mTvAddCircle.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }
}
