package group.flowbird.mpp.converters

/**
 * Bodies are (de)serialized with only the fields marked @Expose.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class GsonExcludeExpose
