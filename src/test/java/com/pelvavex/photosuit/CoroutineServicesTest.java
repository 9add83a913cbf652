/*
 * Checks that CoroutineServices yields exactly one coroutine exception handler, the Android
 * pre-handler, and exactly one main dispatcher factory, the Android one. Each raw iterator is read
 * once, and hasNext returning false proves nothing follows.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.junit.Test;

public class CoroutineServicesTest {

    @Test
    public void handsOutTheAndroidServices() {
        // next() throws on an empty iterator, so this call also proves a first element exists.
        Iterator handlers = CoroutineServices.exceptionHandlers();
        Object handler = handlers.next();
        assertTrue(handler instanceof CoroutineExceptionHandler);
        assertTrue(handler instanceof AndroidExceptionPreHandler);
        assertFalse(handlers.hasNext());

        Iterator factories = CoroutineServices.dispatcherFactories();
        Object factory = factories.next();
        assertTrue(factory instanceof MainDispatcherFactory);
        assertTrue(factory instanceof AndroidDispatcherFactory);
        assertFalse(factories.hasNext());
    }
}
