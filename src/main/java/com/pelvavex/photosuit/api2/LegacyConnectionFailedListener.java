/*
 * Deprecated interface that adds no members to ConnectionFailedListener and only re-exposes it.
 */
package com.pelvavex.photosuit.api2;

import com.pelvavex.photosuit.apiinternal.ConnectionFailedListener;

@Deprecated
public interface LegacyConnectionFailedListener extends ConnectionFailedListener {}
