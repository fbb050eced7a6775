// Stand-in for Facebook's FacebookException (Facebook's server; not available here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) { super(message); }
}
