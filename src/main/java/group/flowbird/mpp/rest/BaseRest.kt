package group.flowbird.mpp.rest

/**
 * Filled with String.format; token "abc" gives "Bearer abc".
 */
const val BEARER_AUTH_FORMAT = "Bearer %s"
const val BASIC_AUTH_FORMAT = "Basic %s"
const val UNION_PAY_URL_LAST_CONTENT = "/tm/td.gov.hk/unionpay/"
const val SIMPLE_PAY_URL = "http://payments.example/payment/cc3dsecure/redirect/%s/europe"
