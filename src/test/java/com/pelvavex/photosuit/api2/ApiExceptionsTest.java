/*
 * Checks the text of three exception types: one built from a Status, one from a map of API keys to
 * ConnectionResult values, and one from a missing Feature. Each test builds the exception directly
 * and compares getMessage, so the exact wording is pinned down.
 */
package com.pelvavex.photosuit.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.collection.ArrayMap;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.pelvavex.photosuit.apiinternal.ApiKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiExceptionsTest {

  @Test
  public void apiExceptionReadsCodeAndMessage() {
    // The message is the status code, a colon and a space, then the status message, and both
    // exception classes are expected to format it the same way.
    assertEquals("8: boom", new StatusApiException(new Status(8, "boom")).getMessage());
    // A Status made without a message still gives the colon and space, with nothing after them.
    assertEquals("15: ", new ApiException(new Status(15)).getMessage());
  }

  @Test
  public void availabilityExceptionTellsNoneFromSome() {
    ConnectionResult missing = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
    ArrayMap<ApiKey<?>, ConnectionResult> results = new ArrayMap<>();
    results.put(ApiKey.create(new Api("Photos", null), null, null), missing);
    // When every entry fails, the message opens with "None of the queried APIs are available." and
    // names each API with its result.
    assertEquals("None of the queried APIs are available. Photos: " + missing,
        new AvailabilityException(results).getMessage());

    // One successful entry switches the wording to "Some ...". The entries are then checked with
    // contains, so the test does not depend on the map's order.
    results.put(ApiKey.create(new Api("Maps", null), null, null), ConnectionResult.RESULT_SUCCESS);
    String message = new AvailabilityException(results).getMessage();
    assertTrue(message, message.startsWith("Some of the queried APIs are unavailable. "));
    assertTrue(message, message.contains("Photos: " + missing));
    assertTrue(message, message.contains("Maps: " + ConnectionResult.RESULT_SUCCESS));
  }

  @Test
  public void unsupportedFeatureExceptionNamesTheFeature() {
    Feature feature = new Feature("photos", 2L);
    assertEquals("Missing " + feature, new UnsupportedFeatureException(feature).getMessage());
  }
}
