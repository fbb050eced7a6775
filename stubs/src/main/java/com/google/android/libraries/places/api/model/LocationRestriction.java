// Stand-in for the Places SDK's LocationRestriction (Google's server; not available here): an area results must lie in.
package com.google.android.libraries.places.api.model;

public interface LocationRestriction {}
