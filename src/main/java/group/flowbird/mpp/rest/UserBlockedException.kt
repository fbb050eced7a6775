package group.flowbird.mpp.rest

import java.io.IOException

/**
 * Thrown from the OkHttp interceptors when the back-end answers 403: the account is blocked.
 * An IOException, so it reaches the caller's onFailure instead of killing OkHttp's thread.
 */
class UserBlockedException(message: String) : IOException(message)
