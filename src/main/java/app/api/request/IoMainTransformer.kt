/*
 * Fixes the transformer to subscribe on the io scheduler and observe on the Android main thread.
 */
package app.api.request

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainTransformer<T> : SchedulerTransformer<T>(Schedulers.io(), AndroidSchedulers.mainThread())
