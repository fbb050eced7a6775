package group.flowbird.mpp.model;

import group.flowbird.mpp.activities.AuthenticatedActivity;

/**
 * A navigation drawer entry. Its target is either an activity class or a canonical class name,
 * depending on the constructor used.
 */
public class DrawerItem {

	private Class<? extends AuthenticatedActivity> mAssociatedActivity;
	private int mAnalyticsKey;
	private int mResIcon;
	private int mResText;
	private String mCanonicalClass;


	/**
	 * Primary constructor, shouldn't be called by the user
	 * @param resIcon the int value of the res
	 * @param resText the int value of the res
	 * @param analyticsKey the int value of the analytics to send in case of interaction with the item
	 */
	private DrawerItem(int resIcon, int resText, int analyticsKey) {
		mResIcon = resIcon;
		mResText = resText;
		mAnalyticsKey = analyticsKey;
	}

	/**
	 * Constructor for items with no specific analytics actions to be sent
	 * @param res the int value of the res
	 * @param text the int value of the res
	 * @param associatedActivity The clazz that is referred to with this item if it needs to be launched
	 */
	public DrawerItem(int res, int text, Class<? extends AuthenticatedActivity> associatedActivity) {
		// An analytics key of 0 marks items that have no specific analytics action.
		this(res, text, 0);
		mAssociatedActivity = associatedActivity;
	}

	/**
	 * Constructor for items with custom analytics actions to be sent
	 * @param res the int value of the res
	 * @param text the int value of the res
	 * @param analyticsKey the int value of the analytics to send in case of interaction with the item
	 * @param associatedActivity The clazz that is referred to with this item if it needs to be launched
	 */
	public DrawerItem(int res, int text, int analyticsKey, Class<? extends AuthenticatedActivity> associatedActivity) {
		this(res, text, analyticsKey);
		mAssociatedActivity = associatedActivity;
	}

	/**
	 * The associated activity stays null here; the target is named only by its canonical class
	 * string.
	 */
	public DrawerItem(int resIcon, int resText, int analyticsKey, String canonicalClass) {
		this(resIcon, resText, analyticsKey);
		mCanonicalClass = canonicalClass;
	}

	public int getAnalyticsKey() {
		return mAnalyticsKey;
	}

	public Class<? extends AuthenticatedActivity> getAssociatedActivity() {
		return mAssociatedActivity;
	}

	public String getCanonicalClass() {
		return mCanonicalClass;
	}

	public int getResIcon() {
		return mResIcon;
	}

	public int getResText() {
		return mResText;
	}



}
