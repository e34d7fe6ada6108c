/*
 * Wraps android.util.Log so that each call writes only while BaseApplication.debugMode is true and
 * otherwise does nothing. Overloads log one message, each key and value of a map, or each element
 * of a list.
 */
package com.drasalin.common;

import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * LOG 日志
 */
public class ZLog {

	public static void d( String tag  ,   String msg) {
		if(BaseApplication.debugMode){
			Log.d(tag, msg);
		}
	}
	public static void e( String tag  ,   String msg) {
		if(BaseApplication.debugMode){
			Log.e(tag, msg);
		}
	}
	public static void e( String tag  ,   String msg  , Throwable  e) {
		if(BaseApplication.debugMode){
			Log.e(tag, msg , e);
		}
	}
	public static void v( String tag  ,   String msg) {
		if(BaseApplication.debugMode){
			Log.v(tag, msg);
		}
	}
	public static void w( String tag  ,   String msg) {
		if(BaseApplication.debugMode){
			Log.w(tag, msg);
		}
	}
	public static void i( String tag  ,   String msg) {
		if(BaseApplication.debugMode){
			Log.i(tag, msg);
		}
	}
	public static void d( String tag  ,  Map<String , String> paraMap) {
		if(BaseApplication.debugMode){

	        // Key and value go out as two separate entries under one tag, so readers pair them by
	        // order, which follows the map's iteration order.
	        for (Map.Entry<String, String> entry : paraMap.entrySet()) {  
	            String key = entry.getKey();
				// A null value is logged as "null"; a null map fails at entrySet(), only when
				// debugMode is on.
				String value = String.valueOf(entry.getValue());
	        	Log.d(tag, key);
	        	Log.d(tag, value);
	        }  
		}
	}
	/**
	 * 打印链表中的每一个元素
	 * @param tag
	 * @param list
	 */
	public static void d( String tag  ,  List<String> list) {
		if(BaseApplication.debugMode){
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				// The cast is needed because the Iterator is raw; a null list fails at iterator()
				// only in debug mode.
				String str = (String) iter.next();
				Log.d(tag , str);
			}  
		}
	}
	/**
	 * 统一以一个TAG打印信息
	 */
	public static void dZheng( String  msg) {
		// These three helpers differ only in their fixed tag.
		if(BaseApplication.debugMode) {
			Log.d( "alpha" , msg);
		}
	}
	public static void dLin( String  msg) {
		if(BaseApplication.debugMode) {
		Log.d( "bravo" , msg);
		}
	}
	public static void dWu( String  msg) {
		if(BaseApplication.debugMode) {
			Log.d( "charlie" , msg);
		}
	}
}
