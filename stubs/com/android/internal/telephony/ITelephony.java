// Compile-time stand-in for the platform's hidden ITelephony interface, holding the one member that
// CallOutgoing calls. At run time the platform's own class is used.
package com.android.internal.telephony;

public interface ITelephony {
    void showDialpad(boolean show);
}
