/*
 * Point-of-sale categories, each paired with its lowercase string value.
 */
package group.flowbird.mpp.enumeration

enum class PosCategory(val category: String) {
    PND("pnd"),
    POI("poi");
}
