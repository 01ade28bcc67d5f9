package com.dradevia.wknews.ui.bean;

/**
 * 投票(VoteData)中的一个选项
 */
public class VoteDataItem {
}
