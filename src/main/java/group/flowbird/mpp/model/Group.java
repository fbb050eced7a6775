/*
 * Map group read by Jackson from JSON whose identity rests on its name alone. equals, hashCode,
 * compareTo and toString all use mName, so two groups with the same name but different ids or
 * coordinates count as equal and sort alphabetically by name.
 */
package group.flowbird.mpp.model;

import group.flowbird.mpp.analytics.CrashlyticsManager;
import group.flowbird.mpp.utils.Base64;
import group.flowbird.mpp.utils.BkLog;

import java.io.IOException;
import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class Group implements Serializable, Comparable<Group> {


	private static final long serialVersionUID = -1713304474951993122L;
	/**
	 * Holds Class.toString, i.e. "class " followed by the fully qualified class name.
	 */
	private static final String TAG = Group.class.toString();

	private String id;
	private String mName;
	private String platform;
	private String theme;
	private String countryCode;
	private float mLatitude;
	private float mLongitude;
	private double mWidth;
	private int mZoomLevel;
	private String details;
	private String baseUrl;


	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Group group = (Group) o;

		// Two groups whose names are both null are equal here.
		return !(mName != null ? !mName.equals(group.mName) : group.mName != null);

	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getDetails() {
		return details;
	}

	public String getId() {
		return id;
	}

	public float getLatitude() {
		return mLatitude;
	}

	public float getLongitude() {
		return mLongitude;
	}

	public String getName() {
		return mName;
	}

	public String getPlatform() {
		return platform;
	}

	public String getTheme() {
		return theme;
	}

	public double getWidth() {
		return mWidth;
	}

	public int getZoomLevel() {
		return mZoomLevel;
	}

	@Override
	public int hashCode() {
		return mName != null ? mName.hashCode() : 0;
	}

	@JsonProperty("country")
	public void setCountryCode(String country) {
		countryCode = country;
	}

	@JsonProperty("details")
	public void setDetails(String details) {
		try {
			// Decodes whatever value arrives; a decode failure sets details to null and reports it
			// along with the group name from toString.
			this.details = new String(Base64.decode(details));
		} catch (IOException e) {
			BkLog.e(TAG, "Error while decoding a Base64 PND", e);
			this.details = null;
			CrashlyticsManager.report("Issue while decoding details of PnD " + toString());
			CrashlyticsManager.report(e);
		}
	}

	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("latitude")
	public void setLatitude(float latitude) {
		mLatitude = latitude;
	}

	@JsonProperty("longitude")
	public void setLongitude(float longitude) {
		mLongitude = longitude;
	}

	@JsonProperty("name")
	public void setName(String name) {
		mName = name;
	}

	@JsonProperty("platform")
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	@JsonProperty("theme")
	public void setTheme(String theme) {
		this.theme = theme;
	}

	/**
	 * The JSON radius arrives as text and is parsed to a double, so "2.5" gives 2.5, while text
	 * that does not parse leaves a width of 1 and is reported.
	 */
	@JsonProperty("radius")
	public void setWidth(String width) {
		try {
			// A null radius makes parseDouble throw NullPointerException, which the catch below
			// also handles.
			mWidth = Double.parseDouble(width);
		} catch (NumberFormatException | NullPointerException e) {
			mWidth = 1;
			CrashlyticsManager.report("Issue while retrieving city width :  " + width);
			CrashlyticsManager.report(e);
		}
	}

	public void setZoomLevel(int zoomLevel) {
		mZoomLevel = zoomLevel;
	}

	@Override
	public String toString() {
		return mName;
	}

	@Override
	public int compareTo(Group another) {
		// Both names must be non-null, since String.compareTo is called on this name and given the
		// other.
		return mName.compareTo(another.getName());
	}
}
