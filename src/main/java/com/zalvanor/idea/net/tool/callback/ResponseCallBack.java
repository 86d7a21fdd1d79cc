/*
 * Generic callback for one request's lifecycle: start, completion, error, and a typed success
 * result.
 */
package com.zalvanor.idea.net.tool.callback;

public interface ResponseCallBack<T> {

  void onStart();

  void onCompleted();

  void onError(Throwable e);

  void onSuccee(T data);
}
