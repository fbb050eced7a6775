/*
 * Relays a ResultReceiver result to whichever Receiver is currently set, on the thread of the
 * given Handler.
 */
package group.flowbird.mpp.translation

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * Passes the result of TranslationService to the screen waiting for it.
 */
class TranslationsResultReceiver(handler: Handler) : ResultReceiver(handler) {

    private var receiver: Receiver? = null

    interface Receiver {
        fun onReceiveResult(resultCode: Int, resultData: Bundle?)
    }

    fun setReceiver(receiver: Receiver?) {
        this.receiver = receiver
    }

    /**
     * Results that arrive while no receiver is set, for example after setReceiver(null), are
     * dropped.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        receiver?.onReceiveResult(resultCode, resultData)
    }
}
