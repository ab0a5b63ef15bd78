/*
 * Runs suspend work for subclasses and reports progress through the shared state LiveData. It
 * posts LoadingState first, DoneState when the block returns, and ErrorState with the message on
 * an ordinary exception. emit runs the block inside a liveData builder, which is active only while
 * observed, and launch runs it in viewModelScope.
 */
package app.base.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    val state = MutableLiveData<ViewState>()

    fun <T> emit(onError: ((Exception) -> Unit)? = null, block: suspend LiveDataScope<T>.() -> T): LiveData<T> {
        return liveData<T> {
            try {
                // postValue hands the value off to the main thread, so when the block finishes
                // quickly an observer may see only DoneState and never LoadingState.
                state.postValue(LoadingState)
                emit(block())
                state.postValue(DoneState)
            } catch (e: Exception) {
                if (e is CancellationException) {
                    // Cancellation goes to onError and is rethrown so the block can rerun; it never
                    // posts ErrorState, so state stays at LoadingState.
                    onError?.invoke(e)
                    throw e
                } else {
                    state.postValue(ErrorState(e.message))
                }
            }
        }
    }

    fun launch(onError: ((Exception) -> Unit)? = null, block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                state.postValue(LoadingState)
                block()
                state.postValue(DoneState)
            } catch (e: Exception) {
                if (e is CancellationException) {
                    // Cancellation here is swallowed after onError rather than rethrown, so the
                    // coroutine ends quietly and state stays at LoadingState.
                    onError?.invoke(e)
                } else {
                    state.postValue(ErrorState(e.message))
                }
            }
        }
    }
}
