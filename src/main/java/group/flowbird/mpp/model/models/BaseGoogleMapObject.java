package group.flowbird.mpp.model.models;

import android.location.Location;

/**
 * Anything placed on the parking map: an id, a position and a title.
 */
public abstract class BaseGoogleMapObject {

	public abstract String getObjectId();

	public abstract double getObjectLatitude();

	public abstract double getObjectLongitude();

	public abstract String getObjectTitle();

	public Location toLocation() {
		Location location = new Location("");
		location.setLatitude(getObjectLatitude());
		location.setLongitude(getObjectLongitude());
		return location;
	}
}
