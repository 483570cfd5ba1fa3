package com.wellevel.noone;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
