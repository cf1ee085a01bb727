// Stand-in for the platform's hidden telephony interface com.android.internal.telephony.ITelephony:
// only a(), the end-call method the app calls, is declared. The device's telephony service would
// implement it; this project holds no implementation, so no call is ever ended.
package com.android.internal.telephony;

public interface ITelephony {
    boolean a();
}
