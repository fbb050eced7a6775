/*
 * Turns a zone's tariff entry into a TarifList with one Tariff per li of the tariffs list, in
 * document order. A missing document or content div gives the default TarifList().
 */
package group.flowbird.mpp.initializers

import group.flowbird.mpp.model.TarifList
import group.flowbird.mpp.model.Tariff
import group.flowbird.mpp.reimpl.webservices.initializer.Initializer
import group.flowbird.mpp.utils.toDateByServerPattern

import org.w3c.dom.Document

/**
 * Reads the tariff steps of a zone: per step its price and its paid, free and total durations.
 */
class TariffListInitializer : Initializer<TarifList, Document> {
    override fun initBusinessObject(source: Document?): TarifList {
        val div = contentOf(source) ?: return TarifList()
        // price becomes "0" when absent. endTime is parsed with toDateByServerPattern. The
        // durations stay text here, and Tariff turns them into DateHolders itself.
        val tariffs = div.items("tariffs").map { li ->
            Tariff(
                li.prop("price") ?: "0",
                li.prop("duration"),
                li.prop("paidDuration"),
                li.prop("freeDuration"),
                li.prop("paidAndFreeDuration"),
                li.prop("startTime"),
                li.prop("endTime")?.toDateByServerPattern()
            )
        }
        // fpsAmount falls back to "" because the TarifList field is non-null.
        return TarifList(tariffs, div.flag("isFpsActive"), div.prop("fpsAmount") ?: "", div.prop("currency"))
    }
}
