/*
 * Callback a host implements so a fragment can pass a tag and CircleTransmitData through
 * onNextDown, or ask for the circle sort screen through onJumpCircleSort.
 */
package com.dradevia.wknews.ui.circle;

import com.dradevia.wknews.ui.circle.bean.CircleTransmitData;

/**
 * 切换 图片视频类型 监听
 */
public interface OnFragmentInteractionListener {
    public void onNextDown(String mTag, CircleTransmitData mData);
    public void onJumpCircleSort();
}
