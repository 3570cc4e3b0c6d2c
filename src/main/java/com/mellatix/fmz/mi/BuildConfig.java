package com.mellatix.fmz.mi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
