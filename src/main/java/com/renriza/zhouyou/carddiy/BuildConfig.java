package com.renriza.zhouyou.carddiy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
