// Stand-in for OkGo 3.x's converter (not served): turns the raw response into the result, on the worker thread.
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
