package com.pelnotia.callrec;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the hidden com.android.internal.telephony.ITelephony left to the ordinary
 * class path: the app links the project's stand-in (stubs/) as a device would link its own,
 * instead of android-all's copy, which lacks the end-call method the receiver calls.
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
}
