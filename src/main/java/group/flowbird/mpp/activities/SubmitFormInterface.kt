package group.flowbird.mpp.activities

/**
 * A form that can be submitted from the keyboard's done/enter key.
 */
interface SubmitFormInterface {
    fun submitForm()
}
