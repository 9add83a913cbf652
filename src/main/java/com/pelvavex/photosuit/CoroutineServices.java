package com.pelvavex.photosuit;

import com.pelvavex.photosuit.coroutines.ExceptionHandler;
import com.pelvavex.photosuit.dispatch.DispatcherFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public final class CoroutineServices {
    public static Iterator exceptionHandlers(){
        try {
            return Arrays.asList(new ExceptionHandler[] {
                    new AndroidExceptionPreHandler() }).iterator();
        } catch(Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }


    }

    public static Iterator dispatcherFactories() {
        try {
            return Arrays.asList(new DispatcherFactory[] {
                    new AndroidDispatcherFactory() }).iterator();
        } catch(Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }


    }
}
