package com.elvivo.xiyou2.guopan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
