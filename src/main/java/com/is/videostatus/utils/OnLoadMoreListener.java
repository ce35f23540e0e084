/*
 * A single callback that takes nothing and returns nothing; the caller decides when to invoke
 * onLoad.
 */
package com.is.videostatus.utils;

public interface OnLoadMoreListener {
    void onLoad();
}
