/*
 * Lifecycle contract for service parts: each is created and destroyed with the service and
 * refreshed on each poll.
 */
package com.jalnelin.cast.service;

public interface ServiceComponent {

  void onCreate();

  void refresh();

  void onDestroy();
}
