/*
 * Unsupported-operation exception carrying a Feature, reported as "Missing " followed by that
 * feature's string form.
 */
package com.pelvavex.photosuit.api2;

import com.google.android.gms.common.Feature;

public final class UnsupportedFeatureException extends UnsupportedOperationException {

  public final Feature feature;

  public UnsupportedFeatureException(Feature feature) {
    this.feature = feature;
  }

  @Override
  public String getMessage() {
    return "Missing " + feature;
  }
}
