// Stand-in for the Places SDK's LocationBias (Google's server; not available here): an area results should favour.
package com.google.android.libraries.places.api.model;

public interface LocationBias {}
