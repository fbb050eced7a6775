/*
 * Builds the social networks list screen. initList returns a single entry with the Facebook icon,
 * its title and uiParams.primaryIcon100, and a click action that opens AccountFacebookFragment.
 */
package group.flowbird.mpp.fragments.account

import androidx.annotation.StringRes
import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.BaseStaticListFragment
import group.flowbird.mpp.holders.StaticListItemModel

class SocialNetworks : BaseStaticListFragment() {

    //region PRIVATE ATTRIBUTES
    @StringRes
    override val headerStringResId: Int = R.string.my_account_social_networks_title
    //endregion

    //region OVERRIDE METHODS
    override fun initList(): ArrayList<StaticListItemModel> {
        val socialNetworks = ArrayList<StaticListItemModel>()
        socialNetworks.add(
            StaticListItemModel(
                R.drawable.ic_facebook,
                R.string.my_account_social_networks_facebook_title, {
                    // The target fragment is passed to goToFragment by its canonical class name as
                    // a string.
                    goToFragment(AccountFacebookFragment::class.java.canonicalName)
                }, uiParams.primaryIcon100
            )
        )

        return socialNetworks
    }
    //endregion
}
