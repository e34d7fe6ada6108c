/*
 * Declares the app's custom Xiaomi push receive permission name as a constant.
 */
package com.alleza.wtexpress;

public final class Manifest {

    public static final class permission {

        public static final String MIPUSH_RECEIVE = "com.alleza.wtexpress.permission.MIPUSH_RECEIVE";
    }
}
