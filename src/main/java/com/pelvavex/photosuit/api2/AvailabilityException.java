/*
 * Holds a map of connection results keyed by API and builds its message only when asked. The
 * message has one "name: result" part per entry, joined by "; ", after a sentence saying whether
 * none or some of the APIs were available.
 */
package com.pelvavex.photosuit.api2;

import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.pelvavex.photosuit.apiinternal.ApiKey;
import androidx.collection.ArrayMap;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;

/**
 * An {@code Exception} containing multiple {@link ConnectionResult} objects, keyed by the API
 * they belong to.
 */
public class AvailabilityException extends Exception {

  public final ArrayMap<ApiKey<?>, ConnectionResult> connectionResults;

  public AvailabilityException(ArrayMap<ApiKey<?>, ConnectionResult> task) {
    this.connectionResults = task;
  }

  public String getMessage() {
    ArrayList<String> list = new ArrayList<>();
    // Starts true and stays true only if every result fails, so an empty map also gives the "None"
    // sentence followed by an empty list.
    boolean allUnavailable = true;
    for (ApiKey<?> key : this.connectionResults.keySet()) {
      ConnectionResult connectionResult = this.connectionResults.get(key);
      // A key mapped to a null result makes getMessage throw instead of printing it.
      Preconditions.checkNotNull(connectionResult);
      boolean unavailable = !connectionResult.isSuccess();
      allUnavailable &= unavailable;
      String message = key.getApiName();
      String valueOf = String.valueOf(connectionResult);
      int length = String.valueOf(message).length();
      int length2 = valueOf.length();
      StringBuilder sb = new StringBuilder(length + 2 + length2);
      sb.append(message);
      sb.append(": ");
      sb.append(valueOf);
      list.add(sb.toString());
    }
    StringBuilder sb2 = new StringBuilder();
    if (allUnavailable) {
      sb2.append("None of the queried APIs are available. ");
    } else {
      sb2.append("Some of the queried APIs are unavailable. ");
    }
    sb2.append(TextUtils.join("; ", list));
    return sb2.toString();
  }
}
