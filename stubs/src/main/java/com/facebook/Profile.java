// Stand-in for Facebook's Profile (Facebook's server; not available here): there is never a current profile.
package com.facebook;

public final class Profile {
    private final String id, firstName, lastName;

    private Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static Profile getCurrentProfile() { return null; }

    public String getId() { return id; }

    public String getFirstName() { return firstName; }

    public String getLastName() { return lastName; }
}
