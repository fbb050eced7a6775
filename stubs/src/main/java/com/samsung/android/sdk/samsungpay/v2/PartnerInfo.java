// Stand-in for the Samsung Pay SDK's PartnerInfo (a wallet; not available here): the merchant's service id, unused by the stand-in.
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public class PartnerInfo {
    public PartnerInfo(String serviceId, Bundle data) {}
}
