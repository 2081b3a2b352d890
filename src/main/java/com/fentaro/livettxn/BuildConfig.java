package com.fentaro.livettxn;

public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
