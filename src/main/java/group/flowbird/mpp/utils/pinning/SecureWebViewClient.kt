package group.flowbird.mpp.utils.pinning

import group.flowbird.mpp.interfaces.BankingCardWebViewClient
import group.flowbird.mpp.listeners.ScreenManager
import group.flowbird.mpp.model.card.PaymentProvider
import group.flowbird.mpp.payments.DataProcessJSI
import okhttp3.OkHttpClient

/**
 * Card-form client for a PSP with certificate pinning on: its requests go through the pinned
 * [okHttpClient] (see Config.createSecureOkHttpClient).
 */
class SecureWebViewClient(
    okHttpClient: OkHttpClient,
    paymentProvider: PaymentProvider,
    bankingCardProcessingListener: BankingCardProcessingListener,
    javascriptInterface: DataProcessJSI?,
    screenManager: ScreenManager?
) : BankingCardWebViewClient(okHttpClient, paymentProvider, bankingCardProcessingListener, javascriptInterface, screenManager)
