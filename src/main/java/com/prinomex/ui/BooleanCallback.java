/*
 * Callback that reports a single yes-or-no outcome to the caller.
 */
package com.prinomex.ui;

/**
 * 定义用户返回通用回调函数
 */
public interface BooleanCallback {
    void onResult(boolean isOk);
}
