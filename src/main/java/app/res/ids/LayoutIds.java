/*
 * Collects layout ids under Java names for the screens, dialogs and list items that inflate them.
 * Each field copies one generated R.layout id. A second class named LayoutIds in app.res holds one
 * unrelated field, so the import decides which set a caller sees.
 */
package app.res.ids;

import com.lorrito.qszp.R;

/** Layout resource ids read by the app, each the generated R field of the resource it names. */
public final class LayoutIds {
    public static final int activity_add_addr = R.layout.activity_add_addr;
    public static final int activity_add_invoice = R.layout.activity_add_invoice;
    public static final int activity_add_person = R.layout.activity_add_person;
    public static final int activity_addr_manage = R.layout.activity_addr_manage;
    public static final int activity_authen2 = R.layout.activity_authen2;
    public static final int activity_authen3 = R.layout.activity_authen3;
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int activity_name_modify = R.layout.activity_name_modify;
    public static final int activity_personal_info = R.layout.activity_personal_info;
    public static final int activity_privacy = R.layout.activity_privacy;
    public static final int activity_relation = R.layout.activity_relation;
    public static final int activity_sever_notice = R.layout.activity_sever_notice;
    public static final int activity_shop_card = R.layout.activity_shop_card;
    /**
     * From here on most fields switch to camelCase (dialogInviteCode reads dialog_invite_code).
     * The activity ids and item_relationship keep the resource's own spelling, so the field name
     * alone does not show how the resource is spelled.
     */
    public static final int dialogInviteCode = R.layout.dialog_invite_code;
    public static final int dialogSelectType = R.layout.dialog_select_type;
    public static final int dialogVerifyCode = R.layout.dialog_verify_code;
    public static final int integralItem = R.layout.integral_item;
    public static final int item_relationship = R.layout.item_relationship;
    public static final int itemShopCard = R.layout.item_shop_card;
    public static final int membershipItem = R.layout.membership_item;
    public static final int photoGridItem = R.layout.photo_grid_item;
    public static final int shopCard = R.layout.shop_card;
}
