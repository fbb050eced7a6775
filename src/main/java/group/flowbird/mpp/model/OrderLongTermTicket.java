/*
 * Order for a long-term ticket that, like Area, pairs values with the XML nodes they were read
 * from. The set methods taking an Element or Attr record both value and node, and the update
 * methods later push new values into the held car, area, user type and product nodes. The update
 * methods dereference those nodes and objects without null checks, so each needs its matching set
 * call first on this instance.
 */
package group.flowbird.mpp.model;

import group.flowbird.mpp.model.customer.Car;
import group.flowbird.mpp.model.order.Order;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class OrderLongTermTicket extends Order {

	private String mName;
	private Element mProductNameElement;
	private Element mProductRealNameElement;
	private Element mAuthorNameElement;
	private String mTariff;
	private Attr mTariffAttribute;

	@Override
	public Area getArea() {
		return mArea;
	}

	@Override
	public Car getCar() {
		return mCar;
	}

	@Override
	public UserType getStatus() {
		return mUserType;
	}

	@Override
	public void setArea(Area area) {
		mArea = area;
	}

	public void setAuthor(String author, Element element) {
		mName = author;
		mAuthorNameElement = element;
	}

	@Override
	public void setCar(Car car) {mCar = car;}

	@Override
	public void setLanguage(String language, Element element) {
		mLanguageElement = element;
	}

	public void setProductName(String productName, Element element) {
		setProductName(productName);
		mProductNameElement = element;
	}

	public void setProductRealName(String productRealName, Element element) {
		setProductRealName(productRealName);
		mProductRealNameElement = element;
	}

	public void setProductTariff(String tariff, Attr attribute) {
		mTariff = tariff;
		mTariffAttribute = attribute;
	}

	@Override
	public void setStatus(UserType userType) {
		mUserType = userType;
	}

	@Override
	public void updateCar(Car car) {
		// Copies each field onto the car already held rather than swapping the object; a null
		// state leaves the old state in place.
		mCar.updateCountryPlate(car.getCountryPlate());
		mCar.updateLabel(car.getLabel());
		mCar.updatePlate(car.getPlate());
		mCar.updateCategory(car.getCategory());
		if (car.getState() != null) {
			mCar.updateState(car.getState());
		}
	}

	@Override
	public void updateLanguage(String language) {
		mLanguageElement.setTextContent(language);
	}

	public void updateName(String name) {
		mName = name;
		mAuthorNameElement.setTextContent(name);
	}

	public void updatePnd(Area area) {
		// Goes through Area's update methods so label, id and zone number also reach the Area's
		// bound XML nodes, and an id containing "http" also becomes its URL; platform is only set
		// on the field.
		mArea.updateLabel(area.getLabel());
		mArea.updateIdAndPndURL(area.getId());
		mArea.updateZoneNumber(area.getZoneNumber());
		mArea.setPlatform(area.getPlatform());

	}

	@Override
	public void updateProduct(Product product) {
		updateProduct(product.getName(), product.getRealName(), product.getStartTime());
	}

	@Override
	public void updateStatus(UserType userType) {
		mUserType.updateId(userType.getId());
		mUserType.updateName(userType.getName());
	}

	/**
	 * Writes name and real name to both the Order fields and their nodes, then hands the start
	 * time to updateStartTime.
	 */
	public void updateProduct(String productName, String productRealName, String startTime) {
		setProductName(productName);
		mProductNameElement.setTextContent(productName);

		setProductRealName(productRealName);
		mProductRealNameElement.setTextContent(productRealName);

		updateStartTime(startTime);
	}
}
