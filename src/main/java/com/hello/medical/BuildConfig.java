package com.hello.medical;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
