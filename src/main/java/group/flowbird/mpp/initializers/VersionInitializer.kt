/*
 * Turns the version entry into a Version. Without a content div, the freshly constructed Version()
 * is returned unchanged.
 */
package group.flowbird.mpp.initializers

import group.flowbird.mpp.model.Version
import group.flowbird.mpp.reimpl.webservices.initializer.Initializer

import org.w3c.dom.Document

/**
 * Reads the app versions accepted by the back-end (min, last, updateUrl, pushSystem).
 */
class VersionInitializer : Initializer<Version, Document> {
    override fun initBusinessObject(source: Document?): Version {
        val version = Version()
        contentOf(source)?.let { div ->
            version.min = div.prop("min") ?: ""
            version.last = div.prop("last") ?: ""
            version.updateUrl = div.prop("updateUrl") ?: ""
            version.pushSystem = Version.PushSystem.getByKey(div.prop("pushSystem"))
        }
        return version
    }
}
