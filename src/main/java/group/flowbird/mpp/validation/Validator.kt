package group.flowbird.mpp.validation

/**
 * Checks a form or a field, showing the errors it finds.
 */
interface Validator {
    fun validate(): Boolean
}
