package com.pelvavex.photosuit.apiinternal;

import com.google.android.gms.common.api.Status;

/**
 * Makes the exception a failed call reports from its {@link Status}.
 */
public interface ExceptionMapper {

  Exception getException(Status status);
}
