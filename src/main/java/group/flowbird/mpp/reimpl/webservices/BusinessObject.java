package group.flowbird.mpp.reimpl.webservices;

/**
 * Marks a model read from (or written to) an XHTML document of the back-end.
 */
public interface BusinessObject {
    default String getmId() {
        return null;
    }
}
