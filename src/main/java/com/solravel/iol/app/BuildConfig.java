package com.solravel.iol.app;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
