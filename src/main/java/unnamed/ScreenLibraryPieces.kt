package unnamed

import android.content.Context
import android.util.Log
import android.widget.Toast
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import kotlin.reflect.KFunction

// Thin pieces of library copies the app never runs (androidx activity's back dispatcher, fragment strict
// mode and the initializer view-model factory in OnBackPressedDispatcher.java, FragmentUtils.java and
// InitializerViewModelFactory.java): just the members those copies call, so that they compile.

/** A back callback of the copied dispatcher: its owner handles the press by kind. */
open class OnBackPressedCallback(@JvmField var enabled: Boolean, @JvmField val kind: Int, @JvmField val owner: Any?) {
    @JvmField val cancellables = ArrayList<Any?>()
    @JvmField var enabledChangedCallback: Any? = null
}

/** The copied dispatcher's callbacks, in the order they were added (Java reads the size as getSize()). */
class CallbackStack : ArrayList<Any?>()

/** The copied dispatcher's gesture hooks: 0 and 2 dispatch the press, 1 cancels it. */
class OnBackPressedDispatcher1(val dispatcher: OnBackPressedDispatcher, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) dispatcher.onBackCancelled() else dispatcher.dispatchOnBackPressed()
    }
}

/** The copied dispatcher's gesture start and progress hooks (0, 1): nothing follows them here. */
class OnBackPressedDispatcher2(val dispatcher: OnBackPressedDispatcher, val kind: Int) : (Any?) -> Unit {
    override fun invoke(event: Any?) {}
}

/** The platform back callbacks (SDK 33+): each invokes the dispatcher's press. */
object Api33Callbacks {
    fun createCallback(onInvoke: () -> Unit): OnBackInvokedCallback = OnBackInvokedCallback { onInvoke() }

    fun register(dispatcher: OnBackInvokedDispatcher, priority: Int, callback: OnBackInvokedCallback) =
        dispatcher.registerOnBackInvokedCallback(priority, callback)

    fun unregister(dispatcher: OnBackInvokedDispatcher, callback: OnBackInvokedCallback) =
        dispatcher.unregisterOnBackInvokedCallback(callback)
}

object Api34Callbacks {
    fun createCallback(onStart: (Any?) -> Unit, onProgress: (Any?) -> Unit, onInvoke: () -> Unit, onCancel: () -> Unit): OnBackInvokedCallback =
        OnBackInvokedCallback { onInvoke() }
}

/** A callback's registration with a lifecycle. */
class OnBackPressedCancellable(val dispatcher: OnBackPressedDispatcher, val lifecycle: androidx.lifecycle.Lifecycle, val callback: OnBackPressedCallback)

/** The reference to the dispatcher's updateEnabledCallbacks that a callback calls when its enabled state changes. */
class UpdateCallbacksReference(
    val arity: Int, val receiver: OnBackPressedDispatcher, val owner: Class<*>, val name: String, val signature: String,
    val flags: Int, val second: Int, val third: Int
) : () -> Unit {
    override fun invoke() = receiver.updateEnabledCallbacks()
}

/** The fragment host a copied callback of kind 0 belongs to. */
class FragmentHost {
    @JvmField val backPressedCallback = OnBackPressedCallback(false, 0, this)
    @JvmField val backDispatcher = OnBackPressedDispatcher(Runnable { })

    fun runPendingActions(allowStateLoss: Boolean): Boolean = false

    fun popBackStack() {}

    companion object {
        @JvmStatic
        fun isLoggable(level: Int): Boolean = Log.isLoggable("FragmentManager", level)
    }
}

/** The activity a copied callback of kind 1 belongs to: its navigation controller. */
private class ScreenActivity2(@JvmField val controller: NavigationController)

class Route(@JvmField val id: Int)

class NavEntry(@JvmField val destination: Route)

/** The fragment strict-mode policy: only the lax one. */
class FragmentPolicy private constructor() {
    companion object {
        @JvmField val LAX = FragmentPolicy()
    }
}

class FragmentViolation(@JvmField val fragment: BaseDialogFragment, message: String) : RuntimeException(message)

object Toaster {
    @JvmStatic
    fun create(kind: Int, context: Context, text: String): Toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
}

object StateErrors {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}

/** The copied view-model factory's pieces. */
open class BaseModel

open class CreationParams

interface ModelFactory {
    fun create(cls: Class<*>, defaultCreationExtras: CreationParams): BaseModel?
}

data class ClassRef(@JvmField val type: Class<*>) {
    fun qualifiedName(): String? = type.kotlin.qualifiedName
}

class ClassRefs {
    fun of(cls: Class<*>): ClassRef = ClassRef(cls)

    companion object {
        @JvmField val FACTORY = ClassRefs()
    }
}

class ModelInitializer(@JvmField val modelClass: ClassRef, @JvmField val factory: KFunction<*>)
