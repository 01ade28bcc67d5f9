/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the field when a touch is released over that icon. initClearIcon registers the view as
 * its own focus and text listener. onFocusChange and onTextChanged then decide visibility by
 * putting the icon into, or taking it out of, the right compound-drawable slot. onTouchEvent
 * checks that same slot.
 */
package com.dradevia.wknews.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dradevia.wknews.R;

/**
 * 带清除按钮的EditText
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher{
    private Drawable clearIcon;// 右侧的清除按钮
    /**
     * Last focus state from onFocusChange. It lets onTextChanged ignore text changes made while
     * the view is unfocused.
     */
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        clearIcon = getCompoundDrawables()[2];// 先获取EditText右侧的图标，没有则使用自定义的图标
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.icon_clear);
        }
        // Bounds are needed because setCompoundDrawables draws a drawable with its own bounds,
        // unlike the WithIntrinsicBounds variant.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);// 清除按钮默认不可见
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 抬起时若落在右侧清除图标区域内则清空文本
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The right slot is null while the icon is hidden, so taps there do nothing at that
            // time.
            if (getCompoundDrawables()[2] != null) {
                // 点击了修改（删除）图标
                boolean isClean = (event.getX() > (getWidth()  - getTotalPaddingRight()))
                                  && (event.getX() < ((getWidth() - getPaddingRight())));

                if (isClean) {
                    // Clearing fires onTextChanged, which hides the icon while focused. The event
                    // still reaches super afterwards.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 实现焦点改变的监听
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused=hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     *
     * @param visible 是否显示
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right=visible?clearIcon:null;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],right, getCompoundDrawables()[3]);
    }

    /**
     * 当EditText改变时调用
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(focused){
            setClearIconVisible(s.length() > 0);
        }
    }

    /**
     * 当输入前、后调用
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
