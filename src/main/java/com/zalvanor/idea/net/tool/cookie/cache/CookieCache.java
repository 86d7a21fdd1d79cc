package com.zalvanor.idea.net.tool.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

/**
 * In-memory cookie store; iterating it yields the cookies it currently holds.
 */
public interface CookieCache extends Iterable<Cookie> {

  /**
   * Add an entire collection of {@link Cookie}s to the cache
   *
   * @param cookies {@link Cookie}s to be added
   */
  void addAll(Collection<Cookie> cookies);

  /**
   * Remove all {@link Cookie}s from the cache
   */
  void clear();
}
