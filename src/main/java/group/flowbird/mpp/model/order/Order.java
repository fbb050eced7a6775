/*
 * Builds an order as a DOM document while keeping some of its values in plain fields as well.
 * Every update method goes through write, which looks up the element carrying the given itemprop,
 * sets its text, creates a span for it when there is none, and removes it when the value is null.
 * Area, car, user type, language, start time, space, redeem code and the two product names are
 * also kept in fields, so their getters never read the document. setArea, setCar, setStatus and
 * setLanguage change only those fields, while the update methods, setSpaceId and both product-name
 * setters also write to the document.
 */
package group.flowbird.mpp.model.order;

import group.flowbird.mpp.model.Area;
import group.flowbird.mpp.model.Product;
import group.flowbird.mpp.model.UserType;
import group.flowbird.mpp.model.customer.Car;
import group.flowbird.mpp.model.pojo.map.Pos;
import group.flowbird.mpp.model.pojo.vehicle.IdentifiedVehicle;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An order being built. Each update writes its value into the order document as the text of the
 * element with that itemprop (a span in the body is added when missing; null removes it).
 */
public class Order extends OrderModel {

	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String XHTML = "http://www.w3.org/1999/xhtml";

	protected Area mArea;
	protected Car mCar;
	protected UserType mUserType;
	/**
	 * The field is transient, like the inherited document, so Java serialization drops both and a
	 * deserialized order has null for each.
	 */
	protected transient Element mLanguageElement;
	private String language;
	private String startTime;
	private String spaceId;
	private String redeemCode;
	private String productName;
	private String productRealName;

	/** An empty order document: an Atom entry whose xhtml content is one div. */
	public Order() {
		this(emptyDocument());
	}

	public Order(Document documentRef) {
		super(documentRef);
	}

	/**
	 * createElement gives these elements no DOM namespace, and the xmlns values are ordinary
	 * attributes, so the later getElementsByTagName("div") in write finds this div by its plain
	 * name. The checked ParserConfigurationException is rethrown unchecked, so neither constructor
	 * declares it.
	 */
	private static Document emptyDocument() {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element entry = d.createElement("entry");
			entry.setAttribute("xmlns", ATOM);
			Element content = d.createElement("content");
			content.setAttribute("type", "xhtml");
			Element div = d.createElement("div");
			div.setAttribute("xmlns", XHTML);
			d.appendChild(entry).appendChild(content).appendChild(div);
			return d;
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * getElementsByTagName("*") lists every element in document order, so this is a linear scan
	 * that returns the first match. Any later element with the same itemprop is never read or
	 * changed.
	 */
	private Element find(String itemprop) {
		NodeList all = documentRef.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			if (itemprop.equals(e.getAttribute("itemprop"))) return e;
		}
		return null;
	}

	/** Writes value as the text of the element with the itemprop. */
	protected void write(String itemprop, String value) {
		// Example: with no "plate" element, write("plate", "AB-123") appends a span with
		// itemprop="plate" and text AB-123. A second call finds that span and replaces its text,
		// because setTextContent swaps out all of its children. write("plate", null) removes the
		// span, and the next non-null write creates it again at the end of the div.
		Element e = find(itemprop);
		if (value == null) {
			if (e != null) e.getParentNode().removeChild(e);
			return;
		}
		// A new span goes into the first div in the document, or into the root element when the
		// document has no div, which can happen with a document passed to Order(Document).
		if (e == null) {
			NodeList divs = documentRef.getElementsByTagName("div");
			e = documentRef.createElement("span");
			e.setAttribute("itemprop", itemprop);
			(divs.getLength() > 0 ? divs.item(0) : documentRef.getDocumentElement()).appendChild(e);
		}
		e.setTextContent(value);
	}

	public Area getArea() {
		return mArea;
	}

	public void setArea(Area area) {
		mArea = area;
	}

	/**
	 * area must not be null because its getters are called directly. When one of those getters
	 * returns null, the matching element is removed instead of written.
	 */
	public void updateArea(Area area) {
		mArea = area;
		write("posNumber", area.getId());
		write("pos", area.getPndUrl());
		write("zoneNumber", area.getZoneNumber());
		write("posLabel", area.getLabel());
	}

	/**
	 * Wraps the pos in a new Area and hands it to updateArea, so mArea also changes to that new
	 * object.
	 */
	public void updatePosData(Pos pos) {
		updateArea(new Area(pos, 0f));
	}

	public void updatePos(String posUrl) {
		write("pos", posUrl);
	}

	public void updatePosLabel(String label) {
		write("posLabel", label);
	}

	public void updatePosHours(String hours) {
		write("posHours", hours);
	}

	public void updatePosImage(String url) {
		write("posImage", url);
	}

	public void updatePosAddress(String address) {
		write("posAddress", address);
	}

	public void updateAdditionsId(String ids) {
		write("additions", ids);
	}

	public void updateProposalId(String proposalId) {
		write("proposalId", proposalId);
	}

	public void updateParkFacility(String url) {
		write("parkFacility", url);
	}

	/**
	 * Double.toString decides the text: 48.85 is written as "48.85", but 0.0001 becomes "1.0E-4".
	 * A null latitude removes the element.
	 */
	public void updateLatitude(Double latitude) {
		write("latitude", latitude == null ? null : latitude.toString());
	}

	public void updateLongitude(Double longitude) {
		write("longitude", longitude == null ? null : longitude.toString());
	}

	public void updateAuthor(String name) {
		write("author", name);
	}

	public void updateTicketId(String ticketId) {
		write("ticketId", ticketId);
	}

	public Car getCar() {
		return mCar;
	}

	public void setCar(Car car) {
		mCar = car;
	}

	/**
	 * A null car clears mCar and removes all five vehicle elements. Missing elements are appended
	 * in the order of these writes.
	 */
	public void updateCar(Car car) {
		mCar = car;
		write("plate", car == null ? null : car.getPlate());
		write("vehicleLabel", car == null ? null : car.getLabel());
		write("countryPlate", car == null ? null : car.getCountryPlate());
		write("category", car == null ? null : car.getCategory());
		write("regionPlate", car == null ? null : car.getState());
	}

	/**
	 * Copies the vehicle into a Car, turning its id into a String, and then lets updateCar write
	 * both the field and the document. A null vehicle clears everything, just as updateCar(null)
	 * does.
	 */
	public void updateVehicle(IdentifiedVehicle vehicle) {
		updateCar(vehicle == null ? null : new Car(vehicle.getPlate(), vehicle.getLabel(), vehicle.getCountryPlate(),
				vehicle.getCategory(), vehicle.getRegionPlate(), String.valueOf(vehicle.getId()), vehicle.getDefault()));
	}

	public UserType getStatus() {
		return mUserType;
	}

	public void setStatus(UserType userType) {
		mUserType = userType;
	}

	/**
	 * The document stores only the id of the user type, while the whole object stays in mUserType
	 * for getStatus.
	 */
	public void updateStatus(UserType userType) {
		mUserType = userType;
		write("userType", userType == null ? null : userType.getId());
	}

	/**
	 * Reads the id from the field rather than from the document, so a document changed elsewhere
	 * is not reflected here.
	 */
	public String getStatusId() {
		return mUserType == null ? null : mUserType.getId();
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * Changes only the fields and leaves the document as it is. updateLanguage writes the document
	 * but leaves mLanguageElement untouched.
	 */
	public void setLanguage(String language, Element element) {
		this.language = language;
		mLanguageElement = element;
	}

	public void updateLanguage(String language) {
		this.language = language;
		write("language", language);
	}

	public String getStartTime() {
		return startTime;
	}

	public void updateStartTime(String startTime) {
		this.startTime = startTime;
		write("startTime", startTime);
	}

	public void updateEndTime(String endTime) {
		write("endTime", endTime);
	}

	public void updateDuration(String duration) {
		write("duration", duration);
	}

	public void updatePaidDuration(String duration) {
		write("paidDuration", duration);
	}

	public void updateFreeDuration(String duration) {
		write("freeDuration", duration);
	}

	public String getSpaceId() {
		return spaceId;
	}

	/**
	 * Despite the setter name, this also writes the "space" element, and a null value removes it.
	 */
	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
		write("space", spaceId);
	}

	public String getRedeemCode() {
		return redeemCode;
	}

	public void updateRedeemCode(String redeemCode) {
		this.redeemCode = redeemCode;
		write("redeemCode", redeemCode);
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
		write("productName", productName);
	}

	public String getProductRealName() {
		return productRealName;
	}

	public void setProductRealName(String productRealName) {
		this.productRealName = productRealName;
		write("productRealName", productRealName);
	}

	/**
	 * product must not be null. The three writes happen in this order, and each null value removes
	 * its element.
	 */
	public void updateProduct(Product product) {
		setProductName(product.getName());
		setProductRealName(product.getRealName());
		updateStartTime(product.getStartTime());
	}
}
