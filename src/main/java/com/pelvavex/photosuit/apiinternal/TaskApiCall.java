package com.pelvavex.photosuit.apiinternal;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.pelvavex.photosuit.api2.Api.AnyClient;

/**
 * A call run on the client of an API; it completes the given source with its result.
 */
public abstract class TaskApiCall<A extends AnyClient, TResult> {

  protected abstract void doExecute(A client, TaskCompletionSource<TResult> source)
      throws RemoteException;
}
