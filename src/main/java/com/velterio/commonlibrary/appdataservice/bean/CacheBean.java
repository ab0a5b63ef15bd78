/*
 * Holds three mutable int levels, each 0 until set, through getters and setters whose names keep
 * the fields' m prefix.
 */
package com.velterio.commonlibrary.appdataservice.bean;

public class CacheBean {
    private int mBeautifyLevel;
    private int mRedLevel;
    private int mWhiteLevel;

    public int getmBeautifyLevel() {
        return mBeautifyLevel;
    }

    public int getmRedLevel() {
        return mRedLevel;
    }

    public int getmWhiteLevel() {
        return mWhiteLevel;
    }

    public void setmBeautifyLevel(int mBeautifyLevel) {
        this.mBeautifyLevel = mBeautifyLevel;
    }

    public void setmRedLevel(int mRedLevel) {
        this.mRedLevel = mRedLevel;
    }

    public void setmWhiteLevel(int mWhiteLevel) {
        this.mWhiteLevel = mWhiteLevel;
    }
}
