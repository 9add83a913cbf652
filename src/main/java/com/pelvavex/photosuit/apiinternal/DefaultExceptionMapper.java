package com.pelvavex.photosuit.apiinternal;

import com.google.android.gms.common.api.Status;
import com.pelvavex.photosuit.api2.StatusApiException;

/**
 * Maps a {@link Status} to a {@link StatusApiException}.
 */
public class DefaultExceptionMapper implements ExceptionMapper {

  @Override
  public Exception getException(Status status) {
    return new StatusApiException(status);
  }
}
