/*
 * Movement method for TextViews: on release it runs the ClickableSpan under the finger, and on
 * press it selects that span. A tap that hits no span is reported on release to the
 * OnLinkClickListener, together with the item given to setLinkClickCallback. Actions other than
 * press and release are passed to Touch.onTouchEvent, and so are taps that hit no span.
 */
package com.dradevia.wknews.ui.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dradevia.wknews.ui.bean.MultipleDynamicItem;

/**
 * 内容字符处理事件监听
 */
public class LinkTouchMethod extends LinkMovementMethod {

    /**
     * 点击非链接区域时的回调
     */
    public interface OnLinkClickListener {

        void onLinkClick(MultipleDynamicItem bean);

    }

    private OnLinkClickListener mListener;
    private MultipleDynamicItem mBean;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll; a tap at x 50 with left padding 10 and scroll 0 maps to layout x 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns the spans that cover the tapped offset; only the first
            // match is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer
                            .getSpanEnd(link[0]));
                }
            } else {
                // The callback fires only on release and only when a listener is set; it receives
                // the stored item, not the span.
                if (action == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onLinkClick(mBean);
                }
                Selection.removeSelection(buffer);
                Touch.onTouchEvent(widget, buffer, event);
                // Returns false for taps that hit no span, even after Touch has handled them, so
                // such touches are not reported as consumed.
                return false;
            }
            return true;
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }

    /**
     * 设置回调接口和记录
     *
     * @param listener
     * @param bean
     */
    public void setLinkClickCallback(OnLinkClickListener listener, MultipleDynamicItem bean) {
        this.mListener = listener;
        this.mBean = bean;
    }

}
