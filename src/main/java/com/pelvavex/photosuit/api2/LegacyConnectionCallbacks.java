/*
 * Deprecated interface that adds no members to ConnectionCallbacks and only re-exposes it.
 */
package com.pelvavex.photosuit.api2;

import com.pelvavex.photosuit.apiinternal.ConnectionCallbacks;

@Deprecated
public interface LegacyConnectionCallbacks extends ConnectionCallbacks {}
