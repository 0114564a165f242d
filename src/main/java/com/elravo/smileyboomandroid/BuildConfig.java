package com.elravo.smileyboomandroid;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
