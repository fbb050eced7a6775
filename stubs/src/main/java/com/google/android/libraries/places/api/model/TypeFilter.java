// Stand-in for the Places SDK's TypeFilter (Google's server; not available here): the kind of place searched for.
package com.google.android.libraries.places.api.model;

public enum TypeFilter { ADDRESS }
