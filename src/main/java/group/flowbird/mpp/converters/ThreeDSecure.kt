package group.flowbird.mpp.converters

/**
 * The response is an order confirmation as JSON, or the 3-D Secure page as text.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ThreeDSecure
