/*
 * A fixed array of seven color resource ids read by index, so valid indexes run from 0 to 6.
 */
package com.dradevia.wknews.util;

import com.dradevia.wknews.R;

/**
 * 话题标签随机使用的文字颜色
 */
public class ResourceIds {
    public static final int[] resourceIds = {
            R.color.orange,
            R.color.blue,
            R.color.text_yellow,
            R.color.text_black,
            R.color.text_tab,
            R.color.category_tab_text,
            R.color.text_gray
    };
}
