/*
 * OkHttp CookieJar that can also drop all cookies, or only session cookies.
 */
package com.zalvanor.idea.net.tool.cookie;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

  /**
   * 清除Cookie
   */
  void clear();

  /***
   * 清除会话Cookie
   */
  void clearSession();
}
