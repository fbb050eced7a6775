// Stand-in for Facebook's GraphResponse (Facebook's server; not available here): always carries an error.
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) { this.error = error; }

    public FacebookException getError() { return error; }
}
