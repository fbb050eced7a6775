package group.flowbird.mpp.reimpl

import java.io.Serializable

/**
 * A name/value pair that survives a Bundle, e.g. one field of a card form.
 */
data class SerializablePair(val first: String?, val second: String?) : Serializable
