/*
 * Builds a bottom-anchored dialog where a shopper picks one option per spec group and a quantity,
 * then reports the choice through OnSpecSelectListener. createDialog fills the views from
 * SpecDataBean and SpecInfo, then calls buildSelectedText. That method reads each item's check
 * flag into selectedSpecIds and picks the SpecDetail whose ids cover them; the adapter's selection
 * callback repeats this after each change. Selection, count, id list, image list and hasSpecs are
 * static fields, so every dialog built here shares them. The action buttons check the typed count
 * against the stock label and 100, then call the listener and dismiss, and every dismiss sends one
 * more call with buyType -1.
 */
package app.mall.spec;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundRelativeLayout;
import com.velterio.commonlibrary.appdataservice.bean.SpecDataBean;
import com.velterio.commonlibrary.appdataservice.bean.SpecDetail;
import com.velterio.commonlibrary.appdataservice.bean.SpecInfo;
import com.velterio.commonlibrary.appdataservice.bean.SpecItem;
import com.velterio.commonlibrary.appdataservice.bean.Specs;
import com.velterio.commonlibrary.view.RoundImageRadiusView;

import app.auth.ui.MiscUtils;
import app.auth.ui.ToastHelper;
import app.base.BaseApplication;
import app.res.R;

import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

/**
 * All selection state lives in static fields, so a second dialog built by createDialog overwrites
 * what the first one chose, and values stay after dismissal until the next build resets them.
 */
public class SpecDialog2 {
    /**
     * Holds the SpecDetail whose spec ids contain every checked item id. It is null while the
     * choice is incomplete or when the product has no spec groups.
     */
    public static SpecDetail selectedDetail=null;
    /**
     * Seeded from SpecInfo's goods number in createDialog and updated by the step buttons and the
     * clamping in the action buttons. The dismiss callback falls back to it when the text field is
     * empty.
     */
    public static int selectedCount=1;

    public static SpecDetail getSelectedDetail() {
        return selectedDetail;
    }

    /**
     * Returns the value just stored, so a caller can chain the assignment.
     */
    public static SpecDetail setSelectedDetail(SpecDetail specDetail) {
        selectedDetail=specDetail;
        return selectedDetail;
    }

    public static int getSelectedCount() {
        return selectedCount;
    }

    public static int setSelectedCount(int count) {
        selectedCount=count;
        return selectedCount;
    }

    /**
     * Returns the live static list, not a copy, so later clears and adds by buildSelectedText show
     * through to the caller.
     */
    public static ArrayList getSelectedSpecIds() {
        return selectedSpecIds;
    }

    public static ArrayList getImageUrls() {
        return imageUrls;
    }

    /**
     * Delegates to buildSelectedText, so calling it also refills selectedSpecIds, may set
     * selectedDetail and may reload the header image.
     */
    public static String getSpecText(SpecDataBean specDataBean,ImageView ivSpecImg){
        return  SpecDialog2.buildSelectedText(specDataBean,ivSpecImg);
    }
    /**
     * buyType is 0 from the next button, 1 from add-to-cart, 2 from buy-now and -1 from the
     * dismiss listener; specTxt is the attribute label's text at the time of the call.
     */
    public static interface OnSpecSelectListener {
        void onSpecSelected(SpecDetail selectedDetail,int count,String specTxt,int buyType);
    }

    /**
     * Set true by createDialog when the product has at least one spec group and false otherwise.
     * The three action buttons read it to decide whether a matched SpecDetail is required before
     * calling back.
     */
    public static  boolean hasSpecs=false;
    public static  boolean hasSpecs(){
        return hasSpecs;
    }

    /**
     * 构建弹窗
     *
     * @param context      上下文
     * @param specDataBean     商品详情数据
     * @param specInfo SpecsInfo类型数据  作用:商品数量 是否只能选择商品属性
     * @param listener     选择回调
     * @return 弹窗对象
     */
    public static Dialog createDialog(Context context, SpecDataBean specDataBean, SpecInfo specInfo, OnSpecSelectListener listener) {
        // Every control is looked up and wired before returning; the dialog is returned without
        // being shown, so the caller decides when to show it.
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View view = View.inflate(context, R.layout.popup_spec4, null);
        RoundImageRadiusView ivSpecImg = view.findViewById(R.id.iv_spec_img);
        TextView tvProductPrice = view.findViewById(R.id.tv_product_price);
        TextView tvSpecCount = view.findViewById(R.id.tv_spec_count);
        TextView tvSpecAttr = view.findViewById(R.id.tv_spec_attr_txt);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        RecyclerView rvSpecGroups = view.findViewById(R.id.rv_spec_groups);
        RoundRelativeLayout rl_sub = view.findViewById(R.id.rl_sub);
        EditText etSpecCount = view.findViewById(R.id.et_spec_count);
        RoundRelativeLayout rlAdd = view.findViewById(R.id.rl_add);
        TextView tvNext = view.findViewById(R.id.tv_next);
        TextView tv_sub = view.findViewById(R.id.tv_sub);

        LinearLayout dataLayout=view.findViewById(R.id.linear_next);
        LinearLayout dataLayout_=view.findViewById(R.id.linear_next_1);
        TextView tvAddCart = view.findViewById(R.id.tv_add_cart);
        TextView tvBuy_ = view.findViewById(R.id.tv_buy_now_);

        ImageView iv_sub = view.findViewById(R.id.iv_sub);
        ImageView iv_add = view.findViewById(R.id.iv_add);
        // When count selection is disabled, both step buttons and the text field are disabled and
        // the minus icon gets the del_ variant. Otherwise the plus icon shows add_sec if the
        // starting quantity is above 1, else add_.
        rl_sub.setEnabled(specDataBean.getEnbaleSelectCount());
        rlAdd.setEnabled(specDataBean.getEnbaleSelectCount());
        if (!specDataBean.getEnbaleSelectCount()) {
            iv_sub.setImageResource(R.mipmap.del_);
        } else if(specInfo.getGoodsNum()>1){
            iv_add.setImageResource(R.mipmap.add_sec);
        }else iv_add.setImageResource(R.mipmap.add_);
        // isEmpty is called on the button name, so getButtonname must return a non-null string; a
        // non-empty name replaces the next button's label and background.
        if (!specDataBean.getButtonname().isEmpty()) {
            tvNext.setText(specDataBean.getButtonname());
            tvNext.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_spec_button));
        }

        etSpecCount.setEnabled(specDataBean.getEnbaleSelectCount());
        MiscUtils.setStrokeText(tvAddCart, 1);
        MiscUtils.setStrokeText(tvBuy_, 1);

        MiscUtils.setStrokeText(tvNext, 1);
        MiscUtils.setStrokeText(tv_sub, 1);
        // In select-only mode the single next button is hidden in favour of the
        // add-to-cart/buy-now row. If the product's total count is zero or less, the alternate row
        // linear_next_1 shows instead.
        if(specInfo.isSelectOnly()){
            tvNext.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            if(specDataBean.getCount()<=0){
                dataLayout.setVisibility(View.GONE);
                dataLayout_.setVisibility(View.VISIBLE);
            }
        }
        //添加默认数据
        ArrayList<SpecDetail> allSpec = specDataBean.getSpecDetails();
        // The starting price comes from the first SpecDetail, so the list must hold at least one
        // entry; it is replaced once a full selection matches a detail.
        tvProductPrice.setText(allSpec.get(0).getPayPrice() + "");
        selectedCount=specInfo.getGoodsNum();
        etSpecCount.setText(selectedCount + "");

        // The stock label doubles as the upper bound: the plus button and the three action buttons
        // strip the prefix and the suffix and parse the rest, e.g. "库存  12件" gives 12.
        if (specDataBean.getCount() != 0) {
            tvSpecCount.setText("库存  " + specDataBean.getCount() + "件");
        } else tvSpecCount.setText("库存  " + specDataBean.getCount() + "件");

        Glide.with(context).load(specDataBean.getMainImg()).into(ivSpecImg);

        // The preview list is reset to the main image. buildSelectedText may then replace it with
        // the image of the checked item in the first group.
        imageUrls.clear();
        imageUrls.add(specDataBean.getMainImg());
        ivSpecImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read when the click happens, so a later replacement by
                // buildSelectedText changes which image the preview route opens.
                ARouter.getInstance().build("/mall/imgdetail").withStringArrayList("imags", imageUrls).withInt("pos", 0).navigation();
            }
        });

        new StringBuffer().append("请选择  ");
        //重置数据
        if (specDataBean.getSpecs() != null && specDataBean.getSpecs().size() > 0) {
    hasSpecs=true;
            // Items already checked in the data, for example from an earlier opening, are read
            // back here, so the label and ids reflect that earlier choice.
            String str = buildSelectedText(specDataBean, ivSpecImg);
            tvSpecAttr.setText(str);
            MiscUtils.setStrokeText(tvSpecAttr,1);


            // Runs only when one id per group is collected. A detail matches when its spec ids
            // contain every selected id, e.g. ids [3, 7] match a detail holding 3 and 7 but not
            // one holding 3 and 8. The loop does not stop at a match, so the last matching detail
            // sets stock and price.
            if (selectedSpecIds.size() == specDataBean.getSpecs().size()){

                for (final SpecDetail sp : specDataBean.getSpecDetails()) {

                    boolean res=true;
                    for (String id : selectedSpecIds) {
                        if (sp.getSpecIDs().contains(id)) {
                            continue;
                        }
                        res = false;
                        break;
                    }
                    if (res) {
                        tvSpecCount.setText("库存  " + sp.getCount() + "件");
                        tvProductPrice.setText(sp.getPayPrice() + "");

                    }
                }

            }else {
                tvSpecCount.setText("库存  " + specDataBean.getCount() + "件");
                // Clears a detail that may remain from an earlier dialog, since the field is
                // static.
                selectedDetail = null;
            }
            SpecGroupAdapter adapter2 = new SpecGroupAdapter();
            rvSpecGroups.setLayoutManager(new LinearLayoutManager(context));
            rvSpecGroups.setAdapter(adapter2);
            rvSpecGroups.setNestedScrollingEnabled(false);
            adapter2.addSpecGroups(specDataBean.getSpecs());
            // Called when the adapter reports a selection change. Ids and detail are cleared first
            // so that getSpecText rebuilds both only from the current check flags.
            adapter2.setOnSelectedListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {

                    selectedSpecIds.clear();
                    setSelectedDetail(null);
                    tvSpecAttr.setText(getSpecText(specDataBean,ivSpecImg));

                    // On a full selection the first matching detail updates stock, price and
                    // selectedDetail, switches the buttons by that detail's stock and returns.
                    // With a partial selection or no match, the stock and price text stay as they
                    // were.
                    if (selectedSpecIds.size() == specDataBean.getSpecs().size()) {
                        for (SpecDetail sp : specDataBean.getSpecDetails()) {
                            boolean res = true;
                            for (String id : selectedSpecIds) {
                                if (sp.getSpecIDs().contains(id)) {
                                    continue;
                                }
                                res = false;
                                break;
                            }
                            if (res) {
                                tvSpecCount.setText("库存  " + sp.getCount() + "件");
                                tvProductPrice.setText(sp.getPayPrice() + "");
                                setSelectedDetail(sp);


                                // Select-only mode swaps the cart/buy row for the alternate row
                                // when the matched stock is zero. The other mode swaps the next
                                // button for tv_sub instead.
                                if(specInfo.isSelectOnly()){
                                    if(sp.getCount()==0){
                                        dataLayout.setVisibility(View.GONE);
                                        dataLayout_.setVisibility(View.VISIBLE);
                                    }else {
                                        dataLayout.setVisibility(View.VISIBLE);
                                        dataLayout_.setVisibility(View.GONE);
                                    }
                                    return null;
                                }else {
                                    if(sp.getCount()==0){
                                        tv_sub.setVisibility(View.VISIBLE);
                                        tvNext.setVisibility(View.GONE);
                                    }else {
                                        tv_sub.setVisibility(View.GONE);
                                        tvNext.setVisibility(View.VISIBLE);
                                    }
                                    return null;
                                    }

                            }
                        }
                    }
                    return null;
                }
            }) ;
        } else {
            // Without spec groups the product-level stock is the bound, and no detail is ever
            // required.
            tvSpecCount.setText("库存  " + specDataBean.getCount() + "件");
            setSelectedDetail( null);
            hasSpecs=false;
        }

        //减
        rl_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This decrements only above 1, so this button never takes the count below 1.
                // An empty field is skipped; parseInt throws if the field is not a number.
                if (!etSpecCount.getText().toString().isEmpty() && Integer.parseInt(etSpecCount.getText().toString()) > 1) {
                    // The decrement starts from the field text, not from selectedCount, so a typed
                    // value is the base: typing 5 and pressing gives 4.
                    setSelectedCount(Integer.parseInt(etSpecCount.getText().toString()) - 1);
                    etSpecCount.setText(getSelectedCount() + "");
                    etSpecCount.setSelection(etSpecCount.getText().length());
                    // Reaching 1 resets the plus icon to add_; any value below 100 puts the minus
                    // icon back to del.
                    if (Integer.parseInt(etSpecCount.getText().toString()) == 1) {
                        iv_add.setImageResource(R.mipmap.add_);
                    }
                    if (Integer.parseInt(etSpecCount.getText().toString()) < 100) {
                        iv_sub.setImageResource(R.mipmap.del);
                    }
                }
            }
        });
        //加
        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only while the field is below both the stock parsed from the label
                // and 100. With "库存  3件" and a field of 3, nothing happens; a label or field that
                // is not a number makes parseInt throw.
                if (!etSpecCount.getText().toString().isEmpty() && Integer.parseInt(etSpecCount.getText().toString()) < Integer.parseInt(tvSpecCount.getText().toString().replace("库存  ", "").replace("件", "")) && Integer.parseInt(etSpecCount.getText().toString()) < 100) {
                    setSelectedCount(Integer.parseInt(etSpecCount.getText().toString()) + 1);
                    etSpecCount.setText(getSelectedCount() + "");
                    etSpecCount.setSelection(etSpecCount.getText().length());
                    // Above 1 the plus icon turns to add_sec; exactly 100 switches the minus icon
                    // to del_.
                    if (Integer.parseInt(etSpecCount.getText().toString()) > 1) {
                        iv_add.setImageResource(R.mipmap.add_sec);
                    }
                    if (Integer.parseInt(etSpecCount.getText().toString()) == 100) {
                        iv_sub.setImageResource(R.mipmap.del_);
                    }
                }
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also fires the dismiss listener, so the listener gets a -1 call.
                dialog.dismiss();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The label shows the matched detail's stock once a full selection exists, and
                    // the product total otherwise.
                    int maxCount = Integer.parseInt(tvSpecCount.getText().toString().replace("库存  ", "").replace("件", ""));
                    // The checks run in order: empty or below 1 resets to 1, above stock clamps to
                    // stock, above 100 clamps to 100. Each correction only updates the field and
                    // shows a toast, so the user must press again. Stock 150 with 120 typed gives
                    // 100; stock 30 with 120 gives 30.
                    if (etSpecCount.getText().toString().isEmpty() || Integer.parseInt(etSpecCount.getText().toString()) < 1) {
                        ToastHelper.showMessage("最少选择1件");
                        etSpecCount.setText("1");
                        setSelectedCount(1);
                    } else {
                        if (Integer.parseInt(etSpecCount.getText().toString()) > maxCount) {
                            ToastHelper.showMessage("库存最多可选" + maxCount + "件");
                            etSpecCount.setText(maxCount + "");
                            setSelectedCount(maxCount);
                        } else if (Integer.parseInt(etSpecCount.getText().toString()) > 100) {
                            ToastHelper.showMessage("库存最多可选100件");
                            etSpecCount.setText("100");
                            setSelectedCount(100);
                        } else {
                            // Without spec groups the callback fires with selectedDetail as it
                            // stands, which createDialog set to null. With groups, a matched
                            // detail is required, else a toast asks for the attributes.
                            if(!hasSpecs()){
                                listener.onSpecSelected(getSelectedDetail(), Integer.parseInt(etSpecCount.getText().toString()),tvSpecAttr.getText()+"",0);
                                identity(true);
                                dialog.dismiss();
                            }else {
                                if (getSelectedDetail() != null) {
                                    listener.onSpecSelected(getSelectedDetail(), Integer.parseInt(etSpecCount.getText().toString()),tvSpecAttr.getText()+"",0);
                                    identity(true);
                                    dialog.dismiss();
                                }else ToastHelper.showMessage("请选择商品属性");
                            }

                        }
                    }
                }else dialog.dismiss();
            }
        });

        tvAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Same bounds and clamping as the next button, but it reports buyType 1 and
                    // uses its own message when no detail is matched.
                    int maxCount = Integer.parseInt(tvSpecCount.getText().toString().replace("库存  ", "").replace("件", ""));
                    if (etSpecCount.getText().toString().isEmpty() || Integer.parseInt(etSpecCount.getText().toString()) < 1) {
                        ToastHelper.showMessage("最少选择1件");
                        etSpecCount.setText("1");
                        setSelectedCount(1);
                    } else {
                        if (Integer.parseInt(etSpecCount.getText().toString()) > maxCount) {
                            ToastHelper.showMessage("库存最多可选" + maxCount + "件");
                            etSpecCount.setText(maxCount + "");
                            setSelectedCount(maxCount);
                        } else if (Integer.parseInt(etSpecCount.getText().toString()) > 100) {
                            ToastHelper.showMessage("库存最多可选100件");
                            etSpecCount.setText("100");
                            setSelectedCount(100);
                        } else {
                            if(!hasSpecs()){
                                listener.onSpecSelected(getSelectedDetail(), Integer.parseInt(etSpecCount.getText().toString()),tvSpecAttr.getText()+"",1);
                                dialog.dismiss();
                            }else {
                                if (getSelectedDetail() != null) {
                                    listener.onSpecSelected(getSelectedDetail(), Integer.parseInt(etSpecCount.getText().toString()),tvSpecAttr.getText()+"",1);
                                    identity(true);
                                    dialog.dismiss();
                                }else ToastHelper.showMessage("请选择规格");
                            }

                        }
                    }
                }else dialog.dismiss();
            }
        });

        tvBuy_.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Same bounds and clamping as the other two buttons, reporting buyType 2 after
                    // a successful check.
                    int maxCount = Integer.parseInt(tvSpecCount.getText().toString().replace("库存  ", "").replace("件", ""));
                    if (etSpecCount.getText().toString().isEmpty() || Integer.parseInt(etSpecCount.getText().toString()) < 1) {
                        ToastHelper.showMessage("最少选择1件");
                        etSpecCount.setText("1");
                        setSelectedCount(1);
                    } else {
                        if (Integer.parseInt(etSpecCount.getText().toString()) > maxCount) {
                            ToastHelper.showMessage("库存最多可选" + maxCount + "件");
                            etSpecCount.setText(maxCount + "");
                            setSelectedCount(maxCount);
                        } else if (Integer.parseInt(etSpecCount.getText().toString()) > 100) {
                            ToastHelper.showMessage("库存最多可选100件");
                            etSpecCount.setText("100");
                            setSelectedCount(100);
                        } else {
                            if(!hasSpecs()){
                                listener.onSpecSelected(getSelectedDetail(), Integer.parseInt(etSpecCount.getText().toString()),tvSpecAttr.getText()+"",2);
                                identity(true);
                                dialog.dismiss();
                            }else {
                                if (getSelectedDetail() != null) {
                                    listener.onSpecSelected(getSelectedDetail(), Integer.parseInt(etSpecCount.getText().toString()),tvSpecAttr.getText()+"",2);
                                    identity(true);
                                    dialog.dismiss();
                                }else ToastHelper.showMessage("请选择规格");
                            }
                        }
                    }
                }else dialog.dismiss();
            }
        });

       // This fires on every dismiss, including the dismiss that follows a 0, 1 or 2 callback, so
       // the listener then gets a second call with buyType -1. The count is parsed again here, and
       // an empty field falls back to the stored selected count.
       dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
           @Override
           public void onDismiss(DialogInterface dialog) {
               if(listener!=null){
                   // The count passed is whatever the field holds at dismissal, even if it was
                   // never validated by an action button.
                   listener.onSpecSelected(getSelectedDetail(), etSpecCount.getText().toString().isEmpty() ? getSelectedCount() : Integer.parseInt(etSpecCount.getText().toString()),tvSpecAttr.getText()+"",-1);
               }
           }
       });

        // The content is set before the window attributes are read. Full width and bottom gravity
        // make a bottom sheet, and a touch outside dismisses it, which also triggers the -1
        // callback.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Returns its argument unchanged.
     */
    public static boolean identity(boolean t){
        return t;
    }

    /**
     * Checked item ids as strings, in group then item order. buildSelectedText clears and rebuilds
     * the list on every call.
     */
    public static ArrayList<String> selectedSpecIds = new ArrayList<>();
    /**
     * Image list handed to the preview route; it holds one url, either the main image or the first
     * group's checked item image.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Walks every group and item, collecting checked ids and names. It returns "已选：" followed by
     * the names joined with commas when the number of checked items equals the number of groups;
     * otherwise it returns the prompt string.
     */
    public static String buildSelectedText(SpecDataBean specDataBean, ImageView ivSpecImg) {
        StringBuffer sb=new StringBuffer();
        sb.append("已选：");
        selectedSpecIds.clear();
        int index = -1;
        int count = 0;
        for (final Specs group : specDataBean.getSpecs()) {
            index++;
            for (final SpecItem item : group.getSpecList()) {
                if (item.isCheck()) {
                    selectedSpecIds.add(item.getId() + "");
                    // The prefix is three characters long, so a length of 3 means no name has been
                    // added yet; checking Red and then L gives "已选：Red,L".
                    if (sb.length() == 3) {
                        sb.append(item.getName());
                    } else sb.append("," + item.getName());

                    // Counts checked items, not groups, so two checked items in one group count
                    // twice.
                    count++;
                    // Only a checked item in the first group with a non-empty image url replaces
                    // the header image and the preview list. Glide is given the application
                    // context here rather than the dialog's context.
                    if (index == 0) {
                        if (!item.getImageUrl().isEmpty()) {

                            Glide.with(BaseApplication.getApp()).load(item.getImageUrl()).into(ivSpecImg);

                            imageUrls.clear();
                            imageUrls.add(item.getImageUrl());
                            ivSpecImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/mall/imgdetail").withStringArrayList("imags", imageUrls).withInt("pos", 0).navigation();
                                }
                            });

                        }
                    }
                }
            }
        }

        // On a full selection, selectedDetail becomes the first detail whose ids contain every
        // selected id. If none matches, selectedDetail keeps its earlier value, which both callers
        // clear beforehand.
        if (count == specDataBean.getSpecs().size()) {
            for (final SpecDetail sp : specDataBean.getSpecDetails()) {

                boolean res=true;
                for (String id : selectedSpecIds) {
                    if (sp.getSpecIDs().contains(id)) {
                        continue;
                    }
                    res = false;
                    break;
                }
                if (res) {


                    setSelectedDetail(sp);
                    break;

                }
            }

            return sb.toString();
        } else return "请选择您需要商品的属性";
    }


}
