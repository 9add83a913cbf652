package com.pelvavex.photosuit.api2;

import com.google.android.gms.common.api.Status;

/**
 * Base interface for results carrying a status.
 *
 */
public interface Result {

  /** Return the status of this result. */
  Status getStatus();

}
