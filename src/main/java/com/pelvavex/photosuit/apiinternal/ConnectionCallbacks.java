package com.pelvavex.photosuit.apiinternal;

/**
 * Callbacks a client is built with to report its connection.
 */
public interface ConnectionCallbacks {}
