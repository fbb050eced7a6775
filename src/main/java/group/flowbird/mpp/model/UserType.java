/*
 * Model of a zone user type, filled by setters after construction, as UserTypesInitializer does.
 * The two-argument setId and setName also remember a DOM element. updateId and updateName then
 * write the new value into that element as well as into the field, keeping the document in step
 * with the model. The elements are transient, so a deserialized instance loses its bindings and
 * its updates change only the fields.
 */
package group.flowbird.mpp.model;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A user type (status) of a zone, such as visitor or resident; id and name may be bound to the
 * elements of an order document, which their updates then rewrite.
 */
public class UserType implements Serializable {

	/**
	 * getDefault builds its user type from this id, with a null name.
	 */
	private static final String DEFAULT_ID = "1";

	private String id;
	private String name;
	private String wordingKeyPrefix;
	private String vehicleCategory;
	private String userCategory;
	private String usertypeExpirationDate;
	private boolean noOrderAllowed;
	private boolean requestDetails;
	private boolean permitExisting;
	/**
	 * Transient, so these bindings are not serialized; after deserialization both are null.
	 */
	private transient Element idElement;
	private transient Element nameElement;

	public UserType() {
	}

	public UserType(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** The visitor type every zone has. */
	public static UserType getDefault() {
		return new UserType(DEFAULT_ID, null);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getWordingKeyPrefix() {
		return wordingKeyPrefix;
	}

	public String getVehicleCategory() {
		return vehicleCategory;
	}

	public String getUserCategory() {
		return userCategory;
	}

	public String getUsertypeExpirationDate() {
		return usertypeExpirationDate;
	}

	public boolean getNoOrderAllowed() {
		return noOrderAllowed;
	}

	public boolean isRequestDetails() {
		return requestDetails;
	}

	public boolean isPermitExisting() {
		return permitExisting;
	}

	/**
	 * Changes only the field; an element bound earlier keeps both its binding and its old text.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Binds the element without writing to it, so the document keeps its current text until
	 * updateId. Passing null removes the binding.
	 */
	public void setId(String id, Element element) {
		this.id = id;
		idElement = element;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setName(String name, Element element) {
		this.name = name;
		nameElement = element;
	}

	public void setWordingKeyPrefix(String wordingKeyPrefix) {
		this.wordingKeyPrefix = wordingKeyPrefix;
	}

	public void setVehicleCategory(String vehicleCategory) {
		this.vehicleCategory = vehicleCategory;
	}

	public void setUserCategory(String userCategory) {
		this.userCategory = userCategory;
	}

	public void setUsertypeExpirationDate(String usertypeExpirationDate) {
		this.usertypeExpirationDate = usertypeExpirationDate;
	}

	public void setNoOrderAllowed(boolean noOrderAllowed) {
		this.noOrderAllowed = noOrderAllowed;
	}

	public void setRequestDetails(boolean requestDetails) {
		this.requestDetails = requestDetails;
	}

	public void setPermitExisting(boolean permitExisting) {
		this.permitExisting = permitExisting;
	}

	/**
	 * The field always changes. The bound element's text is replaced only when an element is
	 * bound.
	 */
	public void updateId(String id) {
		this.id = id;
		if (idElement != null) idElement.setTextContent(id);
	}

	/**
	 * Works like updateId, but for the name and the name element.
	 */
	public void updateName(String name) {
		this.name = name;
		if (nameElement != null) nameElement.setTextContent(name);
	}
}
