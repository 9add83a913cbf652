package com.pelvavex.photosuit.apiinternal;

/**
 * The connection callbacks and failure listener the {@link GoogleApiManager} builds a client with.
 */
public class ClientCallbacks implements ConnectionCallbacks, ConnectionFailedListener {}
