package com.dradevia.wknews.ui.bean;

public class NoticePraiseNews {
}
