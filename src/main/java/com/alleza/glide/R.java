package com.alleza.glide;

public final class R {
}
