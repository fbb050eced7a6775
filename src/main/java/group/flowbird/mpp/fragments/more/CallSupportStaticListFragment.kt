/*
 * Builds a contact-support list from a Country passed in the fragment arguments: email, phone and
 * WhatsApp rows, plus a social media header with Facebook and Twitter rows when the UI parameters
 * enable social networks. initList records where the header lands in headerPosition.
 * getItemViewType uses that index to pick the header layout, and the row holder uses it to hide
 * the divider above the header. Each row's click lambda launches an external app through an
 * Intent, and a missing handler either shows a message or is ignored. Email and WhatsApp rows
 * attach the current customer's call-center information as message text.
 */
package group.flowbird.mpp.fragments.more

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import group.flowbird.mpp.R
import group.flowbird.mpp.fragments.BaseStaticListFragment
import group.flowbird.mpp.fragments.base_recycler.AbstractRecyclerViewFragment
import group.flowbird.mpp.holders.StaticListItemModel
import group.flowbird.mpp.model.pojo.Country
import group.flowbird.mpp.translation.model.MTextView
import group.flowbird.mpp.utils.CallCenterUserInformation
import group.flowbird.mpp.utils.RecyclerItemDecoration
import group.flowbird.mpp.whitebranding.ui.dynamic.setters.applyTextColor

class CallSupportStaticListFragment : BaseStaticListFragment() {

    override val headerStringResId: Int
        get() = R.string.more_contact_us

    /**
     * Set in onCreate from the arguments; while it is null, initList returns an empty list.
     */
    private var country: Country? = null
    // Position of the social media header in the list, -1 when none was added
    private var headerPosition = -1

    /**
     * Only the single index stored in headerPosition gets the header layout, and only while social
     * networks are enabled. For example, with email and phone rows present the header sits at 2,
     * so position 2 returns item_header and every other position falls back to the base type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (uiParams.isSocialNetworksEnabled && position == headerPosition) {
            R.layout.item_header
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * Rows are added in a fixed order: email, phone, WhatsApp, then the social header, Facebook
     * and Twitter. A contact row is skipped when its value is null or blank, and each click lambda
     * captures the non-blank value it was built from.
     */
    override fun initList(): ArrayList<StaticListItemModel> {
        val list = ArrayList<StaticListItemModel>()
        country?.let { country ->

            country.email?.let {
                if (it.isNotBlank()) {
                    list.add(
                        StaticListItemModel(R.drawable.ic_email,
                            R.string.more_call_support_email_us,
                            { sendEmailTo(it) },
                            uiParams.primaryIcon100,
                            true)
                    )
                }
            }

            country.phone?.let {
                if (it.isNotBlank()) {
                    list.add(
                        StaticListItemModel(R.drawable.ic_phone,
                            R.string.more_call_support_call_us,
                            { callPhone(it) },
                            uiParams.primaryIcon100,
                            true)
                    )
                }
            }

            country.whatsApp?.let {
                if (it.isNotBlank()) {
                    list.add(
                        StaticListItemModel(R.drawable.ic_whatsapp,
                            R.string.more_call_support_whatsapp,
                            { sendWhatsApp(it) },
                            uiParams.primaryIcon100,
                            true)
                    )
                }
            }

            if (uiParams.isSocialNetworksEnabled) {
                if ((country.facebook?.isNotBlank() == true)
                    || (country.twitter?.isNotBlank() == true)
                ) {
                    // The header is added only if Facebook or Twitter is non-blank, so it never
                    // sits above an empty section. Its index is the count of rows already added,
                    // e.g. 3 when email, phone and WhatsApp all exist.
                    headerPosition = list.size
                    // The header model has no icon (-1), no click action and a false flag. It is
                    // drawn by HeaderViewHolder rather than the base row holder.
                    list.add(
                        StaticListItemModel(-1,
                            R.string.my_account_contact_us_social_media_title_text, null, 0, false)
                    )
                }

                country.facebook?.let {
                    if (it.isNotBlank()) {
                        list.add(
                            StaticListItemModel(R.drawable.ic_facebook_fill,
                                R.string.my_account_contact_us_follow_us_facebook_item_text,
                                { openFacebook(it) },
                                uiParams.primaryIcon100,
                                true)
                        )
                    }
                }

                country.twitter?.let {
                    if (it.isNotBlank()) {
                        list.add(
                            StaticListItemModel(R.drawable.ic_twitter_fill,
                                R.string.more_twitter,
                                { openTwitter(it) },
                                uiParams.primaryIcon100,
                                true)
                        )
                    }
                }
            }
        }
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The country is replaced only when the argument exists and holds a Country; otherwise it
        // stays null.
        arguments?.getParcelable<Country>("com.parkeon-mpp.androidapp.country_label_bundle_key")?.let { country = it }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing the menu removes any items that other code added to it for this screen.
        menu.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractRecyclerViewFragment.ViewHolder {
        // The view type here is the layout id returned by getItemViewType, so item_header selects
        // the header holder, which is inflated from header_call_support.
        return if (viewType == R.layout.item_header) {
            HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.header_call_support, parent, false))
        } else {
            ListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.base_list_item, parent, false))
        }
    }

    /**
     * Returning null gives the list no item decoration; the row holders manage their own dividers
     * instead.
     */
    override fun getItemDecoration(context: Context): RecyclerItemDecoration? {
        return null
    }

    private fun sendEmailTo(email: String) {
        // Nothing is sent when there is no current customer or the fragment has no context,
        // because the message body needs both.
        val customer = repository.accountRepository.getCurrentCustomer()
        val context = context
        if (context != null && customer != null) {
            val userInfo = CallCenterUserInformation(context, customer)
            sendEmail(email, userInfo.toString())
        }
    }

    private fun sendEmail(mail: String, messageBodyString: String?) {
        context?.let {
            // ACTION_SENDTO with a bare mailto: URI targets email apps. The address goes in
            // EXTRA_EMAIL as an array, and the customer details go in the body.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
            val emailSubject: String = it.getString(R.string.more_email_subject)
            intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
            intent.putExtra(Intent.EXTRA_TEXT, messageBodyString)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                displayMessage(R.string.more_call_support_email_app_not_installed_message)
            }
        }
    }

    private fun callPhone(phone: String) {
        val dialIntent = Intent(Intent.ACTION_VIEW)
        // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than placing
        // the call directly.
        dialIntent.data = Uri.parse("tel:" + phone)
        try {
            startActivity(dialIntent)
        } catch (e: ActivityNotFoundException) {
            // Can't be handled
        }
    }

    /**
     * Same precondition as sendEmailTo: it needs both a context and a current customer, and
     * otherwise the tap does nothing.
     */
    private fun sendWhatsApp(whatsAppNumber: String) {
        val context = context
        val customer = repository.accountRepository.getCurrentCustomer()
        if (context != null && customer != null) {
            val userInfo = CallCenterUserInformation(context, customer)
            val uriBuilder = StringBuilder()
            uriBuilder.append("whatsapp://send?phone='")
            uriBuilder.append(whatsAppNumber)
            uriBuilder.append("'&text=")
            // The user info is URL-encoded so that spaces and line breaks survive inside the text
            // query parameter.
            uriBuilder.append(Uri.encode(userInfo.toString()))
            val uri = Uri.parse(uriBuilder.toString())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                displayMessage(R.string.more_call_support_whatsapp_not_installed_message)
            }
        }
    }

    /**
     * The analytics event is logged before the link is opened whenever a link string is given.
     */
    private fun openFacebook(uriString: String?) {
        if (uriString != null) {
            trackEvent(getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_action_open_facebook_info_page))
        }
        openUri(uriString)

    }

    private fun openTwitter(uriString: String?) {
        if (uriString != null) {
            trackEvent(getString(R.string.firebase_analytics_categpry_user),
                getString(R.string.firebase_analytics_action_open_twitter_info_page))
        }
        openUri(uriString)
    }

    /**
     * Shared by the Facebook and Twitter rows; if no app handles the link, the tap is silently
     * ignored.
     */
    private fun openUri(uriString: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Can't be handled
        }
    }

    /**
     * Uses the list item's text id as its translated title. Colors are applied once at creation
     * because they do not depend on position.
     */
    private inner class HeaderViewHolder(itemView: View) : AbstractRecyclerViewFragment.ViewHolder(itemView) {
        private val titleView: MTextView = itemView.findViewById(R.id.headerTextView)
        private val dividerTop: View = itemView.findViewById(R.id.dividerTop)

        init {
            titleView.applyTextColor(uiParams.black50)
            titleView.setBackgroundColor(uiParams.mainBGColor)
        }

        override fun updateUI(position: Int) {
            // Negative positions, such as a holder that is not bound to an adapter row, are
            // skipped.
            if (position >= 0) {
                val item = adapter.getItem(position)
                if (item is StaticListItemModel) {
                    // The typeface is reset to normal on every bind, so a recycled view never
                    // keeps another style.
                    titleView.setTypeface(null, Typeface.NORMAL)
                    titleView.text = getTranslatedString(item.textId)
                }
            }
        }
    }

    /**
     * Always shows the bottom divider except on the row directly above the social header.
     */
    protected inner class ListViewHolder (itemView: View) : BaseStaticListFragment.ListViewHolder(itemView) {
        private val dividerBottom: View = itemView.findViewById(R.id.dividerBaseItemBottom)

        init {
            dividerBottom.visibility = View.VISIBLE
        }

        override fun updateUI(position: Int) {
            super.updateUI(position)
            // Visibility is reset on every bind because holders are recycled; otherwise a divider
            // hidden for one row would carry over to another.
            dividerBottom.visibility = View.VISIBLE
            // This local shadows the field and holds the index of the row above the header. For
            // example, a header at 3 gives 2, so the row at 2 hides its divider; the rule applies
            // only when that index is above 0.
            val headerPosition = headerPosition - 1
            if (uiParams.isSocialNetworksEnabled && headerPosition > 0) {
                if (position == headerPosition) {
                    dividerBottom.visibility = View.GONE
                }
            }
        }
    }
}
