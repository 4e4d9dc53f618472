package com.gd.gnet;

public final class BuildConfig {

  /**
   * 功能：构造函数
   */
  public BuildConfig() {
  }

  public static final boolean DEBUG = false;
}
