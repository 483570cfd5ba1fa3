package com.wellevel.noone.zuixin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
