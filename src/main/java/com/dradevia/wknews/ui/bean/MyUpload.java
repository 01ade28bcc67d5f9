package com.dradevia.wknews.ui.bean;

public class MyUpload {
}
