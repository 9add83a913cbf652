/*
 * Two keys are equal when their api, options and attribution tag each compare equal, nulls
 * included; Api defines no equals of its own, so the same api object is needed. Keys are made only
 * through create.
 */
package com.pelvavex.photosuit.apiinternal;

import com.pelvavex.photosuit.api2.Api;
import com.pelvavex.photosuit.api2.Api.ApiOptions;

import java.util.Arrays;

/**
 * Identifies an API together with its options and attribution tag.
 */
public final class ApiKey<O extends ApiOptions> {

  public final Api api;
  public final O options;
  public final String attributionTag;

  private ApiKey(Api api, O options, String attributionTag) {
    this.api = api;
    this.options = options;
    this.attributionTag = attributionTag;
  }

  public static <O extends ApiOptions> ApiKey<O> create(Api api, O options, String attributionTag) {
    return new ApiKey<>(api, options, attributionTag);
  }

  public String getApiName() {
    return api.name;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ApiKey)) {
      return false;
    }
    ApiKey<?> other = (ApiKey<?>) o;
    return Arrays.equals(new Object[] {api, options, attributionTag},
        new Object[] {other.api, other.options, other.attributionTag});
  }

  @Override
  public int hashCode() {
    // Uses the same three values as equals, so equal keys hash alike, as the client map needs.
    return Arrays.hashCode(new Object[] {api, options, attributionTag});
  }
}
