package com.pelvavex.photosuit.apiinternal;

import android.content.Context;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.pelvavex.photosuit.api2.Api.AnyClient;
import com.pelvavex.photosuit.api2.Api.Connection;
import com.pelvavex.photosuit.api2.GoogleApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps one client per {@link ApiKey} and runs the calls of every {@link GoogleApi} on it.
 */
public class GoogleApiManager {

  private static GoogleApiManager instance;

  public final Looper looper;
  public final Map<ApiKey<?>, Connection> clients = new ConcurrentHashMap<>();
  private final AtomicInteger clientIds = new AtomicInteger();

  private GoogleApiManager(Context context) {
    this.looper = context.getMainLooper();
  }

  public static synchronized GoogleApiManager getInstance(Context context) {
    if (instance == null) {
      instance = new GoogleApiManager(context.getApplicationContext());
    }
    return instance;
  }

  public int nextClientId() {
    return clientIds.getAndIncrement();
  }

  /** Builds the client of the api, unless one is kept for its key already, and returns it. */
  public synchronized Connection registerApi(GoogleApi api) {
    Connection client = clients.get(api.getApiKey());
    if (client == null) {
      client = api.buildApiClient(looper, new ClientCallbacks());
      clients.put(api.getApiKey(), client);
    }
    return client;
  }

  /** Runs the call on the api's client; a failed call completes the source through the mapper. */
  @SuppressWarnings("unchecked")
  public <A extends AnyClient, TResult> void execute(GoogleApi api, int operate,
      TaskApiCall<A, TResult> call, TaskCompletionSource<TResult> source, ExceptionMapper mapper) {
    A client = (A) registerApi(api);
    try {
      call.doExecute(client, source);
    } catch (RemoteException e) {
      source.trySetException(mapper.getException(new Status(CommonStatusCodes.REMOTE_EXCEPTION,
          e.getClass().getSimpleName() + ": " + e.getLocalizedMessage())));
    }
  }
}
