/*
 * Builds a bottom-anchored coupon picker with two lists: the shop list in mCouponBeans, whose
 * entries can be toggled, and a display-only list in couponBeans. Coupons already marked selected
 * are sorted into selStore (store ID 0) or selNoStore (other store IDs). Each toggle rewrites the
 * beans' select, selectStoreid and gray flags, then recomputes the total through updateSum.
 * updateSum stores the amount saved in the static savedReduction, which the confirm button passes
 * to the listener with the chosen coupons; the field is shared by every dialog built here and
 * holds the latest computed value.
 */
package app.mall.spec;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velterio.commonlibrary.appdataservice.bean.CouponBean;
import com.velterio.mall.dialog.CouponDialogAdapter;

import app.auth.ui.DensityUtils;
import app.auth.ui.SpanBuilder;
import app.dialog.OkDialogHelper;
import app.res.AppThemeIds;
import app.res.ColorRes;
import app.res.LayoutRes;
import app.res.ViewIds;

import java.util.ArrayList;

public class CouponDialog {
    /**
     * mCouponBeans is changed in place: the select, selectStoreid and gray flags set here stay on
     * the caller's beans, so passing the same list again restores the selection through the
     * opening filter.
     */
    public static Dialog createCouponDialog(Context context, ArrayList<CouponBean> mCouponBeans, ArrayList<CouponBean> couponBeans, int selectStoreid, float totalAccount, OnCouponConfirmListener listener){
        Dialog dialog=new Dialog(context, AppThemeIds.dialogTheme);
        View view = View.inflate(context, LayoutRes.couponDialog, null);
        RecyclerView shopRecycler = view.findViewById(ViewIds.shopCouponList);
        RecyclerView extralRecycler = view.findViewById(ViewIds.otherCouponList);
        TextView storeRuleView = view.findViewById(ViewIds.storeRuleText);
        TextView selAmoutView = view.findViewById(ViewIds.selectedAmountText);
        TextView shopCouponTx = view.findViewById(ViewIds.shopCouponTitle);
        TextView otherCouponTx = view.findViewById(ViewIds.otherCouponTitle);
        ImageView colseView = view.findViewById(ViewIds.closeButton);
        TextView confirmBt = view.findViewById(ViewIds.confirmButton);
        storeRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkDialogHelper.createOkDialog(context).show();
            }
        });
        colseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ArrayList<CouponBean> selStore = new ArrayList<>();
        ArrayList<CouponBean> selNoStore = new ArrayList<>();
        for (int i=0;i<mCouponBeans.size();i++){
            // A coupon counts as already chosen when it is selected and its selectStoreid is
            // either this store's or 0. For example, with selectStoreid 5, beans tagged 5 or 0 are
            // kept and a bean tagged 7 is skipped.
            if ((mCouponBeans.get(i).isSelect()&&mCouponBeans.get(i).getSelectStoreid()==selectStoreid)||(mCouponBeans.get(i).isSelect()&&mCouponBeans.get(i).getSelectStoreid()==0)){
                // Store ID 0 goes to selStore and any other store ID goes to selNoStore; updateSum
                // reads only the first entry of each list.
                if (mCouponBeans.get(i).getStoreID()==0){
                    selStore.add(mCouponBeans.get(i));
                }else {
                    selNoStore.add(mCouponBeans.get(i));
                }
            }
        }

        updateSum(selStore,selNoStore,totalAccount, selAmoutView);
        CouponDialogAdapter couponDialogAdapter = new CouponDialogAdapter();
        CouponDialogAdapter couponNoselAdapter = new CouponDialogAdapter();
        shopRecycler.setLayoutManager(new LinearLayoutManager(context));
        shopRecycler.setAdapter(couponDialogAdapter);
        shopRecycler.setNestedScrollingEnabled(false);
        extralRecycler.setLayoutManager(new LinearLayoutManager(context));
        extralRecycler.setAdapter(couponNoselAdapter);
        extralRecycler.setNestedScrollingEnabled(false);
        if (mCouponBeans.size()==0){
            shopCouponTx.setVisibility(View.GONE);
        }
        if (couponBeans.size()==0){
            otherCouponTx.setVisibility(View.GONE);
        }

        couponDialogAdapter.setNewData(mCouponBeans);
        // Toggles the tapped shop coupon. Selecting it clears the matching list, puts only this
        // coupon in it, and deselects and grays every other coupon with the same store ID.
        // Deselecting empties the list and ungrays that store-ID group. Example: tapping A and
        // then B, both with store ID 0, leaves selStore holding only B, with A grayed.
        couponDialogAdapter.setSelectListener(pos->{
            if (mCouponBeans.get(pos).getStoreID()==0){
                if (mCouponBeans.get(pos).isSelect()){
                    mCouponBeans.get(pos).setSelect(false);
                    mCouponBeans.get(pos).setSelectStoreid(-1);
                    selStore.clear();
                    for (int i=0;i<mCouponBeans.size();i++){
                        if (mCouponBeans.get(pos).getStoreID()==mCouponBeans.get(i).getStoreID()){
                            mCouponBeans.get(i).setGray(false);
                        }
                    }
                }else {
                    mCouponBeans.get(pos).setSelect(true);
                    // Stamping selectStoreid lets the opening filter find this choice when a
                    // dialog for the same store is built from these beans.
                    mCouponBeans.get(pos).setSelectStoreid(selectStoreid);
                    selStore.clear();
                    selStore.add(mCouponBeans.get(pos));
                    for (int i=0;i<mCouponBeans.size();i++){
                        if (mCouponBeans.get(pos).getStoreID()==mCouponBeans.get(i).getStoreID()){
                            if (i!=pos){
                                mCouponBeans.get(i).setSelect(false);
                                mCouponBeans.get(i).setGray(true);
                            }else {
                                mCouponBeans.get(i).setGray(false);
                            }

                        }

                    }
                }
            }else {
                if (mCouponBeans.get(pos).isSelect()){
                    mCouponBeans.get(pos).setSelect(false);
                    mCouponBeans.get(pos).setSelectStoreid(-1);
                    selNoStore.clear();
                    for (int i=0;i<mCouponBeans.size();i++){
                        if (mCouponBeans.get(pos).getStoreID()==mCouponBeans.get(i).getStoreID()){
                            mCouponBeans.get(i).setGray(false);
                        }
                    }
                }else {
                    mCouponBeans.get(pos).setSelect(true);
                    mCouponBeans.get(pos).setSelectStoreid(selectStoreid);
                    selNoStore.clear();
                    selNoStore.add(mCouponBeans.get(pos));
                    for (int i=0;i<mCouponBeans.size();i++){
                        if (mCouponBeans.get(pos).getStoreID()==mCouponBeans.get(i).getStoreID()){
                            if (i!=pos){
                                mCouponBeans.get(i).setSelect(false);
                                mCouponBeans.get(i).setGray(true);
                            }else {
                                mCouponBeans.get(i).setGray(false);
                            }

                        }

                    }
                }
            }

            updateSum(selStore,selNoStore,totalAccount, selAmoutView);
            // Only the shop adapter is refreshed, because only mCouponBeans changes here.
            couponDialogAdapter.notifyDataSetChanged();
            return null;
        });
        // The second list shows no selection icon and gets no select listener, so its coupons
        // never enter the totals.
        couponNoselAdapter.setHideStateIcon(true);
        couponNoselAdapter.setNewData(couponBeans);
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){

                    // Other-store coupons are appended to selStore so the listener receives a
                    // single list, together with savedReduction from the last updateSum. With a
                    // null listener the button does nothing and the dialog stays open.
                    selStore.addAll(selNoStore);
                    listener.onConfirm(selStore,savedReduction);
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow=dialog.getWindow();
        WindowManager.LayoutParams attrs = dialogWindow.getAttributes();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // With three or more coupons across both lists, the dialog height is set to 75% of the
        // screen height; with fewer, no height is assigned here.
        if (mCouponBeans.size()+couponBeans.size()>=3){
            attrs.height= (int) (DensityUtils.getScreenHeight(context)*0.75f);
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(attrs);//同步到dialog上
        return dialog;
    }

    public static float savedReduction;//已节省的钱

    public static float getSavedReduction() {
        return savedReduction;
    }

    /**
     * Applies the other-store coupon first and then applies the store-ID-0 coupon to that result.
     * Types 1 and 2 subtract getReductionAccount and stop at 0, type 4 multiplies by
     * getDiscountRatio, and any other type leaves the amount unchanged. Example: with a total of
     * 100, a type 1 coupon of 20 in selNoStore gives 80, and a type 4 coupon with ratio 0.9 in
     * selStore then gives 72, so savedReduction is 28.
     */
    public static void updateSum(ArrayList<CouponBean> selStore, ArrayList<CouponBean> selNoStore, float totalAccount, TextView selAmoutView) {
        float needPay = totalAccount;
        if (selNoStore.size()>0){
            if (selNoStore.get(0).getTypeNo()==1||selNoStore.get(0).getTypeNo()==2){
                needPay = totalAccount-selNoStore.get(0).getReductionAccount();
                if(needPay<0){
                    needPay = 0;
                }
            }else if (selNoStore.get(0).getTypeNo()==4){
                needPay = totalAccount*selNoStore.get(0).getDiscountRatio();
            }
        }
        if (selStore.size()>0){
            if(selStore.get(0).getTypeNo()==1||selStore.get(0).getTypeNo()==2){
                needPay = needPay-selStore.get(0).getReductionAccount();
                if(needPay<0){
                    needPay = 0;
                }
            }else if (selStore.get(0).getTypeNo()==4){
                needPay = needPay*selStore.get(0).getDiscountRatio();
            }
        }
        savedReduction = totalAccount-needPay;

        if (selStore.size()+selNoStore.size()>0){
            // The span offsets below follow the fixed text: a 7-character prefix, the count, a
            // 6-character middle, the two-decimal amount and a 1-character suffix. Example: count
            // "2" and amount "28.00" place the highlighted spans at 7–8 and 14–19, for a total
            // length of 20.
            String numStr = selStore.size()+selNoStore.size()+"";
            String amtStr = String.format("%.2f", savedReduction);
            SpanBuilder spanBuilder = new SpanBuilder();
            spanBuilder.setText(new SpannableStringBuilder("您已选择优惠券"+numStr   +"张，共可抵用"+amtStr+"元"));
            spanBuilder.applyDpStyle(0,7,12, ColorRes.textNormal,false);
            spanBuilder.applyDpStyle(7,7+numStr.length(),12, ColorRes.textHighlight,false);
            spanBuilder.applyDpStyle(7+numStr.length(),7+numStr.length()+6,12, ColorRes.textNormal,false);
            spanBuilder.applyDpStyle(7+numStr.length()+6,7+numStr.length()+6+amtStr.length(),12, ColorRes.textHighlight,false);
            spanBuilder.applyDpStyle(7+numStr.length()+6+amtStr.length(),7+numStr.length()+6+amtStr.length()+1,12, ColorRes.textNormal,false);
            selAmoutView.setText(spanBuilder.getText());
        }else {
            // With both lists empty, needPay stayed equal to the total, so this zero matches the
            // value already computed.
            savedReduction = 0;
            selAmoutView.setText("请选择优惠券");
        }


    }
    public interface OnCouponConfirmListener {
        void onConfirm(ArrayList<CouponBean> couponIdList,float saveAmt);
    }
}
