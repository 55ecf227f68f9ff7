package com.facebook.imagepipelinebase;

// AUTO GENERATE
public final class R {
}
