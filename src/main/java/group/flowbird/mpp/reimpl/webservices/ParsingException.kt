/*
 * Wraps any failure that occurs while parsing a back-end XML document.
 */
package group.flowbird.mpp.reimpl.webservices

class ParsingException(message: String?, cause: Throwable? = null) : Exception(message, cause)
