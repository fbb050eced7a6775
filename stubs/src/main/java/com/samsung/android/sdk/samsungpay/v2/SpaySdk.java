// Stand-in for the Samsung Pay SDK's SpaySdk (a wallet; not available here): status codes and card brands.
package com.samsung.android.sdk.samsungpay.v2;

public class SpaySdk {
    public static final int SPAY_NOT_SUPPORTED = 0, SPAY_NOT_READY = 1, SPAY_READY = 2;
    public static final String PARTNER_SERVICE_TYPE = "PartnerServiceType";

    public enum ServiceType { INAPP_PAYMENT }

    public enum Brand { AMERICANEXPRESS, MASTERCARD, VISA, DISCOVER, CHINAUNIONPAY, UNKNOWN_CARD }
}
