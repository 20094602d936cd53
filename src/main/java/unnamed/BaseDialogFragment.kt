package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

/**
 * The base of the app's fragments and dialogs: an androidx DialogFragment whose two-argument
 * onCreateView and one-argument onViewCreated are called from the real lifecycle methods. In a
 * container (the navigation's tabs) it is a plain fragment; shown, a dialog (the tickets dialog shares
 * ReminderAdapter's host type with the tabs). `called = true` stands where Fragment's own
 * onStart/onStop/onDestroyView/onDestroy (which only mark the super call as made) were inlined: it
 * makes that call.
 */
open class BaseDialogFragment : DialogFragment() {
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateView(inflater, container)

    open fun onViewCreated(view: View) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = onViewCreated(view)

    var called = false
        set(value) {
            field = value
            if (value) super.onDestroy()
        }
}

typealias BaseFragment = BaseDialogFragment

typealias BaseBottomSheetFragment = com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** fragment-ktx `viewModels()` under the name LoginFragment's delegate uses. */
inline fun <reified VM : androidx.lifecycle.ViewModel> Fragment.viewModel(): Lazy<VM> =
    viewModels<VM>()
