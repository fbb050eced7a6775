/*
 * Keeps a home-screen widget in step with the first ongoing session. updateWidgetsFromSessionsTab
 * and resetWidgets store a summary text and a zone number in shared preferences through save,
 * which then redraws every placed widget. onUpdate redraws when the system asks. Only buildViews
 * reads those two keys, so what is stored decides what each redraw shows.
 */
package group.flowbird.mpp.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.edit
import group.flowbird.mpp.BuildConfig
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.LoginActivity
import group.flowbird.mpp.model.offstreet.models.ParkingSessions
import group.flowbird.mpp.utils.DateUtils
import group.flowbird.mpp.utils.getParkeonSharedPreference
import group.flowbird.mpp.utils.getShortTime

/**
 * Home-screen widget showing the first ongoing session (zone, plate, end time) with buttons that
 * open the app on its QR code, the way to the car or its extension. Each button passes the
 * session's zone number under its key of [APP_ACTION_KEYS_FROM_WIDGET].
 */
class FlowbirdWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { appWidgetManager.updateAppWidget(it, buildViews(context)) }
    }

    companion object {
        @JvmField
        val APP_ACTION_KEYS_FROM_WIDGET = listOf("qrButtonClickFromWidget", "goButtonClickFromWidget", "extendButtonClickFromWidget")
        private val BUTTON_IDS = listOf(R.id.widget_qr_button, R.id.widget_go_button, R.id.widget_extend_button)
        private const val SESSION_TEXT = "widget_session_text"
        private const val SESSION_PND = "widget_session_pnd"

        fun updateWidgetsFromSessionsTab(context: Context, sessions: ParkingSessions) {
            val ticket = sessions.listOfResponses.firstOrNull()?.parkingTicket
            val end = ticket?.let { DateUtils.getDateFromString(it.endTime, it.timezone)?.getShortTime(context = context) }
            // Null parts are dropped before joining. For example, label Zone 12, plate ABC123 and
            // end 14:30 give "Zone 12 · ABC123 · 14:30", while an unparsable end gives "Zone 12 ·
            // ABC123". With no ticket, nulls are stored, just as resetWidgets does.
            save(context, ticket?.let { listOfNotNull(it.pndLabel, it.vehiclePlate, end).joinToString(" · ") }, ticket?.pndNumber)
        }

        fun resetWidgets(context: Context) = save(context, null, null)

        private fun save(context: Context, text: String?, pndNumber: String?) {
            // Both keys are written even when null, which removes them. The edit is applied to the
            // in-memory values at once, so buildViews below already sees them.
            context.getParkeonSharedPreference().edit {
                putString(SESSION_TEXT, text)
                putString(SESSION_PND, pndNumber)
            }
            // When the build disables the widget, the values are still saved but no widget is
            // redrawn.
            if (!BuildConfig.ENABLE_APP_WIDGET) return
            val manager = AppWidgetManager.getInstance(context)
            manager.getAppWidgetIds(ComponentName(context, FlowbirdWidget::class.java))
                .forEach { manager.updateAppWidget(it, buildViews(context)) }
        }

        private fun buildViews(context: Context): RemoteViews {
            val preferences = context.getParkeonSharedPreference()
            val pndNumber = preferences.getString(SESSION_PND, null)
            return RemoteViews(context.packageName, R.layout.flowbird_widget).apply {
                setTextViewText(R.id.widget_text, preferences.getString(SESSION_TEXT, null)
                    ?: context.getString(R.string.my_sessions_ongoing_empty_list_content_title))
                APP_ACTION_KEYS_FROM_WIDGET.forEachIndexed { i, key ->
                    setViewVisibility(BUTTON_IDS[i], if (pndNumber == null) View.GONE else View.VISIBLE)
                    val intent = Intent(context, LoginActivity::class.java).putExtra(key, pndNumber)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // Request code i keeps the three PendingIntents apart, since extras are
                    // ignored when they are matched. FLAG_UPDATE_CURRENT puts the current zone
                    // number into an existing one.
                    setOnClickPendingIntent(BUTTON_IDS[i], PendingIntent.getActivity(context, i, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
                }
            }
        }
    }
}
