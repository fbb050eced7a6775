package group.flowbird.mpp.model.order;

import java.io.Serializable;

import org.w3c.dom.Document;

/**
 * An order as an XHTML document of the back-end (Atom entry).
 */
public class OrderModel implements Serializable {

	protected transient Document documentRef;

	public OrderModel() {
	}

	public OrderModel(Document documentRef) {
		this.documentRef = documentRef;
	}

	public Document getDocumentRef() {
		return documentRef;
	}
}
