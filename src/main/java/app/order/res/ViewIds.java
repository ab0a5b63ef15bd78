package app.order.res;

import com.lorrito.qszp.R;

/** View ids read by the app, each the generated R field of the resource it names. */
public final class ViewIds {
    public static final int billRecyclerView = R.id.billRecyclerView;
    public static final int logicRecyclerView = R.id.logicRecyclerView;
    public static final int logicStatus = R.id.logicStatus;
    public static final int mMultiStateView = R.id.mMultiStateView;
    public static final int orderNoAndCopy = R.id.orderNoAndCopy;
}
