package com.pelvavex.photosuit.api2;

import com.google.android.gms.common.api.Status;

/**
 * An exception wrapping a {@link Status}.
 *
 * <p>This class provides a message that matches the status code and status message of the wrapped
 * {@link Status}.
 */
public class ApiException extends Exception {

  @Deprecated
  public final Status status;

  public ApiException(Status status) {
    super(messageFor(status));
    this.status = status;
  }

  private static String messageFor(Status status) {
    int statusCode = status.getStatusCode();
    String statusMessage = status.getStatusMessage() != null ? status.getStatusMessage() : "";

    return new StringBuilder(13 + String.valueOf(statusMessage).length())
        .append(statusCode)
        .append(": ")
        .append(statusMessage)
        .toString();
  }

  /**
   * Gets the status code provided by the {@link Status} that caused
   * this exception to be created.
   */
  public int getStatusCode() {
    return status.getStatusCode();
  }

  /**
   * @return The status object provided in the constructor.
   */
  public Status getStatus() {
    return status;
  }
}
