package com.pelvavex.photosuit.api2;

/**
 * Callback receiving a {@link Result}.
 */
public interface ResultListener<R extends Result> {

  /** Called with the result. */
  void onResult(R result);
}
