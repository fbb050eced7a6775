package group.flowbird.mpp.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Jackson-mapped group of map points carrying a color, coordinates, a width and a number, which
 * the Area(PndGroup) constructor copies into an Area.
 */
public class PndGroup implements Serializable {

	private static final long serialVersionUID = 4666181594318289020L;
	private String mColor;
	private float mLatitude;
	private float mLongitude;
	private float mGroupWidth;
	private int mNumber;

	public String getColor() {
		return mColor;
	}

	public float getLatitude() {
		return mLatitude;
	}

	public float getLongitude() {
		return mLongitude;
	}

	public int getNumber() {
		return mNumber;
	}

	public float getWidth() {
		return mGroupWidth;
	}

	@JsonProperty("color")
	public void setColor(String color) {
		mColor = color;
	}

	/**
	 * The JSON "distance" value is stored as the group width, which Area then uses as its area
	 * width.
	 */
	@JsonProperty("distance")
	public void setGroupWidth(float groupWidth) {
		mGroupWidth = groupWidth;
	}

	@JsonProperty("latitude")
	public void setLatitude(float latitude) {
		mLatitude = latitude;
	}

	@JsonProperty("longitude")
	public void setLongitude(float longitude) {
		mLongitude = longitude;
	}

	@JsonProperty("number")
	public void setNumber(int number) {
		mNumber = number;
	}
}
