/*
 * Builds a bottom-anchored purchase dialog where the user picks one item per spec group and a
 * quantity, can tick a shopping-credit box, and has the result sent to SelectListener with a
 * button code. All state lives in static fields. createDialog, the adapter callback,
 * buildSpecSummary and the public accessors read and write those same fields, so they describe one
 * dialog at a time. rootView lets showAddress and showFreight update the live dialog from outside.
 * showFreight writes into specData, so createDialog must run first. The stock shown in
 * tvRemainCount is parsed back from its text as the upper bound for quantity.
 */
package app.mall.spec;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundRelativeLayout;
import com.velterio.commonlibrary.appdataservice.bean.AddressBean;
import com.velterio.commonlibrary.appdataservice.bean.SpecDataBean;
import com.velterio.commonlibrary.appdataservice.bean.SpecDetail;
import com.velterio.commonlibrary.appdataservice.bean.SpecInfo;
import com.velterio.commonlibrary.appdataservice.bean.SpecItem;
import com.velterio.commonlibrary.appdataservice.bean.Specs;
import com.velterio.commonlibrary.view.RoundImageRadiusView;

import app.auth.ui.MiscUtils;
import app.auth.ui.ToastHelper;
import app.base.BaseApplication;
import app.res.AppThemeIds;
import app.res.ColorRes;
import app.res.DrawableRes;
import app.res.LayoutRes;
import app.res.ViewIds;
import app.storage.SpCache;

import java.util.ArrayList;

/**
 * Has no instance members; every field and method is static, so a second createDialog call
 * overwrites the state the first one set.
 */
public class SpecDialog {
    /**
     * 选择事件
     */
    public interface SelectListener {
        /**
         * 选择点击事件
         * @param selectedSpec 选择的规格
         * @param quantity 商品数量
         * @param selectedSpecText 已选规格文本
         * @param button 按钮，如果是-1，则是关闭事件
         */
        void onSelect(SpecDetail selectedSpec, int quantity, String selectedSpecText, int button,boolean isShoppingAmount);
    }

    /**
     * Content view of the latest dialog. It is set on create and on show, and cleared on dismiss
     * only if it still points to that dialog's root, so dismissing an older dialog does not drop a
     * newer one's view.
     */
    public static View rootView;
    //商品数量
    public static int quantity = 1;
    // 已选择的选项
    public static ArrayList<String> selectedSpecIds = new ArrayList<>();
    // 选中的规格
    public static SpecDetail selectedSpec;
    //规格选择数据，在创建对话框时赋值
    public static SpecDataBean specData;
    //主图
    public static ArrayList<String> imageUrls = new ArrayList<>();
    //是否有规格可选
    public static boolean specsShown = false;
    //是否设置了地址，点击购买时先判断是否设置了地址
    public static boolean addressSet = false;


    /**
     * Inflates the layout and stores specData in the static field. It then fills views from
     * specData and specInfo, attaches every handler and returns the dialog without showing it.
     * specData.getSpecDetails() needs at least one element, because index 0 gives the default
     * price, and getButtonname() must be non-null because isEmpty() is called on it.
     */
    public static Dialog createDialog(Context context, SpecDataBean specData, SpecInfo specInfo, SelectListener listener) {
        Dialog dialog = new Dialog(context, AppThemeIds.dialogTheme);
        // Cleared on every build; showAddress below sets it back to true when an address is
        // cached, and the submit button refuses to proceed while it is false unless the order is
        // pickup.
        addressSet = false;
        SpecDialog.specData = specData;
        View root = View.inflate(context, LayoutRes.dialogSpec, null);
        // Assigned before showAddress and showFreight run, because both look up views through
        // rootView and skip the view update when it is null.
        rootView = root;

        //到店自取
        RelativeLayout rlTake = (RoundRelativeLayout)root.findViewById(ViewIds.rlTake);
        RoundImageRadiusView img = root.findViewById(ViewIds.img);
        TextView tvPrice = root.findViewById(ViewIds.tvPrice);
        CheckBox cbAmount = root.findViewById(ViewIds.cbAmount);
        TextView tvCartAmount = root.findViewById(ViewIds.tvCartAmount);
        TextView tvTotalPrice = root.findViewById(ViewIds.tvTotalPrice);
        TextView tvRemainCount = root.findViewById(ViewIds.tvRemainCount);
        TextView tvAll = root.findViewById(ViewIds.tvAll);
        ImageView ivClose = root.findViewById(ViewIds.ivClose);
        RecyclerView subRecyclerView = root.findViewById(ViewIds.subRecyclerView);
        RelativeLayout rlDelQuantity = root.findViewById(ViewIds.rlDelQuantity);
        EditText etQuantity = root.findViewById(ViewIds.etQuantity);
        RelativeLayout rlAddQuantity = root.findViewById(ViewIds.rlAddQuantity);
        TextView tvSubmit = root.findViewById(ViewIds.tvSubmit);
        TextView tvNotAvailable = root.findViewById(ViewIds.tvNotAvailable);
        LinearLayout llSelectShop = root.findViewById(ViewIds.llSelectShop);
        LinearLayout llSoldOut = root.findViewById(ViewIds.llSoldOut);
        LinearLayout cartAmountLayout = root.findViewById(ViewIds.llCartAmount);

        TextView lb1 = root.findViewById(ViewIds.lb1);
        TextView lb2 = root.findViewById(ViewIds.lb2);

        // ivMinus holds the view with id ivAdd and only ever receives the add icons; ivPlus holds
        // the view with id ivMinus and only ever receives the minus icons.
        ImageView ivMinus = root.findViewById(ViewIds.ivAdd);
        ImageView ivPlus = root.findViewById(ViewIds.ivMinus);

        //设置数量减去按钮是否禁用
        rlDelQuantity.setEnabled(specData.getEnbaleSelectCount());
        //设置数量增加按钮是否禁用
        rlAddQuantity.setEnabled(specData.getEnbaleSelectCount());

        // Read now but applied only after rootView is set, so showAddress can find the address
        // views.
        AddressBean addressBean = SpCache.CacheAccessor.getAddress();
        //是否到店自取
        if(specData.isTake()){
            // With isTake() true the pickup row is hidden, so its button-10 click can only happen
            // when isTake() is false.
            rlTake.setVisibility(View.GONE);
        }
        //是否可以使用购物金
        if(specData.getCanusedGwj()){
            cartAmountLayout.setVisibility(View.VISIBLE);
            // getPerson() must be non-null whenever getCanusedGwj() is true; the balance is shown
            // with two decimals, e.g. 12.5 becomes "12.50".
            float shoppingAmount = SpCache.CacheAccessor.getPerson().getShoppingAmount();
            tvCartAmount.setText("购物金（余" + String.format("%.2f", shoppingAmount) + "）");
        }

        if(addressBean != null) {
            // Marks addressSet true and fills the address block of this dialog.
            showAddress(addressBean);
        }

        //设置邮费
        showFreight(specData.getFreight());

        //设置数量按钮图标
        if (!specData.getEnbaleSelectCount()) {
            // With quantity editing disabled only the add view is greyed. Otherwise the minus icon
            // is active only when the starting quantity is above 1, because decrementing below 1
            // is refused.
            ivMinus.setImageResource(DrawableRes.icAddGray);
        } else if (specInfo.getGoodsNum() > 1) {
            ivPlus.setImageResource(DrawableRes.icMinus);
        } else {
            ivPlus.setImageResource(DrawableRes.icMinusGray);
        }

        //如果按钮名称不为空，修改默认的名称
        if (!specData.getButtonname().isEmpty()) {
            // A non-empty button name replaces both the submit text and its background; an empty
            // one keeps the layout defaults.
            tvSubmit.setText(specData.getButtonname());
            tvSubmit.setBackground(ContextCompat.getDrawable(context,ColorRes.submitBackground));
        }

        //是否让修改数量
        etQuantity.setEnabled(specData.getEnbaleSelectCount());

        MiscUtils.setStrokeText(lb1, 1);
        MiscUtils.setStrokeText(lb2, 1);
        MiscUtils.setStrokeText(tvSubmit, 1);
        MiscUtils.setStrokeText(tvNotAvailable,1);

        //如果是选择模式
        if (specInfo.isSelectOnly()) {
            // Select-only mode hides submit and shows the shop-selection row, which is replaced by
            // the sold-out row when total stock is 0 or less.
            tvSubmit.setVisibility(View.GONE);
            llSelectShop.setVisibility(View.VISIBLE);
            if (specData.getCount() <= 0) {
                llSelectShop.setVisibility(View.GONE);
                llSoldOut.setVisibility(View.VISIBLE);
            }
        }

        //设置商品默认的价格
        tvPrice.setText("" + specData.getSpecDetails().get(0).getPayPrice());

        // Quantity starts from specInfo.getGoodsNum() and overwrites any static value left from an
        // earlier dialog.
        quantity = specInfo.getGoodsNum();
        etQuantity.setText(quantity + "");
        // The exact "库存  N件" format matters: the add, submit, lb1 and lb2 handlers strip "库存  "
        // and "件" and parse the rest as an int, so changing this text breaks those parses.
        tvRemainCount.setText("库存  " + specData.getCount() + "件");

        //直接设置主图
        Glide.with(context).load(specData.getMainImg()).into(img);
        //主图查看大图
        imageUrls.clear();
        // imageUrls always holds the one URL currently shown in img; buildSpecSummary replaces it
        // when the first group's checked item has its own image.
        imageUrls.add(specData.getMainImg());
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image detail route with the current list and position 0.
                ARouter.getInstance().build("/mall/imgdetail")
                        .withStringArrayList("imags", imageUrls).withInt("pos", 0).navigation();
            }
        });

        StringBuffer selectedSpecText = new StringBuffer();
        selectedSpecText.append("请选择  ");
        // Spec mode applies only when the group list is non-null and non-empty; otherwise the else
        // branch treats the goods as having no specs.
        if (specData.getSpecs() != null && specData.getSpecs().size() > 0) {
            specsShown = true;
            // buildSpecSummary reads the items already flagged isCheck, refills selectedSpecIds,
            // may set selectedSpec and swap the main image, so choices kept in the data show up at
            // once.
            tvAll.setText(buildSpecSummary(specData, img));
            MiscUtils.setStrokeText(tvAll, 1);
            //规格已全部选中时直接显示对应的库存和价格
            if (selectedSpecIds.size() == specData.getSpecs().size()) {
                // A detail matches when its getSpecIDs contains every selected id, e.g. ids
                // ["3","7"] match a detail whose list holds both. This loop has no break, so the
                // last matching detail decides the stock and price shown.
                for (SpecDetail specDetail : specData.getSpecDetails()) {
                    boolean allMatched = true;
                    for (String id : selectedSpecIds) {
                        if (!specDetail.getSpecIDs().contains(id)) {
                            allMatched = false;
                            break;
                        }
                    }

                    if (allMatched) {
                        tvRemainCount.setText("库存  " + specDetail.getCount() + "件");

                        tvPrice.setText("" + specDetail.getPayPrice());
                        // Total is pay price times quantity plus freight, formatted to two
                        // decimals; e.g. 19.9 × 2 + 5 gives "¥44.80".
                        tvTotalPrice.setText("¥" + String.format("%.2f", specDetail.getPayPrice() * quantity + specData.getFreight()));
                    }
                }
            } else {
                tvRemainCount.setText("库存  " + specData.getCount() + "件");
                // buildSpecSummary assigns selectedSpec only when every group is chosen, so
                // without this a value from an earlier dialog would stay.
                selectedSpec = null;
            }

            // Lists the spec groups; the callback set below runs after each selection change in
            // the adapter.
            SpecGroupAdapter specGroupAdapter = new SpecGroupAdapter();
            subRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            subRecyclerView.setAdapter(specGroupAdapter);
            subRecyclerView.setNestedScrollingEnabled(false);
            specGroupAdapter.addSpecGroups(specData.getSpecs());
            specGroupAdapter.setOnSelectedListener(() -> {
                // Clears ids and selectedSpec before rebuilding from the isCheck flags, so the
                // state mirrors the adapter's flags instead of piling up taps.
                selectedSpecIds.clear();
                selectedSpec = null;
                tvAll.setText(getSpecSummary(specData, img));
                // Same matching rule as above, but this loop stops at the first match. It also
                // stores selectedSpec and switches the sold-out or not-available rows by that
                // detail's stock.
                if (selectedSpecIds.size() == specData.getSpecs().size()) {
                    for (SpecDetail specDetail : specData.getSpecDetails()) {
                        boolean allMatched = true;
                        for (String id : selectedSpecIds) {
                            if (!specDetail.getSpecIDs().contains(id)) {
                                allMatched = false;
                                break;
                            }
                        }

                        if (allMatched) {
                            tvRemainCount.setText("库存  " + specDetail.getCount() + "件");
                            //显示规格价格
                            tvPrice.setText("" + specDetail.getPayPrice());
                            tvTotalPrice.setText("¥" + String.format("%.2f", specDetail.getPayPrice() * quantity + specData.getFreight()));
                            selectedSpec = specDetail;

                            //如果是选择模式
                            if (specInfo.isSelectOnly()) {
                                // Only a stock of exactly 0 shows the sold-out row; any other
                                // count restores the shop-selection row.
                                if (specDetail.getCount() == 0) {
                                    llSelectShop.setVisibility(View.GONE);
                                    llSoldOut.setVisibility(View.VISIBLE);
                                } else {
                                    llSelectShop.setVisibility(View.VISIBLE);
                                    llSoldOut.setVisibility(View.GONE);
                                }
                            } else {
                                // In normal mode a zero-stock detail hides submit and shows the
                                // not-available label instead.
                                if (specDetail.getCount() == 0) {
                                    tvNotAvailable.setVisibility(View.VISIBLE);
                                    tvSubmit.setVisibility(View.GONE);
                                } else {
                                    tvNotAvailable.setVisibility(View.GONE);
                                    tvSubmit.setVisibility(View.VISIBLE);
                                }
                            }

                            break;
                        }
                    }
                }
                return null;
            });
        } else {
            // Without spec groups, selectedSpec stays null, and the buttons pass null as the spec
            // to the listener.
            tvRemainCount.setText("库存  " + specData.getCount() + "件");
            selectedSpec = null;
            specsShown = false;
        }

        cbAmount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the dismiss listener, which reports button -1.
                dialog.dismiss();
            }
        });

        //减号
        rlDelQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field must hold digits, because parseInt throws otherwise. Decrementing
                // needs a value above 1, so this button never takes quantity below 1.
                if (!etQuantity.getText().toString().isEmpty() && Integer.parseInt(etQuantity.getText().toString()) > 1) {
                    SpecDialog.quantity = Integer.parseInt(etQuantity.getText().toString()) - 1;
                    etQuantity.setText(SpecDialog.quantity + "");
                    etQuantity.setSelection(etQuantity.getText().length());
                    // At 1 the minus icon greys; any value under 100 restores the active add icon.
                    if (Integer.parseInt(etQuantity.getText().toString()) == 1) {
                        ivPlus.setImageResource(DrawableRes.icMinusGray);
                    }
                    if (Integer.parseInt(etQuantity.getText().toString()) < 100) {
                        ivMinus.setImageResource(DrawableRes.icAdd);
                    }
                    // The total is recomputed only when a spec detail is resolved; in no-spec mode
                    // the total text is left unchanged.
                    if (selectedSpec != null) {
                        tvTotalPrice.setText("¥" + String.format("%.2f", selectedSpec.getPayPrice() * SpecDialog.quantity + specData.getFreight()));
                    }
                }
            }
        });

        rlAddQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment needs the value below both the parsed stock and 100; e.g. with "库存
                // 8件" and 8 in the field nothing happens.
                if (!etQuantity.getText().toString().isEmpty() && Integer.parseInt(etQuantity.getText().toString()) < Integer.parseInt(tvRemainCount.getText().toString()
                        .replace("库存  ", "").replace("件", "")) && Integer.parseInt(etQuantity.getText().toString()) < 100) {
                    SpecDialog.quantity = Integer.parseInt(etQuantity.getText().toString()) + 1;
                    etQuantity.setText(SpecDialog.quantity + "");
                    etQuantity.setSelection(etQuantity.getText().length());
                    if (Integer.parseInt(etQuantity.getText().toString()) > 1) {
                        ivPlus.setImageResource(DrawableRes.icMinus);
                    }

                    // Reaching 100 greys the add icon, matching the 100 cap in the condition
                    // above.
                    if (Integer.parseInt(etQuantity.getText().toString()) == 100) {
                        ivMinus.setImageResource(DrawableRes.icAddGray);
                    }
                    if (selectedSpec != null) {
                        tvTotalPrice.setText("¥" + String.format("%.2f", selectedSpec.getPayPrice() * SpecDialog.quantity + specData.getFreight()));
                    }
                }
            }
        });

        // Submit reports button code 0 and, unlike lb1 and lb2, first requires an address unless
        // the goods are pickup.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if(!addressSet && !specData.isTake()){
                        ToastHelper.showMessage("请选择地址");
                        return;
                    }

                    int maxStock = Integer.parseInt(tvRemainCount.getText().toString().replace("库存  ", "").replace("件", ""));
                    // Checks run in order: empty or below 1 resets to 1, above stock clamps to
                    // stock, above 100 clamps to 100. Each clamp only corrects the field and shows
                    // a toast, and the user must tap again. E.g. stock 150 and input 120 clamps to
                    // 100; stock 5 and input 120 clamps to 5.
                    if (etQuantity.getText().toString().isEmpty() || Integer.parseInt(etQuantity.getText().toString()) < 1) {
                        ToastHelper.showMessage("最少选择1件");
                        etQuantity.setText("1");
                        SpecDialog.quantity = 1;
                    } else if (Integer.parseInt(etQuantity.getText().toString()) > maxStock) {
                        ToastHelper.showMessage("库存最多可选" + maxStock + "件");
                        etQuantity.setText(maxStock + "");
                        SpecDialog.quantity = maxStock;
                    } else if (Integer.parseInt(etQuantity.getText().toString()) > 100) {
                        ToastHelper.showMessage("库存最多可选100件");
                        etQuantity.setText("100");
                        SpecDialog.quantity = 100;
                    } else {
                        // In spec mode a fully resolved selectedSpec is required; otherwise the
                        // user gets a prompt and the dialog stays open.
                        if (specsShown) {
                            if (selectedSpec != null) {
                                // tvAll's text is sent as the selected-spec text; in no-spec mode
                                // it keeps whatever the layout holds.
                                listener.onSelect(selectedSpec, Integer.parseInt(etQuantity.getText().toString()), tvAll.getText().toString(), 0, cbAmount.isChecked());
                                returnFlag(true);
                                // Dismissing after onSelect also triggers the dismiss listener, so
                                // the listener receives this call and then a second one with
                                // button -1.
                                dialog.dismiss();
                            } else {
                                ToastHelper.showMessage("请选择商品属性");
                            }
                        } else {
                            listener.onSelect(selectedSpec, Integer.parseInt(etQuantity.getText().toString()), tvAll.getText().toString(), 0, cbAmount.isChecked());
                            returnFlag(true);
                            dialog.dismiss();
                        }
                    }

                } else {
                    // With no listener the button only closes the dialog.
                    dialog.dismiss();
                }
            }
        });

        lb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same validation as submit but with no address check; the chosen action is
                // reported as button code 1.
                if (listener != null) {
                    int maxStock = Integer.parseInt(tvRemainCount.getText().toString().replace("库存  ", "").replace("件", ""));
                    if (etQuantity.getText().toString().isEmpty() || Integer.parseInt(etQuantity.getText().toString()) < 1) {
                        ToastHelper.showMessage("最少选择1件");
                        etQuantity.setText("1");
                        SpecDialog.quantity = 1;
                    } else if (Integer.parseInt(etQuantity.getText().toString()) > maxStock) {
                        ToastHelper.showMessage("库存最多可选" + maxStock + "件");
                        etQuantity.setText(maxStock + "");
                        SpecDialog.quantity = maxStock;
                    } else if (Integer.parseInt(etQuantity.getText().toString()) > 100) {
                        ToastHelper.showMessage("库存最多可选" + 100 + "件");
                        etQuantity.setText("100");
                        SpecDialog.quantity = 100;
                    } else {
                        if (specsShown) {
                            if (selectedSpec != null) {
                                listener.onSelect(selectedSpec, Integer.parseInt(etQuantity.getText().toString()), tvAll.getText().toString(), 1, cbAmount.isChecked());
                                returnFlag(true);
                                dialog.dismiss();
                            } else {
                                ToastHelper.showMessage("请选择规格");
                            }
                        } else {
                            listener.onSelect(selectedSpec, Integer.parseInt(etQuantity.getText().toString()), tvAll.getText().toString(), 1, cbAmount.isChecked());
                            dialog.dismiss();
                        }

                    }

                } else {
                    dialog.dismiss();
                }
            }
        });

        lb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same validation as lb1, reported as button code 2.
                if (listener != null) {
                    int maxStock = Integer.parseInt(tvRemainCount.getText().toString().replace("库存  ", "").replace("件", ""));
                    if (etQuantity.getText().toString().isEmpty() || Integer.parseInt(etQuantity.getText().toString()) < 1) {
                        ToastHelper.showMessage("最少选择1件");
                        etQuantity.setText("1");
                        SpecDialog.quantity = 1;
                    } else if (Integer.parseInt(etQuantity.getText().toString()) > maxStock) {
                        ToastHelper.showMessage("库存最多可选" + maxStock + "件");
                        etQuantity.setText(maxStock + "");
                        SpecDialog.quantity = maxStock;
                    } else if (Integer.parseInt(etQuantity.getText().toString()) > 100) {
                        ToastHelper.showMessage("库存最多可选" + 100 + "件");
                        etQuantity.setText("100");
                        SpecDialog.quantity = 100;
                    } else {
                        if (specsShown) {
                            if (selectedSpec != null) {
                                listener.onSelect(selectedSpec, Integer.parseInt(etQuantity.getText().toString()), tvAll.getText().toString(), 2, cbAmount.isChecked());
                                returnFlag(true);
                                dialog.dismiss();
                            } else {
                                ToastHelper.showMessage("请选择规格");
                            }
                        } else {
                            listener.onSelect(selectedSpec, Integer.parseInt(etQuantity.getText().toString()), tvAll.getText().toString(), 2, cbAmount.isChecked());
                            returnFlag(true);
                            dialog.dismiss();
                        }

                    }
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    // Reports the current state with button -1 on every dismissal, including after
                    // a confirmed action; an empty field falls back to the static quantity.
                    listener.onSelect(selectedSpec, etQuantity.getText().toString().isEmpty() ? SpecDialog.quantity : Integer.parseInt(etQuantity.getText().toString()), tvAll.getText().toString(), -1, cbAmount.isChecked());
                }
                // Releases rootView only when it still refers to this dialog's root.
                if (rootView == root) {
                    rootView = null;
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Re-showing this dialog makes showAddress and showFreight target it again, even
                // if another dialog was built in between.
                rootView = root;
            }
        });



        rlTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports button 10 with quantity 0 and empty text, and leaves the dialog
                    // open.
                    listener.onSelect(selectedSpec, 0, "", 10, cbAmount.isChecked());
                }
            }
        });

        dialog.setContentView(root);
        // Touching outside cancels the dialog, which also runs the dismiss listener.
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width at the bottom of the screen; the attributes apply only once passed back
        // through setAttributes.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);

        return dialog;
    }



    //获取主图
    public static ArrayList getImageUrls() {
        // Returns the static list itself, so callers see later replacements of the image made by
        // buildSpecSummary.
        return imageUrls;
    }

    /**
     * Returns the live list; reset swaps in a new list object, so a reference taken before reset
     * no longer tracks the selection.
     */
    public static ArrayList getSelectedSpecIds(){
        return selectedSpecIds;
    }

    //获取选择的内容
    public static String getSpecSummary(SpecDataBean specData,ImageView img){
        // Same as buildSpecSummary, including its side effects on selectedSpecIds, selectedSpec
        // and the main image.
        return buildSpecSummary(specData,img);
    }

    public static int getQuantity(){
        return quantity;
    }

    public static int setQuantity(int quantity1){
        // Updates only the static value; etQuantity and the total text are left unchanged.
        quantity = quantity1;
        return quantity1;
    }

    public static SpecDetail getSelectedSpec(){
        return selectedSpec;
    }

    public static SpecDetail setSelectedSpec(SpecDetail specDetail1){
        // Updates only the static value; price, stock and button views are not refreshed.
        selectedSpec = specDetail1;
        return specDetail1;
    }

    public static boolean isAddressSet(){
        return addressSet;
    }

    public static boolean isSpecsShown(){
        return specsShown;
    }

    public static boolean returnFlag(boolean flag){
        return flag;
    }

    /**
     * 获取规格的汇总显示字符串
     */
    public static String buildSpecSummary(SpecDataBean specData,ImageView img) {
        // Walks every group and item in order and collects the ids of checked items. It builds
        // text such as "已选：Red,L" and resolves selectedSpec once every group has a choice.
        StringBuffer allSelectSbf = new StringBuffer();
        // The prefix is 3 characters long, so a length of 3 below means no name has been appended
        // yet and no comma is needed.
        allSelectSbf.append("已选：");
        selectedSpecIds.clear();
        // Group index starting at 0, so only items in the first group can replace the main image.
        int indexspecs = -1;
        int indexcheck = 0;
        for (Specs specs : specData.getSpecs()) {
            indexspecs++;
            for (SpecItem specItem : specs.getSpecList()) {
                if (specItem.isCheck()) {

                    selectedSpecIds.add("" + specItem.getId());
                    //长度为3时是第一个选项，前面不加逗号
                    if (allSelectSbf.length() == 3) {
                        allSelectSbf.append(specItem.getName());
                    } else {
                        allSelectSbf.append("," + specItem.getName());
                    }

                    // Counts checked items across all groups, not groups; comparing it with the
                    // group count assumes at most one checked item per group.
                    indexcheck++;

                    if (indexspecs == 0) {
                        //第一组规格有图片时替换主图
                        if (!specItem.getImageUrl().isEmpty()) {
                            // Loads with the application context and resets the image click
                            // listener to read getImageUrls at tap time, so it opens the swapped
                            // image.
                            Glide.with(BaseApplication.Companion.getApp())
                                    .load(specItem.getImageUrl()).into(img);
                            imageUrls.clear();
                            imageUrls.add(specItem.getImageUrl());
                            img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/mall/imgdetail")
                                            .withStringArrayList("imags", getImageUrls()).withInt("pos", 0).navigation();
                                }
                            });
                        }
                    }
                }
            }
        }

        //如果每组规格都已选中
        if (indexcheck == specData.getSpecs().size()) {
            //设置已选定的规格详情
            for (SpecDetail specDetail : specData.getSpecDetails()) {
                // Same containment test as in createDialog; the first matching detail wins. If
                // none matches, selectedSpec keeps its previous value, which is null when called
                // from the adapter callback.
                boolean allMatched = true;
                for (String id : selectedSpecIds) {
                    if (!specDetail.getSpecIDs().contains(id)) {
                        allMatched = false;
                        break;
                    }
                }

                if (allMatched) {
                    selectedSpec = specDetail;
                    break;
                }
            }

            return allSelectSbf.toString();
        } else {
            // Returned whenever any group lacks a checked item; selectedSpec is not touched in
            // that case.
            return "请选择您需要商品的属性";
        }
    }

    /**
     * Restores quantity, selection, specData and both flags to their defaults. imageUrls and
     * rootView are left as they are, and specData becomes null, so showFreight cannot be called
     * again until createDialog runs.
     */
    public static void reset() {
        SpecDialog.quantity = 1;
        SpecDialog.selectedSpecIds = new ArrayList<>();
        SpecDialog.selectedSpec = null;
        SpecDialog.specData = null;
        specsShown = false;
        addressSet = false;
    }

    public static void showAddress(AddressBean addressBean){
        // Set before the null check, so the flag turns true even with no live dialog; the next
        // createDialog clears it again.
        addressSet = true;
        if (rootView == null) {
            return;
        }
        TextView tvAddressTitle = rootView.findViewById(ViewIds.tvAddressTitle);
        TextView tvAddress = rootView.findViewById(ViewIds.tvAddress);
        TextView tvName = rootView.findViewById(ViewIds.tvName);
        TextView tvPhone = rootView.findViewById(ViewIds.tvPhone);
        LinearLayout addressLayout = rootView.findViewById(ViewIds.llAddress);

        tvAddressTitle.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);

        // Joins state, city, district and street with no separators; the phone is masked before
        // display.
        tvAddress.setText(addressBean.getState() + addressBean.getCity()
                + addressBean.getDistrict() + addressBean.getAddress());
        tvName.setText(addressBean.getName());
        tvPhone.setText(MiscUtils.maskPhone(addressBean.getPhone()));
    }

    public static void showFreight(float freight){
        // Needs a non-null specData. The new freight is stored first, so totals computed later
        // include it, but totals already on screen are not recomputed.
        specData.setFreight(freight);
        if (rootView == null) {
            return;
        }
        TextView tvFreight = rootView.findViewById(ViewIds.tvFreight);
        // Exact float comparison: only 0 shows "免运费"; e.g. 8 shows "+ ¥8.00".
        if(freight == 0){
            tvFreight.setText("免运费");
        }else{
            tvFreight.setText("+ ¥" + String.format("%.2f",freight));
        }

    }
}
