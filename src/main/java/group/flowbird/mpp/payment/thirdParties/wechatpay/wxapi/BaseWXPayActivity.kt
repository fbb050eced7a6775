package group.flowbird.mpp.payment.thirdParties.wechatpay.wxapi

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import group.flowbird.mpp.ApplicationParkeon
import group.flowbird.mpp.di.FlowbirdRepository
import javax.inject.Inject

/**
 * Where the WeChat app returns after a payment. WeChat Pay does not run here, so there is never a
 * payment to report and the screen closes at once.
 */
open class BaseWXPayActivity : AppCompatActivity() {

    @Inject
    lateinit var flowbirdRepository: FlowbirdRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApplicationParkeon.getRootComponent()?.inject(this)
        finish()
    }
}
