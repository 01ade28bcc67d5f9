package com.dradevia.wknews.ui.bean;

public class SelectAddress {
}
