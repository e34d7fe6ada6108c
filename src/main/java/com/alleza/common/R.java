package com.alleza.common;

public final class R {
}
