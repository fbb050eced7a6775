package group.flowbird.mpp.model.xml

import group.flowbird.mpp.model.DateHolder
import group.flowbird.mpp.model.customer.AlertDelayType

data class AlertDelayElement(
    val dateHolder: DateHolder,
    val delayType: AlertDelayType
) : XmlSpanElement(type = delayType.delayType, xmlValue = getXmlValue(dateHolder, delayType)){
    companion object {
        /**
         * format
         * day:    P<days>DT<hours>H
         * hourly: PT<minutes>M
         * */
        fun getXmlValue(dateHolder: DateHolder, delayType: AlertDelayType) = when(delayType){
            // Hourly uses only minute and ignores day and hour, e.g. minute 30 gives "PT30M";
            // otherwise day 2, hour 5 gives "P2DT5H".
            AlertDelayType.HOURLY -> "PT${dateHolder.minute}M"
            else -> "P${dateHolder.day}DT${dateHolder.hour}H"
        }
    }

    /**
     * set current alert delay
     * @param days if null - not changed
     * @param hours if null - not changed
     * @param minutes if null - not changed
     * */
    fun setTime(days: Int? = null, hours: Int? = null, minutes: Int? = null){
        days?.let {  dateHolder.day = it  }
        hours?.let {  dateHolder.hour = it  }
        minutes?.let {  dateHolder.minute = it  }

        // Runs after all three updates so the regenerated value reflects every change at once.
        setSubElements(getXmlValue(dateHolder, delayType))
    }

    /**
     * Keeps the inherited XML rendering rather than the data class's generated text.
     */
    override fun toString(): String = super.toString()
}
