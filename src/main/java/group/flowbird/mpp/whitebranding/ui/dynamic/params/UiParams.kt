/*
 * Turns white-branding configuration held in five collections into typed values for UI code:
 * colors as Int, on/off switches as Boolean, and text or list settings. On first access, each
 * property reads one entry through one of the private lookup helpers at the end of the class and
 * substitutes a fallback when the entry is missing. It then caches that result. Colors come from
 * colorScheme, a few layout switches from colorSchemeBools, feature switches from the features
 * list, and strings and string lists from specificValues and specificLists. Because every value is
 * cached on first read, the collections must be filled or assigned before any property is read.
 */
package group.flowbird.mpp.whitebranding.ui.dynamic.params

import android.graphics.Color
import group.flowbird.mpp.whitebranding.models.WhiteBrandingFeature
import java.util.Locale
import javax.inject.Inject

/**
 * The five constructor parameters are the only state that data-class equals, hashCode, toString
 * and copy look at. None of the lazy properties take part, so two instances with equal collections
 * compare equal whatever has been read from them. The parameters are var, so the collections can
 * be replaced after construction, but a lazy property that has already been read keeps the value
 * it computed from the earlier collection.
 */
data class UiParams(
    var colorScheme: Map<String, Int>,
    var colorSchemeBools: Map<String, Boolean>,
    var features: List<WhiteBrandingFeature<Boolean>>,
    var specificValues: Map<String, String>,
    var specificLists: Map<String, ArrayList<String>>
) {
    /**
     * Lets the injector create an instance with no configuration. All collections start empty, so
     * a property read before they are filled or replaced gets its fallback, such as 0 for colors,
     * false for flags and an empty list for lists.
     */
    @Inject
    constructor() : this(HashMap(), HashMap(), ArrayList(), HashMap(), HashMap())

    /**
     * Kotlin's default lazy delegate is synchronized, so each color is looked up at most once per
     * instance even when read from several threads. A key absent from colorScheme gives 0, which
     * as an Android color int is fully transparent black.
     */
    val primaryColor: Int by lazy { colorValue("PrimaryColor") }
    val mainWhiteColor: Int by lazy { colorValue("MainWhiteColor") }
    val mainBlackColor: Int by lazy { colorValue("MainBlackColor") }
    val textBlackColor: Int by lazy { colorValue("TextBlackColor") }
    val textWhiteColor: Int by lazy { colorValue("TextWhiteColor") }
    val textActionColor: Int by lazy { colorValue("ActionTextColor") }
    val primaryButtonTextColor: Int by lazy { colorValue("PrimaryButtonTextColor") }
    val textSecondaryButtonColor: Int by lazy { colorValue("TextSecondaryButtonColor") }
    /**
     * Keys are matched exactly as written, hyphens and case included, so a colorScheme entry named
     * PrimaryIcon100 would not be found and this property would read 0.
     */
    val primaryIcon100: Int by lazy { colorValue("PrimaryIcon-100") }
    val secondaryIcon100: Int by lazy { colorValue("SecondaryIcon-100") }
    val successColor: Int by lazy { colorValue("SuccessColor") }
    val errorColor: Int by lazy { colorValue("ErrorColor") }
    val secondary50: Int by lazy { colorValue("Secondary-50") }
    val secondary100: Int by lazy { colorValue("Secondary-100") }
    val primary20: Int by lazy { colorValue("Primary-20") }
    val primary40: Int by lazy { colorValue("Primary-40") }
    val primary50: Int by lazy { colorValue("Primary-50") }
    val primary100: Int by lazy { colorValue("Primary-100") }
    val black20: Int by lazy { colorValue("Black-20") }
    val black30: Int by lazy { colorValue("Black-30") }
    val black40: Int by lazy { colorValue("Black-40") }
    val black50: Int by lazy { colorValue("Black-50") }
    val black100: Int by lazy { colorValue("Black-100") }
    val warning100: Int by lazy { colorValue("Warning-100") }
    val error100: Int by lazy { colorValue("Error-100") }
    val success100: Int by lazy { colorValue("Success-100") }
    val accent100: Int by lazy { colorValue("Accent-100") }
    val buttonsThemeColor: Int by lazy { colorValue("ButtonsThemeColor") }
    val themeColor: Int by lazy { colorValue("ThemeColor") }
    val secondaryThemeColor: Int by lazy { colorValue("SecondaryThemeColor") }
    val textAccentColor: Int by lazy { colorValue("TextAccentColor") }
    val navigationBarTintColor: Int by lazy { colorValue("NavBarTintColor") }
    val navBarActionColor: Int by lazy { colorValue("NavBarActionColor") }
    val tabBarTintColor: Int by lazy { colorValue("TabBarTintColor") }
    val buttonsAdditionalColor: Int by lazy { colorValue("ButtonsAdditionalColor") }
    val hourlyTicketColor: Int by lazy { colorValue("HourlyTicketColor") }
    val longTermTicketColor: Int by lazy { colorValue("LongTermTicketColor") }
    val mainBGColor: Int by lazy { colorValue("MainBGColor") }
    val loginScreenBGColor: Int by lazy { colorValue("LoginScreenBGColor") }
    val subViewBGColor: Int by lazy { colorValue("SubViewBGColor") }
    val statusBarColor: Int by lazy { colorValue("StatusBarColor") }
    val navigationBarTextColor: Int by lazy { colorValue("NavBarTextColor") }
    val listItemHeaderColor: Int by lazy { colorValue("ListItemHeaderColor") }
    /**
     * Has no key of its own. The first read of this property forces navigationBarTintColor to
     * initialize and copies its value, so the two always agree, both coming from NavBarTintColor.
     */
    val systemBarColor: Int by lazy { navigationBarTintColor }
    val ticketMainTextColor: Int by lazy { colorValue("TicketMainTextColor") }
    val splashScreenMainTextColor: Int by lazy { colorValue("SplashScreenMainTextColor") }
    val listItemMainTextColor: Int by lazy { colorValue("ListItemMainTextColor") }
    val inputHintTextColor: Int by lazy { colorValue("InputHintTextColor") }
    /**
     * Unlike the feature switches further down, this and the other colorFlag properties read
     * colorSchemeBools, not the features list. A missing entry reads as false, so a flag turned on
     * only in features has no effect here.
     */
    val tableViewBGLogoEnabled: Boolean by lazy { colorFlag("TableViewBGLogoEnabled") }
    val navBarGradientEnabled: Boolean by lazy { colorFlag("NavBarGradientEnabled") }
    /**
     * Both gradient ends fall back to 0 independently, so a scheme that sets only
     * NavBarGradientColor1 still yields a transparent second end.
     */
    val navBarGradientFirstColor: Int by lazy { colorValue("NavBarGradientColor1") }
    val navBarGradientSecondColor: Int by lazy { colorValue("NavBarGradientColor2") }
    val useLoginScreenBGColor: Boolean by lazy { colorFlag("ColoredLoginBGEnabled") }
    val loginScreenCheckBoxDefaultColor: Int by lazy { colorValue("LoginScreenCheckboxDefaultColor") }
    val loginScreenCheckBoxCheckedColor: Int by lazy { colorValue("LoginScreenCheckboxCheckedColor") }
    val checkBoxDefaultColor: Int by lazy { colorValue("CheckBoxDefaultColor") }
    val checkBoxCheckedColor: Int by lazy { colorValue("CheckBoxCheckedColor") }
    val loginScreenForgotPasswordColor: Int by lazy { colorValue("LoginScreenForgotPasswordColor") }
    val mainTextColor: Int by lazy { colorValue("MainTextColor") }
    val loginScreenSecondaryTextColor: Int by lazy { colorValue("LoginScreenSecondaryTextColor") }
    val paymentConfirmationColor: Int by lazy { colorValue("ConfirmationMarkColor") }
    val freeTimeColor: Int by lazy { colorValue("FreeTimeColor") }
    val serviceSuccess20: Int by lazy { colorValue("ServiceSuccess20") }
    val timeLeftSTTStartColor: Int by lazy { colorValue("TimeLeftGradientColorSTT1") }
    val timeLeftSTTEndColor: Int by lazy { colorValue("TimeLeftGradientColorSTT2") }
    val timeLeftLTTStartColor: Int by lazy { colorValue("TimeLeftGradientColorLTT1") }
    val timeLeftLTTEndColor: Int by lazy { colorValue("TimeLeftGradientColorLTT2") }
    val bookmarkHourlyIconColor: Int by lazy { colorValue("BookmarkHourlyIconColor") }
    val tabTextColor: Int by lazy { colorValue("TabTextColor") }
    val tabSelectedTextColor: Int by lazy { colorValue("TabSelectedTextColor") }
    val warningColor: Int by lazy { colorValue("WarningColor") }
    val wheelCursorBgColor: Int by lazy { colorValue("WheelCursorBgColor") }
    val wheelProgressColor: Int by lazy { colorValue("WheelProgressColor") }
    val wheelProgressBgColor: Int by lazy { colorValue("WheelProgressBgColor") }
    val wheelInnerArcBgColor: Int by lazy { colorValue("WheelInnerArcBgColor") }
    val wheelCenterBgColor: Int by lazy { colorValue("WheelCenterBgColor") }
    val switcherActiveColor: Int by lazy { colorValue("SwitcherActiveColor") }
    val switcherInactiveColor: Int by lazy { colorValue("SwitcherInactiveColor") }
    val switcherActiveTextColor: Int by lazy { colorValue("SwitcherActiveTextColor") }
    val switcherInactiveTextColor: Int by lazy { colorValue("SwitcherInactiveTextColor") }
    val bookmarkLongtermIconColor: Int by lazy { colorValue("BookmarkLongtermIconColor") }
    /**
     * These keys start with a lowercase letter, and lookup is case-sensitive, so the colorScheme
     * entries must use exactly the same spelling.
     */
    val ePurseAmountPositiveTextColor: Int by lazy { colorValue("ePurseAmountPositiveTextColor") }
    val ePurseAmountNegativeTextColor: Int by lazy { colorValue("ePurseAmountNegativeTextColor") }
    val ePurseCardTitleTextColor: Int by lazy { colorValue("ePurseCardTitleTextColor") }
    val ePurseCardValueTextColor: Int by lazy { colorValue("ePurseCardValueTextColor") }
    val ePurseScreenTitleTextColor: Int by lazy { colorValue("ePurseScreenTitleTextColor") }
    val ePurseMarkedValueTextColor: Int by lazy { colorValue("ePurseMarkedValueTextColor") }
    val ePurseSwitcherThumbActiveColor: Int by lazy { colorValue("ePurseSwitcherThumbActiveColor") }
    val ePurseSwitcherTrackActiveColor: Int by lazy { colorValue("ePurseSwitcherTrackActiveColor") }
    val ePurseTextColor: Int by lazy { colorValue("ePurseTextColor") }
    val ePurseLabelTextColor: Int by lazy { colorValue("ePurseLabelTextColor") }
    val mapButtonIconColor: Int by lazy { colorValue("MapButtonIconColor") }
    val aliPayMainColor: Int by lazy { colorValue("AliPayMainColor") }
    val octopusMainColor: Int by lazy { colorValue("OctopusMainColor") }
    val upopTabTextColor: Int by lazy { colorValue("UpopTabTextColor") }
    val upopMainColor: Int by lazy { colorValue("UpopMainColor") }
    val separatorColor: Int by lazy { colorValue("SeparatorColor") }
    val secondaryColor20: Int by lazy { colorValue("SecondaryColor20") }
    val secondaryColor40: Int by lazy { colorValue("SecondaryColor40") }
    val greenHKPos: Int by lazy { colorValue("GreenHKPos") }
    val orangeHKPos: Int by lazy { colorValue("OrangeHKPos") }
    val redHKPos: Int by lazy { colorValue("RedHKPos") }
    val greyHKPos: Int by lazy { colorValue("GreyHKPos") }
    val directDebitColor: Int by lazy { colorValue("DirectDebitColor") }
    val parkingLowPressureColor: Int by lazy { colorValue("ParkingLowPressureColor") }
    val parkingMediumPressureColor: Int by lazy { colorValue("ParkingMediumPressureColor") }
    val parkingHighPressureColor: Int by lazy { colorValue("ParkingHighPressureColor") }
    val reservationTicketColor: Int by lazy { colorValue("ReservationTicketColor") }
    /**
     * Feature switches are found by scanning the features list in order, and only the first entry
     * whose key matches counts. If PhoneNumberVerificationFeature appears twice, first true and
     * then false, this reads true.
     */
    val isPhoneNumberVerificationEnabled: Boolean by lazy { featureFlag("PhoneNumberVerificationFeature") }
    val isNavigationToPosEnabled: Boolean by lazy { featureFlag("NavigationToPosFeature") }
    val isVehicleVisibilityEnabled: Boolean by lazy { featureFlag("VehicleVisibilityFeature") }
    val isFacebookLoginEnabled: Boolean by lazy { featureFlag("LoginViaFBFeature") }
    val isPedestrianNavigationEnabled: Boolean by lazy { featureFlag("StoreCarParkLocationFeature") }
    val isTransactionNotesEnabled: Boolean by lazy { featureFlag("AddCommentsToTransactionFeature") }
    /**
     * The key string is matched exactly as spelled here, so the features entry must carry the same
     * spelling to switch this on.
     */
    val isParkingPressureEnabled: Boolean by lazy { featureFlag("ParkingPreasureFeature") }
    val isInteroperabilityEnabled: Boolean by lazy { featureFlag("InteroperabilityFeature") }
    val isPDFExportEnabled: Boolean by lazy { featureFlag("PDFExportFeature") }
    val isPCardEnabled: Boolean by lazy { featureFlag("PCardFeature") }
    val isOverrideCountriesNameFeature: Boolean by lazy { featureFlag("OverridenCountriesNameFeature") }
    val isPaymentLoadingMessageEnabled: Boolean by lazy { featureFlag("PaymentLoadingViewMessage") }
    val isTicketSearchPredefinedPeriodFeature: Boolean by lazy { featureFlag("TicketSearchPredefinedPeriodFeature") }
    val isRememberMeEnabled: Boolean by lazy { featureFlag("RememberMeFeature") }
    val isBusinessRegistrationEnabled: Boolean by lazy { featureFlag("BusinessRegistrationFeature") }
    val isAppAnalyticsEnabled: Boolean by lazy { featureFlag("AppAnalyticsFeature") }
    val isOnboardingEnabled: Boolean by lazy { featureFlag("OnboardingFeature") }
    val isTutorialEnabled: Boolean by lazy { featureFlag("TutorialFeature") }
    val isPersonalInfoVisibilityEnabled: Boolean by lazy { featureFlag("PersonalInfoVisibilityFeature") }
    val isValidZoneMentionEnabled: Boolean by lazy { featureFlag("ValidZoneMentionFeature") }
    val isShowPosNumberEnabled: Boolean by lazy { featureFlag("ShowPosNumberFeature") }
    val isSocialNetworksEnabled: Boolean by lazy { featureFlag("SocialNetworksFeature") }
    val isLegalInformationTwoStepsEnabled: Boolean by lazy { featureFlag("LegalInformationTwoStepsFeature") }
    val isPhoneNumberVisibilityEnabled: Boolean by lazy { featureFlag("PhoneNumberVisibilityFeature") }
    val isMoreEditorEnabled: Boolean by lazy { featureFlag("MoreEditorFeature") }
    val isMapPosGroupWordingEnabled: Boolean by lazy { featureFlag("MapPosGroupWordingFeature") }
    val isTicketSummaryLegalEnabled: Boolean by lazy { featureFlag("TicketSummaryLegalFeature") }
    val isCardExpiryDateVisibilityEnabled: Boolean by lazy { featureFlag("CardExpiryDateVisibilityFeature") }
    val isBookmarkEditDuration: Boolean by lazy { featureFlag("BookmarkEditDurationFeature") }
    val isTarriffVisibility: Boolean by lazy { featureFlag("TarriffVisibilityFeature") }
    val isFavouriteCountrySelection: Boolean by lazy { featureFlag("FavouriteCountrySelectionFeature") }
    val isNavBarLogoEnabled: Boolean by lazy { featureFlag("NavBarLogoEnabled") }
    val isVehicleCategoryEnabled: Boolean by lazy { featureFlag("VehicleCategoryFeature") }
    val isSendTicketByEmailEnabled: Boolean by lazy { featureFlag("SendTicketByEmailFeature") }
    val isMapAddressSearching: Boolean by lazy { featureFlag("MapAddressSearchingFeature") }
    val isPmrCategoryEnabled: Boolean by lazy { featureFlag("PmrCategoryFeature") }
    val isHowItWorksEnabled: Boolean by lazy { featureFlag("HowItWorksFeature") }
    val isFPSEnabled: Boolean by lazy { featureFlag("FPSFeature") }
    val isEPurseEnabled: Boolean by lazy { featureFlag("ePurseFeature") }
    val isReservationEnabled: Boolean by lazy { featureFlag("ReservationFeature") }
    val isWheelStepperEnabled: Boolean by lazy { featureFlag("WheelStepperFeature") }
    val isEmailVisibilityEnabled: Boolean by lazy { featureFlag("EmailVisibilityFeature") }
    val isBookmarkEnabled: Boolean by lazy { featureFlag("BookmarkFeature") }
    val isPushSetupDuringRegiFeature: Boolean by lazy { featureFlag("PushSetupDuringRegiFeature") }
    val isBreadCrumbsFeatureEnabled: Boolean by lazy { featureFlag("BreadCrumbsFeature") }
    val isLanguageSelectionFeatureEnabled: Boolean by lazy { featureFlag("LanguageSelectionFeature") }
    /**
     * Reads the same key as isPhoneNumberVerificationEnabled, so the two properties always return
     * the same value.
     */
    val isPhoneVerificationFeatureEnabled: Boolean by lazy { featureFlag("PhoneNumberVerificationFeature") }
    val isAuthViaPhoneNumber: Boolean by lazy { featureFlag("AuthViaPhoneNumberFeature") }
    val isDeleteAccountEnabled: Boolean by lazy { featureFlag("DeleteAccountFeature") }
    /**
     * Separate from isParkingPressureEnabled: each reads its own key, so this can be true while
     * that one is false.
     */
    val isParkingPressureEnabledByDefault: Boolean by lazy { featureFlag("ParkingPreasureEnabledByDefaultFeature") }
    val isPaymentMethodScreenEnabled: Boolean by lazy { featureFlag("PaymentMethodScreen") }
    val isChangeCardOnExtensionEnabled: Boolean by lazy { featureFlag("ChangeCardOnExtensionFeature") }
    val isResetPasswordViaPhone: Boolean by lazy { featureFlag("ResetPasswordViaPhonenumberFeature") }
    val isOnStreetForEventAvailable: Boolean by lazy { featureFlag("EventOnStreetParkingsAvailable") }
    val isDetailsShowHideLinkEnabled: Boolean by lazy { featureFlag("GarageDetailsShowHideLinkFeature") }
    /**
     * Shares its key with isGoogleSignInEnabled further down; both read the first
     * GoogleSignInFeature entry and always agree.
     */
    val isGoogleSignInFeatureEnabled: Boolean by lazy { featureFlag("GoogleSignInFeature") }
    val isPosPreselectEnabled: Boolean by lazy { featureFlag("PosPreselectedOnStartFeature") }
    val isShowDirectlyLoginScreenEnabled: Boolean by lazy { featureFlag("DirectlyShowLoginScreenFeature") }
    val isZoneEnterFeatureEnabled: Boolean by lazy { featureFlag("ZoneEnterFeature") }
    val isZoneEnterListEnabled: Boolean by lazy { featureFlag("ZoneEnterListFeature") }

    /**
     * Has no fallback: if DefaultFavouriteCountry is missing, the first read throws
     * NullPointerException. A lazy initializer that throws is not cached, so every later read
     * repeats the lookup and throws again until the key exists.
     */
    val defaultFavouriteCountry: String by lazy { specificValue("DefaultFavouriteCountry")!! }
    /**
     * Never null: a missing FontFamily yields the literal string systemDefault.
     */
    val fontFamily: String by lazy { specificValue("FontFamily") ?: "systemDefault" }
    /**
     * The device locale is sampled once, at first read. With no DefaultLanguage entry on a device
     * set to English this yields en, and a later locale change does not alter the cached value.
     */
    val defaultLanguage: String by lazy { specificValue("DefaultLanguage") ?: Locale.getDefault().language }

    val isPurchaseChangeZoneEnabled: Boolean by lazy { featureFlag("PurchaseChangeZoneFeature") }
    val isExternalLinkEnabled: Boolean by lazy { featureFlag("MyAccountExternalLinkFeature") }
    val isLongTermReminderEnabled: Boolean by lazy { featureFlag("LongTermReminderEnabled") }
    /**
     * Nullable so that an absent or malformed setting can be told apart from a real color.
     * Android's Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB; #FF0000 gives
     * 0xFFFF0000, opaque red, with alpha filled in as FF.
     */
    val hardcodedOnStreetPosColor: Int? by lazy {
        var color: Int? = null
        try {
            // A missing key hands null to parseColor, and a string it cannot parse, such as
            // red-ish, makes it throw. Both exception types are caught below, so neither case
            // escapes the initializer and color stays null.
            color = Color.parseColor(specificValue("HardcodedOnStreetPosColorFeature"))
        } catch (e: java.lang.IllegalArgumentException) {
        } catch (e: java.lang.NullPointerException) {
        }
        return@lazy color
    }
    /**
     * A missing key and non-numeric text both give null: 2 gives 2, two gives null. No range check
     * is made, so -1 or 99 pass through unchanged.
     */
    val defaultSelectedTabIndex: Int? by lazy { specificValue("DefaultSelectedTabIndex")?.toIntOrNull() }
    val isWidgetLogoEnabled: Boolean by lazy { featureFlag("WidgetLogoEnabled") }
    val isParkingStepTitleEnabled: Boolean by lazy { featureFlag("ParkingStepTitleFeature") }
    val isGooglePayCardsEnabled: Boolean by lazy { featureFlag("GooglePayCardsFeature") }
    val isBankCardUsagePurposeEnabled: Boolean by lazy { featureFlag("BankcardUsagePurposeFeature") }
    val isOptInSubscriptionEnabled: Boolean by lazy { featureFlag("OptinSubscriptionFeature") }
    val isAddNoteCategoryEnabled: Boolean by lazy { featureFlag("AddNoteCategoryFeature") }
    /**
     * Same key as isGoogleSignInFeatureEnabled, so the two always return the same value.
     */
    val isGoogleSignInEnabled: Boolean by lazy { featureFlag("GoogleSignInFeature") }
    val isPDFExportOngoingTicketEnabled: Boolean by lazy { featureFlag("PDFExportOngoingTicketFeature") }
    val isTransitEnabled: Boolean by lazy { featureFlag("TransitFeature") }
    val isParkingEnabled: Boolean by lazy { featureFlag("ParkingFeature") }
    val isExtraFieldMoreEnabled: Boolean by lazy { featureFlag("ExtraFieldMoreSectionFeature") }
    val isDefaultLanguageEnabled: Boolean by lazy { featureFlag("DefaultLanguageFeature") }
    val isDefaultVehicleEnabled: Boolean by lazy { featureFlag("DefaultVehicleFeature") }
    val isVehicleFieldOnTheMapEnabled: Boolean by lazy { featureFlag("VehicleFieldOnTheMapFeature") }
    val isOffstreetFilterEnabledByDefault: Boolean by lazy { featureFlag("OffStreetFilterEnabledByDefault") }
    val isOccupancyEnabled: Boolean by lazy { featureFlag("OccupancyFeature") }
    val isMapListViewEnabled: Boolean by lazy { featureFlag("MapListViewFeature") }
    val isUpcomingSectionVisibilityEnabled: Boolean by lazy { featureFlag("UpcomingSectionVisibilityFeature") }
    val isBrandLogoOngoingTicketEnabled: Boolean by lazy { featureFlag("BrandLogoOnOngoingTicket") }
    val isCartManagementEnabled: Boolean by lazy { featureFlag("CartManagementFeature") }
    val isAppIconBadgeEnabled: Boolean by lazy { featureFlag("AppIconBadgeFeature") }
    val isWelcomeScreenNoPayButtonEnabled: Boolean by lazy { featureFlag("WelcomeScreenNoPayButtonFeature") }
    /**
     * Reads AddNoteCategoryFeature, the same key as isAddNoteCategoryEnabled, so the two always
     * match.
     */
    val isCategoryForAddNoteEnabled: Boolean by lazy { featureFlag("AddNoteCategoryFeature") }
    /**
     * Never null: a missing key yields an empty ArrayList, so the value can be iterated without a
     * null check.
     */
    val vehicleCategoryList: ArrayList<String> by lazy { specificList("VehicleCategoryList") }
    val deploymentCountries: ArrayList<String> by lazy { specificList("DeploymentCountries") }
    val isDynamicPosIconFeature: Boolean by lazy { featureFlag("DynamicPosIconFeature") }
    val isMapFilteringEnabled: Boolean by lazy { featureFlag("MapFilteringFeature") }
    val isMapFilteringScreenMiniStyle: Boolean by lazy { featureFlag("FiltersStyleMini") }
    val isOnStreetFilterEnabledByDefault: Boolean by lazy { featureFlag("OnStreetFilterEnabledByDefault") }
    val garageFilterEnabledByDefault: Boolean by lazy { featureFlag("GarageFilterEnabledByDefault") }
    val isPaymentTypeSwishEnabled: Boolean by lazy { featureFlag("PaymentTypeSwishFeature") }
    val isWheelFullDurationEnabled: Boolean by lazy { featureFlag("WheelFullDurationDisplayFeature") }
    val isLongDateFormatEnabled: Boolean by lazy { featureFlag("LongDayFormatFeature") }
    val isLongTermStopMassageEnabled: Boolean by lazy { featureFlag("LongTermStopMessageSummaryFeature") }
    val isNewsDisplayEnabled: Boolean by lazy { featureFlag("NewsDisplayFeature") }
    val isFlagIconVisible: Boolean by lazy { featureFlag("FlagIconVisibilityFeature") }
    val isSearchCountryVisible: Boolean by lazy { featureFlag("SearchCountryVisibilityFeature") }
    val isCheckPermitOnUpdatePlate: Boolean by lazy { featureFlag("CheckPermitOnUpdatePlate") }
    val isForwardGpsCoordinates: Boolean by lazy { featureFlag("ForwardGPSCoordinatesFeature") }
    /**
     * Unlike fontFamily, this has no default and stays null when the key is absent.
     */
    val ogoneCreditCardFormLayoutTemplateName: String? by lazy { specificValue("OgoneCreditCardFormLayoutTemplateName") }
    val isParkingPreferencesEnabled: Boolean by lazy { featureFlag("ParkingUserTypePreferencesFeature") }

    /**
     * Used by every color property. A missing map entry gives fallback, which no caller here
     * overrides, so 0 is the effective default.
     */
    private fun colorValue(colorKey: String, fallback: Int = 0) = colorScheme[colorKey] ?: fallback

    /**
     * Same pattern over colorSchemeBools, defaulting to false when the key is absent.
     */
    private fun colorFlag(flagKey: String, fallback: Boolean = false) = colorSchemeBools[flagKey] ?: fallback

    /**
     * Linear search over features, run once per flag property because lazy caches the result, so
     * its cost grows with the list length. firstOrNull makes the earliest matching entry win over
     * any later duplicates.
     */
    private fun featureFlag(featureKey: String, fallback: Boolean = false) =
        features.firstOrNull { it.key == featureKey }?.value ?: fallback

    /**
     * The empty fallback is a new ArrayList created on each call and is not stored back into
     * specificLists, so reading a missing list leaves the map unchanged.
     */
    private fun specificList(valueKey: String) = specificLists[valueKey] ?: ArrayList()

    /**
     * Plain lookup with no fallback; each caller decides whether to substitute a default, throw,
     * or stay null.
     */
    private fun specificValue(valueKey: String) = specificValues[valueKey]
}
