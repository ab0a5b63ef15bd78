/*
 * Shows a list of BeanData bank cards with two kinds of row. The add-card row opens
 * MemberAddBlankCardActivity, and the card row shows the name, masked number, logo and a delete
 * button. getItemViewType picks the kind from isAddCardType, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder wires that row. Deleting goes through a confirm dialog
 * whose right button calls ApiRequests.removeBankCard with the presenter passed in at
 * construction.
 */
package app.article.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.api.request.ApiRequests
import app.base2.BaseAdapter2
import app.base2.ViewHolder
import app.mvp.member.MallPresenter
import app.res.LayoutRes
import app.res.ViewIds
import app.ui.dialog.TwoButtonDialog
import app.ui.dialog2.WidthDialog
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import com.velterio.commonlibrary.view.RoundNewTextView
import com.velterio.mall.withdrawls.MemberAddBlankCardActivity

class BankCardAdapter(private val context: Context, var presenter: MallPresenter) :
    BaseAdapter2(context) {
    /**
     * Assigning a new list replaces the reference and redraws every row.
     */
    var cards: ArrayList<BeanData> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == 1) {
            val addButton = holder.getView(ViewIds.addCardButton) as RoundNewTextView
            // The listener is set again on each bind, so a recycled row never keeps a click
            // handler from its old position.
            addButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    context.startActivity(
                        Intent(context, MemberAddBlankCardActivity::class.java)
                            .putExtra("whereGo", "bankCardList")
                    )
                }
            })
        } else {
            val bean = cards[position]

            val bankName: AppCompatTextView
            // cardType is parsed as an integer on each bind. A value of 0 shows bankName, and any
            // other number shows bankCardCompany with a corporate suffix. A non-numeric value
            // throws NumberFormatException.
            if (Integer.parseInt(bean.cardType) == 0) {
                bankName = holder.getView(ViewIds.bankNameText) as AppCompatTextView
                bankName.text = bean.bankName.toString()
            } else {
                bankName = holder.getView(ViewIds.bankNameText) as AppCompatTextView
                var name = bean.bankCardCompany
                // A null or blank company becomes empty, so the row then shows only the suffix.
                if (name.isNullOrBlank()) {
                    name = ""
                }
                bankName.text = name + "(对公)"
            }

            val cardNumber = holder.getView(ViewIds.cardNumberText) as AppCompatTextView
            // Only bankCardNo is shown after the three masked groups, which matches the confirm
            // text that quotes it as the card's ending digits.
            cardNumber.text = "****   ****   ****   " + bean.bankCardNo

            val bankLogo = holder.getView<ImageView>(ViewIds.bankLogo)
            Glide.with(context).load(bean.bankLogo).into(bankLogo as ImageView)

            val deleteButton = holder.getView(ViewIds.deleteButton)
                    as AppCompatImageView
            deleteButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val twoButtonDialog =
                        TwoButtonDialog(context)
                    // The dialog content is wrapped in WidthDialog with 0.82f and centered
                    // gravity. setDialog then links the content back to that wrapper.
                    val adialog: Dialog = WidthDialog(
                        context,
                        0.82f, Gravity.CENTER,
                        twoButtonDialog, true
                    )
                    twoButtonDialog.setDialog(adialog)
                    twoButtonDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                        override fun onDialogRightOnclickListener() {
                            val bankNameText = holder.getView(ViewIds.bankNameText) as AppCompatTextView
                            // position is captured at bind time and stored as the name view's tag.
                            // That same view then goes to removeBankCard with the presenter and
                            // card id, so the view carries which row was chosen.
                            bankNameText.tag = position
                            ApiRequests.removeBankCard(presenter,bean.id,holder.getView(ViewIds.bankNameText))
                        }

                        // The left button adds no handling of its own here.
                        override fun onDialogLeftOnclickListener() {
                        }
                    })
                    twoButtonDialog.setContent(
                        "是否解绑该银行卡",
                        "您确认要解绑尾号为“" + bean.bankCardNo + "”的这张银行卡么？",
                        "取消",
                        "确认解绑"
                    )
                    adialog.show()
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun getItemViewType(position: Int): Int {
        // With an empty list this returns 1, but getItemCount is then 0, so no row is requested.
        if (cards.size <= 0) {
            return 1
        }
        return if (cards[position].isAddCardType) {
            1
        } else {
            2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var resourceID = 0
        // Type 1 uses addCardItem and every other type uses bankCardItem, matching the two values
        // getItemViewType returns.
        if (viewType == 1) {
            resourceID = LayoutRes.addCardItem
        } else {
            resourceID = LayoutRes.bankCardItem
        }

        val view = getInflater().inflate(resourceID, parent, false)

        return ViewHolder(view)
    }
}
