package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.MenuItem
import android.widget.Button
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import android.os.Bundle
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import java.lang.ref.WeakReference
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

// The main screen's shell pieces that MainActivity names: its binding, the bottom bar wired to the
// NavController by hand, and its dialogs.

typealias NavBarView = NavigationBarView

/** The views of activity_main. */
class ActivityMainBinding(
    @JvmField val root: CoordinatorLayout,
    @JvmField val navView: BottomNavigationView,
    @JvmField val toolbar: MaterialToolbar
)

/**
 * Kind 12: the notification permission's result (nothing more is done with it). Kind 14: a bottom-bar
 * item navigates to the destination of the same id, as a single top entry that pops up to the graph's
 * start and saves and restores the tabs' state.
 */
class IndexedCallback(val kind: Int, val target: Any?) : ActivityResultCallback<Boolean>, NavigationBarView.OnItemSelectedListener {
    override fun onActivityResult(result: Boolean) {
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val navController = target as NavController
        val options = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true)
            .setPopUpTo(navController.graph.findStartDestination().id, inclusive = false, saveState = true)
            .build()
        return try {
            navController.navigate(item.itemId, null, options)
            navController.currentDestination?.hierarchy?.any { it.id == item.itemId } == true
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}

/** Checks the bottom-bar item of each destination shown; drops itself once the bar is gone. */
class NavBarDestinationListener(
    val navViewRef: WeakReference<NavigationBarView>,
    val navController: NavController
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val navView = navViewRef.get()
        if (navView == null) {
            navController.removeOnDestinationChangedListener(this)
            return
        }
        val menu = navView.menu
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            if (destination.hierarchy.any { it.id == item.itemId }) {
                item.isChecked = true
            }
        }
    }
}

/** What the dialogs set before they are shown. */
class DialogParams {
    @JvmField var iconId: Int = 0
    @JvmField var title: CharSequence? = null
    @JvmField var message: CharSequence? = null
    @JvmField var cancelable: Boolean = true
}

/** An AppCompat alert dialog made from its params and a positive button. */
class DialogBuilder(val context: Context) {
    @JvmField val params = DialogParams()
    private var positiveText: CharSequence? = null
    private var positiveListener: DialogInterface.OnClickListener? = null

    fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): DialogBuilder {
        positiveText = text
        positiveListener = listener
        return this
    }

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setIcon(params.iconId)
        .setTitle(params.title)
        .setMessage(params.message)
        .setCancelable(params.cancelable)
        .setPositiveButton(positiveText, positiveListener)
        .show()
}

/** The shown dialog's parts, as the update prompt names them. */
val AlertDialog.controller: AlertDialog
    get() = this

val AlertDialog.positiveButtonView: Button
    get() = getButton(DialogInterface.BUTTON_POSITIVE)

/** The OK button of the blocking dialogs (kind 2: disabled version, kind 3: app disabled): closes the app's task. */
class DialogClickHandler(val activity: Activity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finishAndRemoveTask()
    }
}

/** The first value of a flow, as a coroutine block for the builders. */
class FirstValueBlock(val flow: Flow<*>, val completion: kotlin.coroutines.Continuation<Any?>?, val kind: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { flow.first() }).startCoroutineUninterceptedOrReturn(continuation as kotlin.coroutines.Continuation<Any?>)
}
