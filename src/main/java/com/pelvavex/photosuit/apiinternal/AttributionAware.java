package com.pelvavex.photosuit.apiinternal;

/**
 * A client that takes the attribution tag of the context its API was created with.
 */
public interface AttributionAware {

  /**
   * Attribution tags exist from Android 11 (API 30) on.
   */
  void setAttributionTag(String attributionTag);
}
