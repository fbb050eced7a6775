package group.flowbird.mpp.model.order;

import org.w3c.dom.Document;

/**
 * Order document that stops a running session.
 */
public class OrderStop extends Order {

	public OrderStop() {
	}

	public OrderStop(Document documentRef) {
		super(documentRef);
	}
}
