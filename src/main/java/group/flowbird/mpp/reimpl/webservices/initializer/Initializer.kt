package group.flowbird.mpp.reimpl.webservices.initializer

/**
 * Builds a business object of type [T] from a source of type [S], e.g. a parsed XML document.
 */
interface Initializer<T, S> {
    fun initBusinessObject(source: S?): T
}
