/*
 * Shows a list of card types as tappable logos in a RecyclerView. onCreateViewHolder inflates the
 * logo row and gives each holder the shared click callback. onBindViewHolder hands the card type
 * at that position to bindCardType, which looks up the logo from the display name and reports taps
 * back through itemClick.
 */
package group.flowbird.mpp.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import group.flowbird.mpp.R
import group.flowbird.mpp.enumeration.CardType
import group.flowbird.mpp.utils.paymentAccount.PaymentAccountLogoProvider

import java.util.Locale

class CardTypeAdapter(
    val items: List<CardType>, val itemClick: (CardType) -> Unit
) : RecyclerView.Adapter<CardTypeAdapter.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindCardType(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.card_logo_item, parent, false),
            itemClick)
    }

    class ViewHolder(view: View, private val itemClick: (CardType) -> Unit) : RecyclerView.ViewHolder(view) {
        private val logoImageView: ImageView = view.findViewById(R.id.cardLogoImageView)

        /**
         * A null card type hides the whole row. Because items holds no nulls, the adapter itself
         * always passes a value here.
         */
        fun bindCardType(cardType: CardType?) {
            itemView.isVisible = cardType != null
            if(cardType != null) {
                // The logo resource is looked up by the display name lowercased in the device's
                // default locale.
                logoImageView.setImageDrawable(
                    AppCompatResources.getDrawable(
                        itemView.context,
                        PaymentAccountLogoProvider.getEnablePSPLogoRes(
                            cardType.displayName.lowercase(Locale.getDefault())
                        )
                    )
                )

                itemView.setOnClickListener { itemClick.invoke(cardType) }
            }
        }
    }
}
