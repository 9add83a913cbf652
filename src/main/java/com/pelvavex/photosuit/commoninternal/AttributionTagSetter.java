package com.pelvavex.photosuit.commoninternal;

/**
 * A client that takes the attribution tag of the context its API was created with.
 */
public interface AttributionTagSetter {

  /**
   * Attribution tags exist from Android 11 (API 30) on.
   */
  void setAttributionTag(String attributionTag);
}
