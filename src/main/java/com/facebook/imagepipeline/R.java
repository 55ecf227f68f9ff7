package com.facebook.imagepipeline;

// AUTO GENERATE
public final class R {
}
