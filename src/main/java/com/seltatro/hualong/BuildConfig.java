package com.seltatro.hualong;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
