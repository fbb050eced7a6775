package group.flowbird.mpp.model.pojo.arrive

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import group.flowbird.mpp.rest.ValidationStep
import kotlinx.parcelize.Parcelize

/**
 * How to get in and out of a garage: its steps in order.
 */
@Parcelize
data class Validation(
    @SerializedName("validation_steps") val validationSteps: List<ValidationStep> = emptyList()
) : Parcelable
