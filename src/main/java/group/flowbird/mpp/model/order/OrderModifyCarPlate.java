package group.flowbird.mpp.model.order;

import org.w3c.dom.Document;

/**
 * Order document that changes the vehicle of a running session.
 */
public class OrderModifyCarPlate extends Order {

	public OrderModifyCarPlate() {
	}

	public OrderModifyCarPlate(Document documentRef) {
		super(documentRef);
	}
}
