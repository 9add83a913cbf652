package com.pelvavex.photosuit.api2;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends Result> {

    /** Callback for {@link PendingResult}. */
    public interface StatusCallback {
        /**
         * Called with the {@link Status} of the result.
         */
        void onStatus(Status status);
    }
}
