// Stand-in for the Samsung Pay SDK's client (a wallet; not available here): reports Samsung Pay not supported unless a
// test calls setStatus; setting it up or updating it does nothing.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class SamsungPay extends SpaySdk {
    private static int status = SPAY_NOT_SUPPORTED;
    private static Bundle statusExtra = Bundle.EMPTY;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {}

    /** For a test: the status (and extra, e.g. "errorReason") every client then reports. */
    public static void setStatus(int value, Bundle extra) {
        status = value;
        statusExtra = extra != null ? extra : Bundle.EMPTY;
    }

    public void getSamsungPayStatus(StatusListener listener) {
        int s = status;
        Bundle extra = new Bundle(statusExtra);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(s, extra));
    }

    public void activateSamsungPay() {}

    public void goToUpdatePage() {}
}
