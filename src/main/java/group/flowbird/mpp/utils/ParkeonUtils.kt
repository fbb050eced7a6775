package group.flowbird.mpp.utils

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.view.WindowManager
import android.webkit.WebView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import group.flowbird.mpp.Constants
import group.flowbird.mpp.R
import group.flowbird.mpp.activities.AbstractActivity
import group.flowbird.mpp.activities.SplashActivity
import group.flowbird.mpp.dialogs.DotProgressDialog
import group.flowbird.mpp.model.ErrorResult
import group.flowbird.mpp.views.Popup
import group.flowbird.mpp.whitebranding.ui.common.UiParamsPresenter
import group.flowbird.mpp.whitebranding.ui.dynamic.params.UiParams
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Shared helpers of the screens. Amounts from the back-end are in cents.
 */
object ParkeonUtils {

    private fun Context.translated(@StringRes id: Int): String =
        (this as? AbstractActivity)?.getTranslatedString(id) ?: getString(id)

    // <editor-fold desc="Amounts">

    /**
     * The amount with its currency symbol placed as the device locale places it, e.g. "12,50 kr"
     * or "€12.50". [isInCents] false takes [amount] as whole units (typed by the user).
     */
    @JvmStatic
    @JvmOverloads
    fun adaptCurrencyPositionToSymbol(amount: String?, currency: Currency?, withCurrencySymbol: Boolean = true, isInCents: Boolean = true): String {
        val value = (amount?.replace(',', '.')?.toDoubleOrNull() ?: 0.0) / if (isInCents) 100 else 1
        val format = if (withCurrencySymbol && currency != null) getCurrencyFormat(currency.currencyCode)
        else NumberFormat.getNumberInstance().apply { minimumFractionDigits = 2; maximumFractionDigits = 2 }
        return format.format(value)
    }

    @JvmStatic
    fun getCurrencyFormat(currencyCode: String): DecimalFormat =
        (NumberFormat.getCurrencyInstance() as DecimalFormat).apply { currency = Currency.getInstance(currencyCode) }

    @JvmStatic
    fun getCurrencySymbol(currency: Currency?): String = currency?.symbol ?: ""

    /**
     * "Free" for a zero amount, else the formatted amount.
     */
    @JvmStatic
    fun getFormattedOrFreeAmount(context: Context?, amount: Float?, currency: Currency?): String =
        if ((amount ?: 0f) == 0f && context != null) context.translated(R.string.general_free)
        else adaptCurrencyPositionToSymbol(amount?.toString(), currency)

    @JvmStatic
    fun getFormattedOrFreeAmount(context: Context?, amount: String?, currency: Currency?): String =
        getFormattedOrFreeAmount(context, amount?.toFloatOrNull(), currency)

    @JvmStatic
    fun getFormattedOrFreeAmount(context: Context?, amount: Float?, currencyCode: String?): String =
        getFormattedOrFreeAmount(context, amount, currencyCode?.let { Currency.getInstance(it) })

    @JvmStatic
    fun getFreeOrAmountLabel(context: Context?, amount: String?, currencyCode: String?): String =
        getFreeOrAmountLabel(context, amount, currencyCode?.let { Currency.getInstance(it) })

    /**
     * Like [getFormattedOrFreeAmount]; [withFreeLabel] false shows a zero amount as an amount.
     */
    @JvmStatic
    @JvmOverloads
    fun getFreeOrAmountLabel(context: Context?, amount: String?, currency: Currency?, withFreeLabel: Boolean = true): String =
        if (withFreeLabel) getFormattedOrFreeAmount(context, amount, currency) else adaptCurrencyPositionToSymbol(amount, currency)
    // </editor-fold>

    // <editor-fold desc="Country, e-mail, phone">

    /**
     * The country the user chose, else the brand's default one.
     */
    @JvmStatic
    fun getFavouriteCountryCode(context: Context?): String =
        context?.getParkeonSharedPreference()?.getString(Constants.PreferencesKey.FAVOURITE_COUNTRY, null)
            ?: UiParamsPresenter.getInstance().uiParams.defaultFavouriteCountry

    @JvmStatic
    fun isUSCountryCode(countryCode: String?): Boolean = "US".equals(countryCode, true)

    @JvmStatic
    fun isCorrectEmail(text: String?): Boolean = !text.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(text).matches()

    @JvmStatic
    fun isAlphaNum(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it.isLetterOrDigit() }

    private fun isPhoneOfCountry(phone: String?, region: String): Boolean = try {
        val util = PhoneNumberUtil.getInstance()
        phone != null && util.isValidNumberForRegion(util.parse(phone, region), region)
    } catch (e: NumberParseException) {
        false
    }

    @JvmStatic
    fun isCorrectPhoneOfFavouriteCountry(uiParams: UiParams, phone: String?): Boolean =
        isPhoneOfCountry(phone, uiParams.defaultFavouriteCountry)

    @JvmStatic
    fun isCorrectPhoneOfFavouriteCountry(context: Context?, phone: String?): Boolean =
        isPhoneOfCountry(phone, getFavouriteCountryCode(context))

    /**
     * The flag drawable "flag_<country>", e.g. flag_se; null when the app has none.
     */
    @JvmStatic
    fun getFlagDrawable(context: Context?, countryCode: String): Drawable? = context?.let {
        val id = it.resources.getIdentifier("flag_" + countryCode.lowercase(Locale.ROOT), "drawable", it.packageName)
        if (id == 0) null else ContextCompat.getDrawable(it, id)
    }
    // </editor-fold>

    // <editor-fold desc="Dialogs and errors">

    @StringRes
    @JvmStatic
    fun getApiErrorMessageResID(code: Int): Int =
        if (code == 0) R.string.general_network_error_message_text else R.string.general_api_error_message_text

    @JvmStatic
    fun getApiErrorMessage(context: Context, code: Int): String = context.translated(getApiErrorMessageResID(code))

    @JvmStatic
    fun getDefaultErrorMessage(context: Context?): String =
        context?.translated(R.string.general_api_error_message_text) ?: ""

    @JvmStatic
    fun createErrorDialog(context: Context, @StringRes messageId: Int, @ColorInt buttonColor: Int, @ColorInt iconColor: Int): Popup =
        Popup(context, buttonColor, iconColor).apply { setMessage(messageId) }

    @JvmStatic
    fun createErrorDialog(context: Context, message: CharSequence?, @ColorInt buttonColor: Int, @ColorInt iconColor: Int): Popup =
        Popup(context, buttonColor, iconColor).apply { setMessage(message) }

    /**
     * Null when the activity is already closing.
     */
    @JvmStatic
    fun createErrorDialog(activity: Activity, @StringRes messageId: Int, uiParams: UiParams): Popup? =
        if (activity.isFinishing) null else Popup(activity, uiParams).apply { setMessage(messageId) }

    @JvmStatic
    fun createErrorDialog(context: Context, message: CharSequence, listener: DialogInterface.OnClickListener?, uiParams: UiParams): Popup =
        Popup(context, uiParams).apply {
            setMessage(message)
            setPositiveButton(R.string.general_ok, listener)
        }

    /**
     * A payment refused by the PSP: its title and text come from the PSP's error key.
     */
    @JvmStatic
    fun createErrorDialog(context: Context, errorResult: ErrorResult, uiParams: UiParams): Popup =
        Popup(context, uiParams, Constants.TRANSACTION_ERROR_MESSAGE_TITLE_MAP[errorResult.errorMessage]).apply {
            setMessage(Constants.TRANSACTION_ERROR_MESSAGE_TEXT_MAP[errorResult.errorMessage]
                ?: R.string.parkings_create_ticket_confirmation_technical_error_message)
        }

    @JvmStatic
    fun getProgressDialog(activity: Activity, isShadowed: Boolean): Dialog =
        DotProgressDialog(activity).apply {
            setCancelable(false)
            if (!isShadowed) window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

    /**
     * Starts the app again from the splash screen, dropping every open screen.
     */
    @JvmStatic
    fun abortLaunchAndRestart(activity: Activity) {
        activity.startActivity(Intent(activity, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }
    // </editor-fold>

    // <editor-fold desc="Views and drawing">

    @JvmStatic
    fun setupWebView(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
    }

    /**
     * The text underlined, as a link.
     */
    @JvmStatic
    fun getSpannableString(text: String): SpannableStringBuilder =
        SpannableStringBuilder(text).apply { setSpan(UnderlineSpan(), 0, length, 0) }

    /**
     * Metres as "350 m" / "1.2 km", or "0.3 mi" in imperial units.
     */
    @JvmStatic
    fun getDisplayDistance(meters: Float, isImperialUnits: Boolean): String = when {
        isImperialUnits -> String.format(Locale.getDefault(), "%.1f mi", meters / 1609.344f)
        meters < 1000 -> String.format(Locale.getDefault(), "%d m", meters.toInt())
        else -> String.format(Locale.getDefault(), "%.1f km", meters / 1000)
    }

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap =
        Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888).also {
            val canvas = Canvas(it)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }

    @JvmStatic
    @ColorInt
    fun setColorAlpha(@ColorInt color: Int, alpha: Float): Int =
        Color.argb((alpha * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))

    @JvmStatic
    fun getScreenWidth(application: Application): Int = application.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(application: Application): Int = application.resources.displayMetrics.heightPixels
    // </editor-fold>

    /**
     * Unsalted legacy form of a stored password: "{SHA}" and the Base64 SHA-1 of its UTF-8 bytes.
     */
    @JvmStatic
    fun getEncryptedPassword(password: String): String =
        "{SHA}" + String(Base64.encodeBytesToBytes(MessageDigest.getInstance("SHA-1").digest(password.toByteArray())))
}
