/*
 * Builds patch entries for a billing account's given name, family name and email. Each value that
 * is not null becomes one entry, and every entry uses the same operation. Each entry's path points
 * into the account's data object. The secondary constructors cover updates of the names only and
 * of the email only.
 */
package group.flowbird.mpp.model.pojo.payment.billing

import group.flowbird.mpp.rest.PatchOperation

class BillingPatchObj(
    private val patchOperation: PatchOperation,
    val givenName: String?,
    val familyName: String?,
    val email: String?
) {
    /**
     * Filled only by init, in the order givenName, familyName, email; it stays empty when all
     * three are null.
     */
    val attributes: ArrayList<PatchObj> = ArrayList()

    init {
        // One patch entry per non-null field
        if (givenName != null) {
            attributes.add(
                PatchObj(
                    patchOperation.toString(),
                    "/data/givenName",
                    givenName
                )
            )
        }
        if (familyName != null) {
            attributes.add(
                PatchObj(
                    patchOperation.toString(),
                    "/data/familyName",
                    familyName
                )
            )
        }
        if (email != null) {
            attributes.add(
                PatchObj(
                    patchOperation.toString(),
                    "/data/email",
                    email
                )
            )
        }
    }

    constructor(patchOperation: PatchOperation, givenName: String?, familyName: String?) :
            this(patchOperation, givenName, familyName, null)

    /**
     * Passes null for both names, so only an email entry can be produced.
     */
    constructor(patchOperation: PatchOperation, email: String?) :
            this(patchOperation, null, null, email)

}
