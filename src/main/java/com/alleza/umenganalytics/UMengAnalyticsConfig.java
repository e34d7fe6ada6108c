/*
 * Configures Umeng analytics: debug output follows the flag, and automatic activity duration
 * tracking is turned off.
 */
package com.alleza.umenganalytics;

import com.umeng.analytics.MobclickAgent;

public class UMengAnalyticsConfig {
    public static void init(boolean DEBUG) {
        // 正式版本设置为false
        //设置app运行过程中，是否允许sdk输出调试运行信息，sdk默认输出的调试信息，包括错误和警告。
        MobclickAgent.setDebugMode(DEBUG);
        //设置SDK的页面采集和session管理方式
        MobclickAgent.openActivityDurationTrack(false);
    }
}
