/*
 * Supplies fixed single-element iterators of kotlinx.coroutines service implementations, the
 * Android exception pre-handler and the Android main dispatcher factory, each constructed directly
 * with new.
 */
package com.pelvavex.photosuit;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public final class CoroutineServices {
    public static Iterator exceptionHandlers(){
        try {
            return Arrays.asList(new CoroutineExceptionHandler[] {
                    new AndroidExceptionPreHandler() }).iterator();
        } catch(Throwable e) {
            // Any failure while constructing the implementation is rethrown as
            // ServiceConfigurationError, the error type java.util.ServiceLoader uses, with the
            // original as its cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }


    }

    public static Iterator dispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[] {
                    new AndroidDispatcherFactory() }).iterator();
        } catch(Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }


    }
}
