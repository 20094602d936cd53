package unnamed

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.materialswitch.MaterialSwitch
import cu.ticket.reminder.R
import cu.ticket.reminder.models.Alarm
import cu.ticket.reminder.models.Notification
import cu.ticket.reminder.models.User
import cu.ticket.reminder.ui.user.UserFragment

// ReminderAdapter's pieces: its base (androidx ListAdapter with a one-argument
// onCreateViewHolder), its item comparisons, its holders and row bindings, and the rows' clicks.

abstract class AlarmAdapter(callback: ItemDiffCallback) : ListAdapter<Any, BaseViewHolder>(callback) {
    abstract fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = onCreateViewHolder(parent)
}

/**
 * The lists' item comparisons by kind: 0 alarms (by waiting room), 3 notifications (by id), 4 users
 * (by email); other kinds compare whole items. Contents compare whole items.
 */
class ItemDiffCallback(val kind: Int) : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when (kind) {
        0 -> (oldItem as Alarm).id_sala_espera == (newItem as Alarm).id_sala_espera
        3 -> (oldItem as Notification).id == (newItem as Notification).id
        4 -> (oldItem as User).email == (newItem as User).email
        else -> oldItem == newItem
    }

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** Views of layout item_alarm. */
class AlarmBinding(
    @JvmField val root: MaterialCardView, @JvmField val card: MaterialCardView, @JvmField val menuButton: ImageButton,
    @JvmField val service: TextView, @JvmField val email: TextView, @JvmField val lastUpdate: TextView,
    @JvmField val local: TextView, @JvmField val actionButton: MaterialButton, @JvmField val client: TextView,
    @JvmField val toggle: MaterialSwitch, @JvmField val threshold: TextView
)

/** Views of layout item_notification. */
class NotificationBinding(
    @JvmField val root: MaterialCardView, @JvmField val title: TextView, @JvmField val content: TextView,
    @JvmField val container: LinearLayout, @JvmField val unreadIndicator: View, @JvmField val date: TextView,
    @JvmField val type: Chip, kind: Int
)

/** Views of layout item_user. */
class UserBinding(
    @JvmField val root: RelativeLayout, @JvmField val editButton: ImageButton, @JvmField val name: TextView,
    @JvmField val statusCard: MaterialCardView, @JvmField val avatar: ShapeableImageView, @JvmField val status: TextView,
    @JvmField val email: TextView, @JvmField val actionCard: MaterialCardView
)

/** Views of layout item_ticket. */
class TicketBinding(
    @JvmField val root: MaterialCardView, @JvmField val service: TextView, @JvmField val turns: TextView,
    @JvmField val info: LinearLayout, @JvmField val card: MaterialCardView, @JvmField val position: Chip,
    @JvmField val menu: ImageButton, @JvmField val date: TextView, @JvmField val action: MaterialButton,
    @JvmField val details: TextView
)

class AlarmViewHolder(@JvmField val adapter: ReminderAdapter, @JvmField val binding: AlarmBinding) : BaseViewHolder(binding.root)

class PackageViewHolder(@JvmField val adapter: ReminderAdapter, @JvmField val binding: PurchaseFlowHolder) : BaseViewHolder(binding.owner as View)

class NotificationViewHolder(@JvmField val adapter: ReminderAdapter, @JvmField val binding: NotificationBinding) : BaseViewHolder(binding.root) {
    /** Cleared while a click's work runs, so a second click waits (ReminderCoroutine). */
    @JvmField var clickEnabled = true
}

class UserViewHolder(@JvmField val adapter: ReminderAdapter, @JvmField val binding: UserBinding) : BaseViewHolder(binding.root)

class TicketViewHolder(@JvmField val adapter: ReminderAdapter, @JvmField val binding: TicketBinding) : BaseViewHolder(binding.root) {
    /** Cleared while a click's work runs, so a second click waits (ReminderCoroutine). */
    @JvmField var clickEnabled = true
}

/** The fragment that lists packages (ReminderAdapter's view type 1); nothing in the app shows it. */
open class HostFragment : BaseDialogFragment()

/**
 * The wait room of one account (argument "id" = its email): its tickets (ReminderAdapter's view type 4,
 * filled by loadWaitRoomUser), each with its action to add an alarm. UsersDialogModelCreator gives its
 * models: 0 the account's, 1 the tickets, 2 the accounts.
 */
open class UsersDialogFragment : BaseDialogFragment() {
    val licenseRepository = lazy { LicenseRepository() }
    var binding: UsersDialogBinding? = null
    var user: User? = null
    val userViewModel by lazy(UsersDialogModelCreator(this, 0) as () -> LoginViewModel)
    val ticketsViewModel by lazy(UsersDialogModelCreator(this, 1) as () -> TicketDao)
    val adapter = ReminderAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { loadWaitRoomUser(this@UsersDialogFragment) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {
        val view = inflater.inflate(R.layout.dialog_tickets, container, false) as LinearLayout
        binding = UsersDialogBinding(view)
        (view.findViewById<View>(R.id.ticketList) as RecyclerView).adapter = adapter
        userViewModel.loginResult.observe(this) { (view.findViewById<View>(R.id.ticketsTitle) as TextView).text = it?.email }
        return view
    }

    fun loadUser(): User? {
        val email = requireArguments().getString("id")
        return (UsersDialogModelCreator(this, 2).invoke() as UserDao).getAll().firstOrNull { it.email == email }
    }
}

/** The tickets dialog's views: `r` anchors its message bar. */
class UsersDialogBinding(@JvmField val r: View)

/** One package of the packages list (the fields its row and its click read). */
class PackageMetadata(
    @JvmField val uniqueId: String, @JvmField val artifactVersion: String?, @JvmField val title: String,
    @JvmField val subtitle: String?, @JvmField val website: String?, @JvmField val developers: Any?,
    @JvmField val organization: Any?, @JvmField val scm: Any?, @JvmField val licenses: Any?,
    @JvmField val funding: Any?, @JvmField val tag: String?
) {
    @JvmField val tags: List<Any?> = emptyList()
    @JvmField val categories: List<Any?> = emptyList()
}

/** A package row's click: opens the package's website. */
class PackageClickListener(val metadata: PackageMetadata, val kind: Int, val host: HostFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val website = metadata.website ?: return
        host.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(website)))
    }
}

/** The row menu (edit, delete) of an alarm; MenuItemActionListener acts on the item picked. Kind 2: a ticket's action adds its alarm (ReminderCoroutine 13). */
class ItemClickListener(val host: BaseDialogFragment, val holder: BaseViewHolder, val item: Any?, val kind: Int) : View.OnClickListener {
    constructor(holder: TicketViewHolder, fragment: UsersDialogFragment, item: Any?, kind: Int) : this(fragment, holder, item, kind)

    override fun onClick(view: View) {
        if (kind == 2) {
            val ticketHolder = holder as TicketViewHolder
            if (ticketHolder.clickEnabled) CoroutineBuilders.launch(host.lifecycleScope, null, null, ReminderCoroutine(holder, host, item, null, 13), 3)
            return
        }
        if (kind != 0) return
        val popup = PopupMenu(view.context, view)
        popup.inflate(R.menu.item_options_menu)
        popup.setOnMenuItemClickListener(MenuItemActionListener(item, host, 0))
        popup.show()
    }
}

/** A ticket row's menu button: a click does nothing. */
class HolderClickListener(val kind: Int, val holder: TicketViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {}
}

/**
 * An account row's clicks: the edit button opens the row menu (edit, delete; MenuItemActionListener
 * type 1); the action card opens the account's wait room (showWaitRoom, one
 * opening at a time).
 */
class UserActionListener(val fragment: UserFragment, val holder: UserViewHolder, val user: User, val menu: Boolean) : View.OnClickListener {
    constructor(fragment: UserFragment, holder: UserViewHolder, user: User) : this(fragment, holder, user, true)
    constructor(holder: UserViewHolder, fragment: UserFragment, user: User) : this(fragment, holder, user, false)

    override fun onClick(view: View) {
        if (!menu) {
            if (session.ready) fragment.lifecycleScope.launch { showWaitRoom(session, user, fragment) }
            return
        }
        val popup = PopupMenu(view.context, view)
        popup.inflate(R.menu.item_options_menu)
        popup.setOnMenuItemClickListener(MenuItemActionListener(user, fragment, 1))
        popup.show()
    }

    companion object {
        val session = WaitRoomSession()
    }
}
