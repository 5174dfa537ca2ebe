package com.zalvezo.android.dino_bubble_2_offline;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
