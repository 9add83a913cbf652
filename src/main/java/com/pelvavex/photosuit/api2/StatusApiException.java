package com.pelvavex.photosuit.api2;

import com.google.android.gms.common.api.Status;

/** An {@link ApiException} created from a {@link Status}. */
public class StatusApiException extends ApiException {

  public StatusApiException(Status status) {
    super(status);
  }
}
