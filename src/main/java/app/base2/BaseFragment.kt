/*
 * Fragment base that splits setup into abstract steps. onCreateView inflates getLayoutId and calls
 * initViews. onActivityCreated later runs initParams, initListeners and loadData in that order.
 * onDestroyView calls releaseViews after the default teardown.
 */
package app.base2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import app.ui.dialog.CommonFragment

abstract class BaseFragment : CommonFragment() {

    protected var rootView: View? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (context != null) {
            val inputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
        }
        initParams()
        initListeners()
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false)
        initViews()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun initViews()

    protected abstract fun initListeners()

    protected abstract fun loadData()

    protected abstract fun releaseViews()

    protected abstract fun initParams()
}
