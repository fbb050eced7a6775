package group.flowbird.mpp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "se.stockholm.betalap";

  public static final Integer HARDCODED_PARK_FACILITY = 8155;
  public static final String APP_ID_HKEMETER = "hktd.flowbirdapp.com";
  public static final String APP_ID_SACPARK = "group.flowbird.sacpark";
  public static final String APP_ID_BETALA_P = "se.stockholm.betalap";
  public static final String APP_ID_YELLOWBRICK = "com.oneshoe.yellowbrick";
  public static final String APP_ID_DBBAHN = "de.dbbahnpark.dbbahnpark";
  public static final String APP_ID_FLOWBIRD = "group.flowbird.mpp";
  public static final String APP_ID_PARK_DETROIT = "group.flowbird.parkdetroit";
  public static final boolean SHOW_CITY_NAMES = true;

  public static final boolean SHOW_TICKET_DETAILS_CONTROLS = Boolean.parseBoolean("false");
  public static final boolean SHOW_TICKET_TYPE_SWITCH = Boolean.parseBoolean("true");
  public static final boolean STARTEND_ICONS_DEPENDS_VC = false;
  public static final boolean SHOW_TOGGLE_PASSWORD = Boolean.parseBoolean("true");

  public static final String REGEX_TRANSACTION_NOTE = "[^a-zA-Z0-9_\\s]";
  public static final boolean ENABLE_APP_WIDGET = Boolean.parseBoolean("true");
  public static final int WIDGET_LOCAL_UPDATE_DELAY = 1000 * 30;
  public static final int WIDGET_REMOTE_UPDATE_DELAY = 1000 * 60;
  public static final String TRADEMARK_ID = "betala.p";
  public static final String PUSH_SYSTEM_STORAGE_KEY = "pref_push_system";
  public static final String DEFAULT_PUSH_SERVICE = "BATCH";
  public static final boolean ENABLE_BATCH_PUSH = Boolean.parseBoolean("true");

  public static final String HELP_EDITOR_LEGALS_URL = "https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/pub?embedded=true";

  public static final boolean ALLOW_ONGOING_PDF = Boolean.parseBoolean("true");
  public static final boolean NEW_FAQ_PROCESSING = Boolean.parseBoolean("true");
  public static final String BUILD_TYPE = "prod";
  public static final String FLAVOR = "betalap";
  public static final String BO_CORE_VERSION = "2.11";
  public static final String DEFAULT_VEHICLE_CATEGORY = "car";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "4.2.4";
  public static final boolean PRINT_KEY_HASH = Boolean.parseBoolean("false");
}
