package app.order.refund

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**********************************************************************
 * Desc: Io线程处理调度管理
 ***********************************************************************/
class IoMainSchedulerTransformer<T> : SchedulerTransformer<T>(Schedulers.io(), AndroidSchedulers.mainThread())
