package com.pelvavex.photosuit.apiinternal;

/**
 * Listener a client is built with to report a failed connection.
 */
public interface ConnectionFailedListener {}
