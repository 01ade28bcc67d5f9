package com.dradevia.wknews.ui.bean;

/**
 * 只有 code 和 desc 的返回结果,与 HttpResult 相同。
 */
public class BaseMode extends HttpResult {
}
