package com.alleza.mipush;

public final class R {
}
