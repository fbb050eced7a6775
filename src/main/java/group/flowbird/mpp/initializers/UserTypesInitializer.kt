/*
 * Turns a zone's user-type entry into UserTypes, with one UserType per li of userTypes plus the
 * proposed start time and the fine data. A missing document or content div gives the default
 * UserTypes().
 */
package group.flowbird.mpp.initializers

import group.flowbird.mpp.model.UserType
import group.flowbird.mpp.model.UserTypes
import group.flowbird.mpp.reimpl.webservices.initializer.Initializer

import org.w3c.dom.Document

/**
 * Reads the user types of a zone for a vehicle, with the proposed start time and the fine data.
 */
class UserTypesInitializer : Initializer<UserTypes, Document> {
    override fun initBusinessObject(source: Document?): UserTypes {
        val div = contentOf(source) ?: return UserTypes()
        // id and name go through the constructor and the rest through setters. The three booleans
        // are flags, so absent means false.
        val statusList = div.items("userTypes").map { li ->
            UserType(li.prop("id"), li.prop("name")).apply {
                wordingKeyPrefix = li.prop("wordingKeyPrefix")
                vehicleCategory = li.prop("vehicleCategory")
                userCategory = li.prop("userCategory")
                usertypeExpirationDate = li.prop("usertypeExpirationDate")
                noOrderAllowed = li.flag("noOrderAllowed")
                isRequestDetails = li.flag("isRequestDetails")
                isPermitExisting = li.flag("isPermitExisting")
            }
        }
        // Unlike TariffListInitializer, fpsAmount is passed on as it is and stays null when
        // absent.
        return UserTypes(statusList, div.prop("startTime"), div.flag("isFpsActive"), div.prop("fpsAmount"), div.prop("currency"))
    }
}
