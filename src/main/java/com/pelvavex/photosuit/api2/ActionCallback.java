package com.pelvavex.photosuit.api2;

/**
 * Callback without arguments.
 */
public interface ActionCallback {

  void run();
}
