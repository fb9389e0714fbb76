package com.rentalia.saverbattery;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
