/*
 * The circle-creation step where the user writes the circle introduction and hands it to the host
 * activity. A LengthFilter caps the input at MAX_INPUT_NUM characters. Every edit reruns
 * checkValid(false) to restyle the complete button. Tapping complete runs checkValid(true), and
 * only on success does it forward the text through onNextDown and hide the keyboard. The host must
 * implement OnFragmentInteractionListener, or attaching throws.
 */
package com.dradevia.wknews.ui.circle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.circle.OnFragmentInteractionListener;
import com.dradevia.wknews.ui.circle.bean.CircleTransmitData;
import com.dradevia.wknews.ui.fragment.BaseFragment;
import com.dradevia.wknews.util.SoftInputUtils;
import com.dradevia.wknews.util.SpanBuilder;
import com.dradevia.wknews.util.ToastUtil;

public class CircleSetIntroduceFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Inclusive bounds, counted by String.length, on the accepted introduction.
     */
    public static final int MIN_INPUT_NUM = 15;
    public static final int MAX_INPUT_NUM = 100;

    private EditText mInputEt;
    private TextView mCompleteTv;

    private OnFragmentInteractionListener mListener;


    public static CircleSetIntroduceFragment newInstance() {
        return new CircleSetIntroduceFragment();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        TextView introduceTv = (TextView) view.findViewById(R.id.tv_input_circle_introduce);
        String inputIntroduceLabel = context.getResources().getString(R.string.circle_create_set_introduce);
        CharSequence temp = SpanBuilder.of(inputIntroduceLabel).bold().build();
        introduceTv.setText(temp);

        mInputEt = (EditText) view.findViewById(R.id.edit_input_introduce);
        mCompleteTv = (TextView) view.findViewById(R.id.tv_complete);

        mCompleteTv.setOnClickListener(this);

        addWatchListener();
    }

    private void addWatchListener() {
        // The filter cuts input at 100 characters, so the upper bound in checkValid already holds
        // while typing.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_INPUT_NUM)};
        mInputEt.setFilters(filters);
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkValid(false);
            }
        });
    }

    @Override
    public void setData() {
    }

    @Override
    public void requestData(boolean loadMore) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_set_introduce;
    }

    /**
     * 检查输入内容是否合法
     *
     * @param tips 为true时显示提示文字；为false时不显示
     */
    private boolean checkValid(boolean tips) {
        String title = mInputEt.getText().toString();
        // In effect, the text is valid when it is non-empty and 15 to 100 characters long; for
        // example, 14 characters fail and 15 pass.
        if (!TextUtils.isEmpty(title) &&
                (TextUtils.isEmpty(title) || title.length() >= MIN_INPUT_NUM) &&
                (TextUtils.isEmpty(title) || title.length() <= MAX_INPUT_NUM)) {
            mCompleteTv.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange);
        } else {
            mCompleteTv.setBackgroundResource(R.drawable.selector_corner_stroke_slide_orange_shallow);
            if (tips) {
                ToastUtil.show("圈子介绍文字只能在15-100字之间");
            }
            return false;
        }
        return true;
    }

    public void onButtonPressed() {
        if (mListener != null) {
            // The text is sent exactly as typed, with no trimming.
            String interducedText = mInputEt.getText().toString();

            CircleTransmitData data = new CircleTransmitData();
            data.setCircleIntroduce(interducedText);
            mListener.onNextDown(CircleSetIntroduceFragment.class.getSimpleName(), data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any context that is not an OnFragmentInteractionListener throws a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                boolean isAllowNext = checkValid(true);
                if (isAllowNext) {
                    onButtonPressed();
                    // The keyboard is hidden only after a valid submission; a failed check leaves
                    // it open for editing.
                    SoftInputUtils.hideKeyboard(mInputEt, context);
                }
                break;
        }
    }

}
