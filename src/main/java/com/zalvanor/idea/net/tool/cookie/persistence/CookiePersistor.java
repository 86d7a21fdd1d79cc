package com.zalvanor.idea.net.tool.cookie.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Durable cookie storage. loadAll returns what saveAll wrote, minus anything removed by removeAll
 * or clear.
 */
public interface CookiePersistor {

  /**
   * Load all persisted {@link Cookie}s into memory
   *
   * @return a list of persisted {@link Cookie}s
   */
  List<Cookie> loadAll();

  /**
   * Save all {@link Cookie}s to persistent storage
   *
   * @param cookies the {@link Cookie}s to persist
   */
  void saveAll(Collection<Cookie> cookies);

  /**
   * Remove the specified {@link Cookie}s from persistent storage
   *
   * @param cookies the {@link Cookie}s to remove from storage
   */
  void removeAll(Collection<Cookie> cookies);

  /**
   * Remove all {@link Cookie}s from persistent storage
   */
  void clear();
}
