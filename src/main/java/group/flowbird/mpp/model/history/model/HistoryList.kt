package group.flowbird.mpp.model.history.model

import group.flowbird.mpp.reimpl.webservices.BusinessObject

class HistoryList : BusinessObject {
    /**
     * This is kept apart from historyList.size, so the two may differ.
     */
    var totalRows: Int = 0 // The total amount of rows available

    var historyList: MutableList<History> = mutableListOf()
}
