package group.flowbird.mpp.converters

/**
 * The request body is sent as the given text.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PlainTextRequest
