/*
 * Carries validation settings that Gson parses from the annotated JSON keys and that can pass
 * between Android components as a Parcelable.
 */
package group.flowbird.mpp.rest

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DataValidation (
    @SerializedName(value = "require_license_plate") val require_license_plate : Boolean,
    @SerializedName(value = "validation_steps") val validation_steps : ArrayList<ValidationStep> = arrayListOf(),
    @SerializedName(value = "steps_html") val stepsHtml : String

) : Parcelable
