/*
 * Holds a vehicle's fields and, when it was read from XML, the DOM elements they came from. The
 * two-argument setters record a value together with its element. The update methods later change
 * the value and rewrite that element's text, so an update reaches the document only if the
 * matching setter bound an element first. The elements are transient, so after Java serialization
 * updates change only the fields.
 */
package group.flowbird.mpp.model.customer;

import android.content.Context;

import androidx.core.content.ContextCompat;

import group.flowbird.mpp.R;
import group.flowbird.mpp.account.cars.models.VehicleCategoryModel;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A vehicle as written in XML documents; an update also rewrites the element bound by the setter.
 */
public class Car implements Serializable {

	/**
	 * Each category pairs the identifier used in vehicle data with a label string and an icon
	 * drawable.
	 */
	public enum VehicleCategory {
		CAR("car", R.string.general_vehicle_label, R.drawable.ic_vehicle_front),
		PMR("pmr", R.string.general_category_pmr_label, R.drawable.ic_category_cmi);

		private final String identifier;
		private final int titleId;
		private final int iconId;

		VehicleCategory(String identifier, int titleId, int iconId) {
			this.identifier = identifier;
			this.titleId = titleId;
			this.iconId = iconId;
		}

		public int getIconId() {
			return iconId;
		}

		/** Unknown or null identifiers are cars. */
		public static VehicleCategory getByIdentifier(String identifier) {
			// Matching ignores case: "PMR" gives PMR. Null or "truck" gives CAR, because
			// equalsIgnoreCase is false for null.
			for (VehicleCategory c : values()) {
				if (c.identifier.equalsIgnoreCase(identifier)) return c;
			}
			return CAR;
		}

		/**
		 * Resolves the label and icon with the given context into a model for display.
		 */
		public static VehicleCategoryModel getDataModel(Context context, VehicleCategory category) {
			return new VehicleCategoryModel(category.identifier, context.getString(category.titleId),
					ContextCompat.getDrawable(context, category.iconId));
		}
	}

	private String plate;
	private String label;
	private String countryPlate;
	private String category;
	private String state;
	private String id;
	private boolean isDefault;
	private transient Element plateElement;
	private transient Element labelElement;
	private transient Element countryPlateElement;
	private transient Element categoryElement;
	private transient Element stateElement;

	public Car() {
	}

	/**
	 * Binds no elements, so updates on a car built this way change only its fields.
	 */
	public Car(String plate, String label, String countryPlate, String category, String state, String id, boolean isDefault) {
		this.plate = plate;
		this.label = label;
		this.countryPlate = countryPlate;
		this.category = category;
		this.state = state;
		this.id = id;
		this.isDefault = isDefault;
	}

	public String getPlate() {
		return plate;
	}

	public String getLabel() {
		return label;
	}

	public String getCountryPlate() {
		return countryPlate;
	}

	public String getCategory() {
		return category;
	}

	public String getState() {
		return state;
	}

	public String getId() {
		return id;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setPlate(String plate, Element element) {
		this.plate = plate;
		plateElement = element;
	}

	/**
	 * Leaves any element bound earlier in place, so a later updateLabel still writes to it.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public void setLabel(String label, Element element) {
		this.label = label;
		labelElement = element;
	}

	public void setCountryPlate(String countryPlate, Element element) {
		this.countryPlate = countryPlate;
		countryPlateElement = element;
	}

	public void setCategory(String category, Element element) {
		this.category = category;
		categoryElement = element;
	}

	public void setState(String state, Element element) {
		this.state = state;
		stateElement = element;
	}

	/**
	 * The field changes even when no element is bound.
	 */
	public void updatePlate(String plate) {
		this.plate = plate;
		write(plateElement, plate);
	}

	public void updateLabel(String label) {
		this.label = label;
		write(labelElement, label);
	}

	public void updateCountryPlate(String countryPlate) {
		this.countryPlate = countryPlate;
		write(countryPlateElement, countryPlate);
	}

	public void updateCategory(String category) {
		this.category = category;
		write(categoryElement, category);
	}

	public void updateState(String state) {
		this.state = state;
		write(stateElement, state);
	}

	/**
	 * Does nothing without an element, and writes empty text for a null value.
	 */
	private static void write(Element element, String value) {
		if (element != null) element.setTextContent(value == null ? "" : value);
	}
}
