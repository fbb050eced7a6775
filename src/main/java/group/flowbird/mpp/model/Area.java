/*
 * Holds one parking location or group of locations, filled either by a constructor from a
 * PndGroup, Group, ParkFacility or Pos, or field by field through the Jackson-annotated setters.
 * Setters that take an org.w3c.dom Element keep that node next to the value, and the matching
 * update methods later write a new value into both the field and the node, so edits reach the XML
 * the Area was read from. The Element fields and the current location are transient, so after Java
 * deserialization they are null and the update methods then change only the fields.
 */
package group.flowbird.mpp.model;

import android.location.Location;

import androidx.annotation.Nullable;

import group.flowbird.mpp.analytics.CrashlyticsManager;
import group.flowbird.mpp.model.pojo.map.ParkFacility;
import group.flowbird.mpp.model.pojo.map.Pos;
import group.flowbird.mpp.reimpl.webservices.BusinessObject;
import group.flowbird.mpp.utils.Base64;
import group.flowbird.mpp.utils.BkLog;

import java.io.IOException;
import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.w3c.dom.Element;

public class Area implements BusinessObject, Serializable {

	private static final long serialVersionUID = 3768560772375554808L;
	private static final String TAG = "Area";

	/**
	 * Stays 1 unless the PndGroup constructor copies the group's number in.
	 */
	private int mAreaElementNumber = 1;
	private String mId;
	private String mPndUrl;
	private String mLabel;
	private String mZoneNumber;
	private String mColor;
	private String category;
	private String platform;
	private String countryCode;
	private String details;
	private String baseUrl;
	private boolean isMinipark;
	private boolean isVarioflex;
	/**
	 * Boxed so an absent coordinate can stay null, unlike Group and PndGroup, whose primitive
	 * float coordinates default to 0.
	 */
	@Nullable
	private Float mLatitude;
	@Nullable
	private Float mLongitude;
	private float mDistance;
	private transient Location mCurrentLocation;
	private boolean mConvertDistanceToMiles;
	private double mAreaWidth;
	/**
	 * -1 means no zoom was given; only the Group-with-zoom constructor or setZoomLevel change it.
	 */
	private int mZoomLevel = -1;
	private boolean mPayBySpaceAvailable;
	private boolean startStopAvailable;
	private boolean mustDisplayDistance;

	//To update ids of tags in xml when changed
	private transient Element mIdElement;
	//To update labels of tags in xml when changed
	private transient Element mLabelElement;
	//To update zone numbers of tags in xml when changed
	private transient Element mZoneNumberElement;

	public Area(PndGroup group) {
		mColor = group.getColor();
		mLatitude = group.getLatitude();
		mLongitude = group.getLongitude();
		mAreaElementNumber = group.getNumber();
		mAreaWidth = group.getWidth();
	}

	public Area(Group group) {
		mLatitude = group.getLatitude();
		mLongitude = group.getLongitude();
		mLabel = group.getName();
		mColor = getGroupColor(group.getTheme());
		mAreaWidth = group.getWidth();
	}

	public Area(ParkFacility parkFacility) {
		mLatitude = (float) parkFacility.getLatitude();
		mLongitude = (float) parkFacility.getLongitude();
		mLabel = parkFacility.getName();
		mColor = getGroupColor(parkFacility.getTheme());
		mAreaWidth = parkFacility.getRadius();
	}

	/**
	 * Falls back to the fixed theme "whoosh" when the source has none, so the Group and
	 * ParkFacility constructors never leave mColor null.
	 */
	private String getGroupColor(String color) {
		if(color != null) {
			return color;
		} else {
			return "whoosh";
		}
	}

	/**
	 * Runs the Group constructor first, then overrides the default zoom of -1.
	 */
	public Area(Group group, int zoomLevel) {
		this(group);
		mZoomLevel = zoomLevel;
	}

	/**
	 * The distance is auto-unboxed, so a null Float throws NullPointerException. Category goes
	 * through setCategory so the minipark and varioflex flags are derived as well.
	 */
	public Area(Pos pos, Float distance) {
		mId = pos.getPosNumber();
		mPndUrl = pos.getId();
		mLatitude = (float) pos.getLatitude();
		mLongitude = (float) pos.getLongitude();
		mLabel = pos.getLabel();
		mZoneNumber = pos.getZoneNumber();
		platform = pos.getPlatform();
		mConvertDistanceToMiles = pos.getImperialUnits();
		mColor = pos.getColor();
		mPayBySpaceAvailable = pos.getPayBySpace();
		startStopAvailable = pos.getStartStop();
		details = pos.getDetails();
		mDistance = distance;
		setCategory(pos.getCategory());
	}

	public Area() {
	}

	public int getAreaElementNumber() {
		return mAreaElementNumber;
	}

	public double getAreaWidth() {
		return mAreaWidth;
	}

	public String getCategory() {
		return category;
	}

	public String getColor() {
		return mColor;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public Location getCurrentLocation() {
		return mCurrentLocation;
	}

	public String getDetails() {
		return details;
	}

	public float getDistance() {
		return mDistance;
	}

	public String getId() {
		return mId;
	}

	public boolean getIsMinipark() {
		return isMinipark;
	}

	public boolean getIsVarioflex() {
		return isVarioflex;
	}

	public String getLabel() {
		return mLabel;
	}

	@Nullable
	public Float getLatitude() {
		return mLatitude;
	}

	@Nullable
	public Float getLongitude() {
		return mLongitude;
	}

	public String getPlatform() {
		return platform;
	}

	@Nullable
	public String getPndUrl() {
		return mPndUrl;
	}

	public String getZoneNumber() {
		return mZoneNumber;
	}

	public int getZoomLevel() {
		return mZoomLevel;
	}

	@Override
	public String getmId() {
		return mId;
	}

	public boolean isPayBySpaceAvailable() {
		return mPayBySpaceAvailable;
	}

	public boolean isShownInMiles() {
		return mConvertDistanceToMiles;
	}

	public boolean isStartStopAvailable() {
		return startStopAvailable;
	}

	public boolean mustDisplayDistance() {
		return mustDisplayDistance;
	}

	@JsonProperty("category")
	public void setCategory(@Nullable String category) {
		// A null category changes nothing. Matching is exact and case-sensitive, and neither flag
		// is ever cleared here, so setting "minipark" and then "other" keeps isMinipark true.
		if (category != null) {
			this.category = category;
			if (category.equals("minipark")) {
				isMinipark = true;
			}
			if (category.equals("varioflex")) {
				isVarioflex = true;
			}
		}
	}

	@JsonProperty("color")
	public void setColor(String color) {
		mColor = color;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setCurrentLocation(Location currentLocation) {
		mCurrentLocation = currentLocation;
	}

	@JsonProperty("details")
	public void setDetails(String details) {
		try {
			// Null or empty input keeps the previous details. Otherwise the Base64 text is decoded
			// and built into a String with the platform default charset; a decode failure sets
			// details to null and reports the error with this Area's toString.
			if (details != null && !"".equals(details)) {
				this.details = new String(Base64.decode(details));
			}
		} catch (IOException e) {
			BkLog.e(TAG, "Error while decoding a Base64 PND", e);
			this.details = null;
			CrashlyticsManager.report("Issue while decoding details of PnD " + toString());
			CrashlyticsManager.report(e);
		}
	}

	public void setDistance(float distance) {
		mDistance = distance;
	}

	@JsonProperty("posNumber")
	public void setId(String id, Element element) {
		mId = id;
		mIdElement = element;
	}

	public void setIdAndUrl(String id, Element element) {
		mId = id;
		if (id.contains("http")) {
			mPndUrl = id;
		}
		mIdElement = element;
	}

	public void setIsMinipark(boolean isMinipark) {
		this.isMinipark = isMinipark;
	}

	public void setIsVarioflex(boolean isVarioflex) {
		this.isVarioflex = isVarioflex;
	}

	public void setLabel(String label, Element element) {
		mLabel = label;
		mLabelElement = element;
	}

	@JsonProperty("latitude")
	public void setLatitude(@Nullable Float latitude) {
		mLatitude = latitude;
	}

	@JsonProperty("longitude")
	public void setLongitude(Float longitude) {
		mLongitude = longitude;
	}

	public void setMustDisplayDistance(boolean shouldDisplay) {
		mustDisplayDistance = shouldDisplay;
	}

	@JsonProperty("payBySpace")
	public void setPayBySpaceAvailable(boolean payBySpaceAvailable) {
		mPayBySpaceAvailable = payBySpaceAvailable;
	}

	public void setPayBySpaceAvailable(String payBySpaceAvailable, Element element) {
		// Boolean.parseBoolean gives true only for "true" in any letter case; "yes", "1" or null
		// give false.
		mPayBySpaceAvailable = Boolean.parseBoolean(payBySpaceAvailable);
	}

	@JsonProperty("platform")
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	@JsonProperty("id")
	public void setPndUrl(@Nullable String pndUrl) {
		mPndUrl = pndUrl;
	}

	@JsonProperty("imperialUnits")
	public void setShownInMiles(boolean alwaysShowKM) {
		mConvertDistanceToMiles = alwaysShowKM;
	}

	public void setStartStopAvailable(String startStopAvailable) {
		this.startStopAvailable = Boolean.parseBoolean(startStopAvailable);
	}

	@JsonProperty("startStop")
	public void setStartStopAvailable(boolean startStopAvailable) {
		this.startStopAvailable = startStopAvailable;
	}

	public void setZoneNumber(String zoneNumber, Element element) {
		mZoneNumber = zoneNumber;
		mZoneNumberElement = element;
	}

	public void setZoomLevel(int zoomLevel) {
		mZoomLevel = zoomLevel;
	}

	/**
	 * Used in the crash report from setDetails, so it lists only identifying fields and
	 * coordinates.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("Area{");
		sb.append("mId='").append(mId).append('\'');
		sb.append(", mLabel='").append(mLabel).append('\'');
		sb.append(", mZoneNumber='").append(mZoneNumber).append('\'');
		sb.append(", mLatitude=").append(mLatitude);
		sb.append(", mLongitude=").append(mLongitude);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Use this method from model if you want to update ID from the parameters panel, this method takes care of modifying the xml directly
	 */
	@JsonProperty("posNumber")
	public void updateIdAndPndURL(String id) {
		// Unlike setIdAndUrl this accepts null: mId becomes null while the URL and the XML node
		// keep their old values. With a node bound, both its text and its href attribute are
		// rewritten to the new id.
		mId = id;
		if (id != null && id.contains("http")) {
			mPndUrl = id;
		}
		if (id != null && mIdElement != null) {
			mIdElement.setTextContent(id);
			mIdElement.getAttributes().getNamedItem("href").setTextContent(id);
		}
	}

	@JsonProperty("label")
	public void updateLabel(String label) {
		mLabel = label;
		// The field always changes; the XML node only if setLabel bound one earlier on this
		// instance.
		if (mLabelElement != null) {
			mLabelElement.setTextContent(label);
		}
	}

	@JsonProperty("zoneNumber")
	public void updateZoneNumber(String zoneNumber) {
		mZoneNumber = zoneNumber;
		if (mZoneNumberElement != null) {
			mZoneNumberElement.setTextContent(zoneNumber);
		}
	}
}
