package com.facebook.fbcore;

// AUTO GENERATE
public final class R {
}
