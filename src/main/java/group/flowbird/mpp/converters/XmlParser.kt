package group.flowbird.mpp.converters

/**
 * The XML response is read by the parser of the result class.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class XmlParser
