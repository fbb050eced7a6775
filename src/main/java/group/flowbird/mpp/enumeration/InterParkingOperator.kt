/*
 * Lists parking operators, each with an optional icon and logo drawable, and resolves an operator
 * name to a constant. getByName compares names ignoring case and falls back to DEFAULT. toString
 * returns the name, so a constant can be turned back into it. Several constants return null for
 * the icon, the logo or both, so callers must handle null drawables.
 */
package group.flowbird.mpp.enumeration

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

import group.flowbird.mpp.R

enum class InterParkingOperator(val operatorName: String) {
    DEFAULT("") {
        override fun getIcon(context: Context?): Drawable? {
            return null
        }

        override fun getLogo(context: Context?): Drawable? {
            return null
        }
    },
    SIS("sis") {
        override fun getIcon(context: Context?): Drawable? {
            return getDrawable(context, R.drawable.sis_logo_right_padding)
        }

        override fun getLogo(context: Context?): Drawable? {
            return getDrawable(context, R.drawable.ic_sis_logo)
        }
    },
    CITYPARK("citycarpark") {
        override fun getIcon(context: Context?): Drawable? {
            return getDrawable(context, R.drawable.ic_citypark_logo)
        }

        override fun getLogo(context: Context?): Drawable? {
            return getDrawable(context, R.drawable.ic_citypark_logo_orig)
        }
    },
    THINPARK("thinkpink") {
        override fun getLogo(context: Context?): Drawable? {
            return getDrawable(context, R.drawable.ic_thinpark_logo)
        }

        override fun getIcon(context: Context?): Drawable? {
            return null
        }
    },
    WAYTOPARK("WayToPark") {
        override fun getIcon(context: Context?): Drawable? {
            return getDrawable(context, R.drawable.ico_actionbar)
        }

        override fun getLogo(context: Context?): Drawable? {
            return getDrawable(context, R.drawable.ico_actionbar)
        }
    },
    CONTIPARK("contipark") {
        override fun getIcon(context: Context?): Drawable? {
            return null
        }

        override fun getLogo(context: Context?): Drawable? {
            return null
        }
    };

    abstract fun getIcon(context: Context?): Drawable?

    abstract fun getLogo(context: Context?): Drawable?

    protected fun getDrawable(context: Context?, @DrawableRes drawableId: Int): Drawable? {
        // A null context gives null instead of loading the resource.
        if (context == null) {
            return null
        }
        return AppCompatResources.getDrawable(context, drawableId)
    }

    /**
     * Because of this, DEFAULT prints as an empty string.
     */
    override fun toString(): String {
        return operatorName
    }

    companion object {
        fun getByName(operatorName: String?) : InterParkingOperator {
            // For example, "citycarpark" and "CITYCARPARK" both give CITYPARK, while a null name
            // skips the loop and gives DEFAULT.
            operatorName?.let {parkingName ->
                values().forEach {operator ->
                    if(operator.operatorName.equals(parkingName, ignoreCase = true)) {
                        return operator
                    }
                }
            }
            return DEFAULT
        }
    }
}
