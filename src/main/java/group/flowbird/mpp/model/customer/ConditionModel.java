package group.flowbird.mpp.model.customer;

import java.io.Serializable;

/**
 * A document the customer accepted: its type (see ConditionType), link and title.
 */
public class ConditionModel implements Serializable {

	private final String type;
	private final String url;
	private final String title;

	public ConditionModel(String type, String url, String title) {
		this.type = type;
		this.url = url;
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	/** Null for an unknown type. */
	public ConditionType getConditionType() {
		for (ConditionType t : ConditionType.values()) {
			if (t.name().equalsIgnoreCase(type)) return t;
		}
		return null;
	}
}
