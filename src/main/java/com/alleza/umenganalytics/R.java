package com.alleza.umenganalytics;

public final class R {
}
