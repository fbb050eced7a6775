/*
 * Concrete subclass of BaseAccountNotificationFragment that adds or overrides nothing.
 */
package group.flowbird.mpp.fragments.account

class AccountNotificationsFragment : BaseAccountNotificationFragment()
