package unnamed

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/** The coroutine scope of a lifecycle owner (androidx lifecycleScope). */
object LifecycleScopes {
    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun of(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
}

/** The coroutine scope of a view model (androidx viewModelScope). */
object ViewModelScopes {
    @JvmStatic
    fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    @JvmStatic
    fun of(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}

/** An androidx Observer that hands each value to a function; kind is the compiled lambda's index. */
class ObserverAdapter(val kind: Int, val function: Function1<Any?, Any?>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}

typealias LifecycleScopeProvider = LifecycleScopes
typealias LiveObserver = ObserverAdapter
typealias ValueObserver = ObserverAdapter
typealias LambdaObserver = ObserverAdapter
