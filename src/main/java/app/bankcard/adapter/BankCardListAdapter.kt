/*
 * Supplies the rows of a list-style view of bank cards, each showing a bank logo, bank name and
 * card number, with the selected card highlighted. Assigning bankCardList replaces the data and
 * redraws the list. Inflated rows are reused through a holder stored in each view's tag. A row is
 * highlighted only when its index equals checkedPosition and its own isCheckBankCard flag is set.
 * Changing checkedPosition alone does not redraw anything.
 */
package app.bankcard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import app.res.AppColorIds
import app.res.LayoutRes
import app.res.ViewIds

class BankCardListAdapter(
    mContext: Context
) : BaseAdapter() {
    /**
     * Caches a row's child views, so a reused row skips the findViewById lookups.
     */
    class BankCardViewHolder {
        var rootLayout: ConstraintLayout? = null
        var logoImage: AppCompatImageView? = null
        var nameText: AppCompatTextView? = null
        var numberText: AppCompatTextView? = null
        var checkIcon: AppCompatImageView? = null
    }

    var context: Context = mContext
    /**
     * Keeps the given list itself rather than a copy, so in-place edits to it are not announced to
     * the list view.
     */
    var bankCardList: ArrayList<BeanData> = arrayListOf()
        set(mList) {
            field = mList
            notifyDataSetChanged()
        }

    /**
     * -1 matches no index, so no row is highlighted. With three cards, a value of 1 can highlight
     * only the second one.
     */
    var checkedPosition: Int = -1

    override fun getCount(): Int {
        return bankCardList.size
    }

    /**
     * Returns the position itself, not the BeanData at that position.
     */
    override fun getItem(i: Int): Any? {
        return i
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, v: View?, parent: ViewGroup?): View? {
        val viewCreate: View?
        val viewHolder: BankCardViewHolder
        if (v == null) {
            viewHolder = BankCardViewHolder()
            viewCreate = LayoutInflater.from(context).inflate(
                LayoutRes.bankCardItem,
                null
            )
            viewHolder.apply {
                checkIcon = viewCreate.findViewById(ViewIds.checkIcon)
                logoImage = viewCreate.findViewById(ViewIds.logoImage)
                nameText = viewCreate.findViewById(ViewIds.nameText)
                numberText = viewCreate.findViewById(ViewIds.numberText)
                rootLayout = viewCreate.findViewById(ViewIds.rootLayout)
            }
            viewCreate.tag = viewHolder
        } else {
            // Assumes every recycled view came from this method, which always sets the holder tag.
            viewHolder = v.tag as BankCardViewHolder
            viewCreate = v
        }

        val data = bankCardList[i]
        // Only the card at the checked position may stay marked as selected
        if (checkedPosition != i) {
            // Writes back into the bean, so an unchecked card stays unchecked in bankCardList even
            // if checkedPosition later moves to it.
            data.isCheckBankCard = false
        }
        if (!data.isCheckBankCard) {
            viewHolder.apply {
                rootLayout?.setBackgroundResource(AppColorIds.unselectedBg)
                checkIcon?.visibility = View.GONE
            }
        } else {
            viewHolder.apply {
                rootLayout?.setBackgroundResource(AppColorIds.selectedBg)
                checkIcon?.visibility = View.VISIBLE
            }
        }

        viewHolder.apply {
            logoImage?.apply {
                // Loads the logo URL or resource from the bean into the row image, using the
                // adapter's context.
                Glide.with(this@BankCardListAdapter.context)
                    .load(data.bankLogo)
                    .into(this)
            }

            nameText?.apply {
                text = "${data.bankName}"
            }

            numberText?.apply {
                // Prefixes the label 尾号 to the stored number, so a bankCardNo of 1234 shows as
                // 尾号1234.
                text = "尾号" + data.bankCardNo
            }
        }
        return viewCreate
    }
}
