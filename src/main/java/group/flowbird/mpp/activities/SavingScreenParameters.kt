/*
 * Immutable, serializable set of values for the payment-method saving screen: the method to save,
 * its texts and icon, and flags for which options are offered and preset.
 */
package group.flowbird.mpp.activities

import androidx.annotation.DrawableRes
import group.flowbird.mpp.model.models.PaymentMethodModel
import java.io.Serializable

/**
 * Every Boolean defaults to false and buttonLabel to null, so callers must pass only the first
 * five values; serialization also writes the nested PaymentMethodModel.
 */
data class SavingScreenParameters (val paymentMethodModel: PaymentMethodModel, val title:String, val description:String?,
                                   @DrawableRes val paymentMethodIconResId:Int?, val paymentMethodTitle:String?,
                                   val buttonLabel:String?=null,
                                   val isSavingAvailable:Boolean = false,
                                   val isLabelAvailable:Boolean = false,
                                   val isUseForBusinessAvailable:Boolean = false,
                                   val isUseForBusinessIsChecked:Boolean = false,
                                   val isMakeDefaultAvailable:Boolean = false): Serializable
