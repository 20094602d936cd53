package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.squareup.picasso.Callback
import com.squareup.picasso.Transformation
import cu.ticket.reminder.ui.setting.SettingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// SettingFragment's pieces (the settings tab).

/** The first value of a stored preference's flow, run by runBlocking. */
typealias PreferenceFirstCollector = FirstValueBlock
typealias PreferenceValueCollector = FirstValueBlock

/** Initialisers of SettingFragment's values no code reads (lazyViewModel): each throws NoWhenBranchMatchedException if run. */
class SettingsValueFactory(val kind: Int, val fragment: SettingFragment) : () -> Any? {
    override fun invoke(): Any? = Failures.noWhenBranch()
}

/** Picasso transformation: the image cropped to the largest centred circle. */
class CircleTransformation : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        val square = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        if (square != source) source.recycle()
        val output = Bitmap.createBitmap(size, size, source.config ?: Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(square, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP)
        Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        square.recycle()
        return output
    }

    override fun key(): String = "circle"
}

/** The avatar load's outcome: a failed load puts the avatar view back to its plain look. */
class FragmentCallback(val kind: Int, val fragment: SettingFragment) : Callback {
    override fun onSuccess() {}

    override fun onError(e: Exception?) {
        val avatar = fragment.settingsBinding?.avatarImage ?: return
        avatar.imageTintList = null
        avatar.background = null
    }
}

/** The auto-sync switch: on stores the flag and schedules the periodic cloud sync, off cancels it (CaseTask 1). */
class AutoSyncChangeListener(val fragment: SettingFragment, val binding: ProfileBinding) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            fragment.getPreferences().store().putBoolean("auto_sync_enabled", true)
            // An unset auto_sync_interval yields 6 hours, as at start-up.
            val interval = PreferenceValueFlow(fragment.getPreferences().store().data(), PreferenceKey("auto_sync_interval"), 6L)
            val hours = (CoroutineBuilders.runBlocking(EmptyContext.INSTANCE, FirstValueBlock(interval, null, 0)) as Number).toLong()
            SyncScheduler.schedulePeriodicSync(fragment.requireContext(), hours)
        } else {
            fragment.lifecycleScope.launch { CaseTask(binding, fragment, 1).run(null) }
        }
    }
}

/**
 * The settings tab's clicks: 4 signs out, 5 backs the local data up to the cloud, 6 opens the sign-in
 * dialog; 12 asks to leave the app out of battery optimisation, 13 opens the maker's autostart
 * settings. 7 (help), 10 and 11 (style rows) do nothing.
 */
class SettingsClickListener(val fragment: SettingFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = fragment.requireContext()
        when (kind) {
            4 -> fragment.lifecycleScope.launch {
                SupabaseAccess.auth().signOut()
                SettingFragment.updateProfile(fragment, false, null)
            }
            5 -> fragment.lifecycleScope.launch {
                ReminderSyncHelper.backupToRemote(ReminderSyncHelper(SupabaseRepository(), fragment.getPreferences(), ModelMapper, 0), context)
                // The profile shows again, with the last-sync time of this backup.
                SettingFragment.updateProfile(fragment, true, SupabaseAccess.auth().currentUserOrNull()?.email)
            }
            6 -> LoginDialogFragment().show(fragment.childFragmentManager, "sign_in")
            12 -> context.startActivity(
                Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.packageName))
            )
            13 -> TicketTextFormatter.openAutoStartSettings(context)
        }
    }
}

/** The sync row: restores the cloud data into the local database, the row disabled meanwhile. */
class TaggedClickListener(val fragment: SettingFragment, val kind: Int, val binding: ProfileBinding) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = fragment.requireContext()
        binding.syncRow.isEnabled = false
        fragment.lifecycleScope.launch {
            try {
                // Room refuses its transactions on the main thread.
                withContext(Dispatchers.IO) {
                    ReminderSyncHelper.restoreFromRemote(ReminderSyncHelper(SupabaseRepository(), fragment.getPreferences(), ModelMapper, 0), context)
                }
            } finally {
                binding.syncRow.isEnabled = true
            }
        }
    }
}

/**
 * SettingFragment's launch blocks: 5 shows the account state of the session as it changes, 2 sets up the
 * chips; 1 does nothing.
 */
class SettingsCollector(val fragment: SettingFragment, val completion: kotlin.coroutines.Continuation<Any?>?, val kind: Int) : ScreenBlock() {
    override suspend fun body(): Any? {
        if (kind == 5) {
            // Every change of the session (sign-in from the dialog, sign-out, deep link) shows again.
            SupabaseAccess.auth().sessionStatus.collect {
                val user = SupabaseAccess.auth().currentUserOrNull()
                SettingFragment.updateProfile(fragment, user != null, user?.email)
            }
        }
        // The battery and autostart chips and the style rows (CoroutineBranches 25, which nothing else starts).
        if (kind == 2) CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(fragment), null, null, CoroutineBranches(fragment, null, 25), 3)
        return Unit
    }
}
