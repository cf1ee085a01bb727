package com.pelnotia.callrec;

import android.content.Context;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Robolectric, with the hidden com.android.internal.telephony.ITelephony left to the ordinary
 * class path: the app links the project's stand-in (stubs/) as a device would link its own,
 * instead of android-all's copy, which lacks the end-call method the receiver calls. As on a
 * host, there is no telephony service: getITelephony() finds no "phone" binder and is null.
 */
public class CallRecTestRunner extends RobolectricTestRunner {
    public CallRecTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("com.android.internal.telephony.ITelephony")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return NoTelephonyService.class;
    }

    public static class NoTelephonyService extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            ShadowServiceManager.setServiceAvailability(Context.TELEPHONY_SERVICE, false);
            super.beforeTest(method);
        }
    }
}
