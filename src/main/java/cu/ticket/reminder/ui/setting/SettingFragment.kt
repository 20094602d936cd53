/*
 * Runs a settings screen with account, sync, style-chip and about sections. onCreateView inflates
 * one layout and validates it in four stages: root and profile views, sync toggle views, style
 * chip views, and section buttons. Each stage fills its own binding field and reports the first
 * missing view by resource name. onViewCreated, which needs the profile binding to exist, attaches
 * click and switch listeners to that binding and launches three SettingsCollector coroutines in
 * the fragment's lifecycle scope. The static updateProfile toggles between the sign-in card and
 * the signed-in layout. When signed in, it also fills email, name and avatar from the current auth
 * user's metadata and reads auto-sync and last-sync values by blocking on preference flows.
 */
package cu.ticket.reminder.ui.setting

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.materialswitch.MaterialSwitch
import cu.ticket.reminder.R
import cu.ticket.reminder.models.AppSettings
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import unnamed.AuthAccess
import unnamed.AutoSyncChangeListener
import unnamed.BaseDialogFragment
import unnamed.CircleTransformation
import unnamed.CoroutineLauncher
import unnamed.EmptyContext
import unnamed.Errors
import unnamed.FragmentCallback
import unnamed.ImageLoader
import unnamed.JsonElements
import unnamed.LazyValue
import unnamed.LicenseRepository
import unnamed.LifecycleScopes
import unnamed.PreferenceFirstCollector
import unnamed.PreferenceKey
import unnamed.PreferenceValueCollector
import unnamed.PreferenceValueFlow
import unnamed.ProfileBinding
import unnamed.ServiceFactory
import unnamed.SettingsClickListener
import unnamed.SettingsCollector
import unnamed.SettingsValueFactory
import unnamed.StateChecks
import unnamed.SupabaseModule
import unnamed.SwitchPair
import unnamed.TaggedClickListener
import unnamed.ToggleBinding
import unnamed.ViewLookup
import unnamed.Visitor
import unnamed.ChipBinding
import unnamed.SettingsRootBinding
import unnamed.SettingsSectionBinding

class SettingFragment : BaseDialogFragment() {

    /**
     * The five binding fields are assigned in this order by onCreateView, each only after all of
     * its own views are found. A failure in a later stage therefore leaves the earlier ones set
     * while the method returns null.
     */
    var rootBinding: SettingsRootBinding? = null
    var syncBinding: ToggleBinding? = null
    var settingsBinding: ProfileBinding? = null
    var chipBinding: ChipBinding? = null
    var sectionBinding: SettingsSectionBinding? = null

    /**
     * Stays null until onViewCreated runs and is exposed read-only through appPackageName.
     */
    var packageName: String? = null
    var settings: AppSettings? = null

    /**
     * Built from SettingsValueFactory with selector 6; this class never reads it.
     */
    val lazyViewModel = LazyValue(SettingsValueFactory(6, this))

    /**
     * Read only through getPreferences, which casts the value to LicenseRepository.
     */
    val preferencesLazy = LazyValue(ServiceFactory(29))

    /**
     * settingsBinding!! throws unless onCreateView completed every stage, because that binding is
     * set only after all profile views are found.
     */
    override fun onViewCreated(view: View) {
        packageName = requireContext().packageName

        with(settingsBinding!!) {
            (signOutButton as MaterialButton).setOnClickListener(SettingsClickListener(this@SettingFragment, 4))
            (backupButton as MaterialButton).setOnClickListener(SettingsClickListener(this@SettingFragment, 5))
            (signInButton as MaterialButton).setOnClickListener(SettingsClickListener(this@SettingFragment, 6))
            (helpButton as ImageButton).setOnClickListener(SettingsClickListener(this@SettingFragment, 7))
            (syncRow as LinearLayout).setOnClickListener(TaggedClickListener(this@SettingFragment, 7, this))
            (autoSyncSwitch as MaterialSwitch).setOnCheckedChangeListener(AutoSyncChangeListener(this@SettingFragment, this))
        }

        // The three collectors use selectors 5, 2 and 1, are launched in that order, and are all
        // tied to the fragment's lifecycle scope.
        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, null, SettingsCollector(this, null, 5), 3)

        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, null, SettingsCollector(this, null, 2), 3)

        CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(this), null, null, SettingsCollector(this, null, 1), 3)
    }

    companion object {

        // Switches between the sign-in card and the signed-in profile, then fills in the account and sync details
        @JvmStatic
        fun updateAccountState(fragment: SettingFragment, hasProfile: Boolean, email: String?) = updateProfile(fragment, hasProfile, email)

        /**
         * Runs in three phases. It always toggles visibility. When signed in with an email, it
         * then fills the account text and avatar. Last, it reads and shows the sync preferences.
         * Every binding access uses settingsBinding!!, so it needs a completed onCreateView.
         */
        @JvmStatic
        fun updateProfile(fragment: SettingFragment, hasProfile: Boolean, email: String?) {
            (fragment.settingsBinding!!.profileCard as MaterialCardView).visibility = if (hasProfile) View.GONE else View.VISIBLE
            (fragment.settingsBinding!!.signedInLayout as LinearLayout).visibility = if (hasProfile) View.VISIBLE else View.GONE

            // Without a profile, or with a null email, only visibility changes. Text, avatar,
            // switch and last-sync label keep whatever they showed before.
            if (hasProfile && email != null) {
                // The client is checked before each of the three auth reads. A failure at any
                // check calls StateChecks.fail and returns, leaving visibility already toggled but
                // later fields unset.
                if (SupabaseModule.client == null) {
                    StateChecks.fail("SupabaseModule not initialized")
                    return
                }
                // The email passed in is a fallback only. When the auth layer has a current user
                // with an email, that one is shown instead.
                var shownEmail: String = email
                val currentEmail = AuthAccess.auth().currentUserOrNull()?.email
                if (currentEmail != null) {
                    shownEmail = currentEmail
                }

                if (SupabaseModule.client == null) {
                    StateChecks.fail("SupabaseModule not initialized")
                    return
                }
                val metadata = AuthAccess.auth().currentUserOrNull()?.userMetadata
                // Prefers "full_name" and falls back to "name". If "full_name" exists but its
                // content is null, the elvis still moves on to "name".
                val displayName = if (metadata != null) {
                    metadata["full_name"]?.let { JsonElements.primitive(it).contentOrNull() }
                        ?: metadata["name"]?.let { JsonElements.primitive(it).contentOrNull() }
                } else {
                    null
                }

                if (SupabaseModule.client == null) {
                    StateChecks.fail("SupabaseModule not initialized")
                    return
                }
                val avatarMetadata = AuthAccess.auth().currentUserOrNull()?.userMetadata
                // Uses the same fallback order for the avatar: "avatar_url" first, then
                // "avatarUrl".
                val avatarUrl = if (avatarMetadata != null) {
                    avatarMetadata["avatar_url"]?.let { JsonElements.primitive(it).contentOrNull() }
                        ?: avatarMetadata["avatarUrl"]?.let { JsonElements.primitive(it).contentOrNull() }
                } else {
                    null
                }

                (fragment.settingsBinding!!.emailText as TextView).text = shownEmail
                (fragment.settingsBinding!!.nameText as TextView).text =
                    if (displayName.isNullOrBlank()) shownEmail.substringBefore("@") else displayName
                // A non-blank URL is loaded asynchronously with ic_star as both placeholder and
                // error image, cropped by CircleTransformation. FragmentCallback with index 7
                // receives the load result.
                if (!avatarUrl.isNullOrBlank()) {
                    val request = ImageLoader.get().load(avatarUrl)
                    request.placeholder(R.drawable.ic_star)
                    request.error(R.drawable.ic_star)
                    val transformation = CircleTransformation()
                    request.transform(transformation)
                    request.into(
                        fragment.settingsBinding!!.avatarImage as ShapeableImageView,
                        FragmentCallback(7, fragment)
                    )
                } else {
                    // Without an avatar URL, the view shows the add icon tinted white on a circle
                    // background. setPadding takes pixels, so 14 here is not scaled for screen
                    // density.
                    with(fragment.settingsBinding!!.avatarImage as ShapeableImageView) {
                        setImageResource(R.drawable.ic_add_24px)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        imageTintList = ColorStateList.valueOf(Color.WHITE)
                        setPadding(14, 14, 14, 14)
                        background = fragment.requireContext().getDrawable(R.drawable.shape_circle)
                    }
                }

                fragment.getPreferences()
                // The key falls back to false when unset. runBlocking suspends the calling thread
                // until PreferenceFirstCollector yields its value, which is then cast to Boolean.
                val autoSyncPreference = LicenseRepository.booleanPreference("auto_sync_enabled", false)
                val readAutoSync = PreferenceFirstCollector(autoSyncPreference, null, 2)
                val emptyContext = EmptyContext.INSTANCE
                // If AutoSyncChangeListener is already attached from onViewCreated, setting
                // isChecked here also invokes it, because a programmatic check change notifies the
                // listener.
                val syncEnabled = CoroutineLauncher.runBlocking(emptyContext, readAutoSync) as Boolean
                (fragment.settingsBinding!!.autoSyncSwitch as MaterialSwitch).isChecked = syncEnabled

                fragment.getPreferences()
                val dataStore = LicenseRepository.dataStore()
                val key = PreferenceKey("last_sync_timestamp")
                val data = dataStore.preferences().asFlow()
                // The flow yields 0L when "last_sync_timestamp" is absent, and the blocking read's
                // result is widened through Number to a Long.
                val lastSyncFlow = PreferenceValueFlow(data, key, 0L)
                val lastSync = (CoroutineLauncher.runBlocking(
                    emptyContext,
                    PreferenceValueCollector(lastSyncFlow, null, 1)
                ) as Number).toLong()
                // Only positive values count as a recorded sync. For example, 0 from a missing key
                // skips formatting and shows the fallback string 2131886542.
                if (lastSync > 0L) {
                    // The value is taken as epoch milliseconds for Date. It is formatted with the
                    // device's default locale and time zone and inserted into string 2131886539 as
                    // its format argument.
                    val format: DateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                    val lastSyncText = fragment.settingsBinding!!.lastSyncText as TextView
                    val date = format.format(Date(lastSync))
                    lastSyncText.text = fragment.requireContext().getString(2131886539, date)
                    // Returning here keeps the fallback text below from overwriting the formatted
                    // time.
                    return
                }
                (fragment.settingsBinding!!.lastSyncText as TextView).text = fragment.getString(2131886542)
            }
        }
    }

    /** The style rows and chips, under the name the chips' setup (CoroutineBranches) reads. */
    val binding: ChipBinding get() = chipBinding!!

    /** The names the sign-in refresh, the auto-sync switch and the settings chips (unnamed) use. */
    fun preferencesRepository(): LicenseRepository = getPreferences()
    /**
     * Created on first access, which calls requireContext and therefore throws if the fragment is
     * not attached at that moment.
     */
    val powerManagerLazy = lazy { requireContext().getSystemService(android.content.Context.POWER_SERVICE) }
    val appPackageName: String? get() = packageName

    /**
     * Each call returns preferencesLazy's value cast to LicenseRepository, so it throws a
     * ClassCastException if the factory yields another type.
     */
    fun getPreferences(): LicenseRepository {
        return preferencesLazy.value as LicenseRepository
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootBinding = null
    }

    /**
     * Validates the inflated tree in a fixed order: scroll view, profile views, sync views, chip
     * views, section views. Each stage tracks its own missing-ID variable so its error names the
     * exact absent view. The root layout is returned only when every stage succeeds.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_settings, container, false)
        // The scroll view is checked for presence only and is never stored. Without it, nothing is
        // bound and the error at the end names settingsScrollView.
        if ((ViewLookup.findChildViewById(root, R.id.settingsScrollView) as NestedScrollView?) != null) {
            val layout = root as ConstraintLayout
            // rootBinding is set before the other stages, so later lookups start from
            // rootBinding!!.root.
            rootBinding = SettingsRootBinding(23, layout)

            // missingId is advanced just before each lookup. For example, if the help button is
            // absent, the error reports helpButton.
            var missingId = R.id.signInButton
            val signInButton = ViewLookup.findChildViewById(layout, R.id.signInButton) as MaterialButton?
            if (signInButton != null) {
                missingId = R.id.signOutButton
                val signOutButton = ViewLookup.findChildViewById(layout, R.id.signOutButton) as MaterialButton?
                if (signOutButton != null) {
                    missingId = R.id.helpButton
                    val helpButton = ViewLookup.findChildViewById(layout, R.id.helpButton) as ImageButton?
                    if (helpButton != null) {
                        missingId = R.id.backupButton
                        val backupButton = ViewLookup.findChildViewById(layout, R.id.backupButton) as MaterialButton?
                        if (backupButton != null) {
                            missingId = R.id.syncRow
                            val syncRow = ViewLookup.findChildViewById(layout, R.id.syncRow) as LinearLayout?
                            if (syncRow != null) {
                                missingId = R.id.profileCard
                                val profileCard = ViewLookup.findChildViewById(layout, R.id.profileCard) as MaterialCardView?
                                if (profileCard != null) {
                                    missingId = R.id.avatarImage
                                    val avatarImage = ViewLookup.findChildViewById(layout, R.id.avatarImage) as ShapeableImageView?
                                    if (avatarImage != null) {
                                        missingId = R.id.signedInLayout
                                        val signedInLayout = ViewLookup.findChildViewById(layout, R.id.signedInLayout) as LinearLayout?
                                        if (signedInLayout != null) {
                                            missingId = R.id.autoSyncSwitch
                                            val autoSyncSwitch = ViewLookup.findChildViewById(layout, R.id.autoSyncSwitch) as MaterialSwitch?
                                            if (autoSyncSwitch != null) {
                                                missingId = R.id.emailText
                                                val emailText = ViewLookup.findChildViewById(layout, R.id.emailText) as TextView?
                                                if (emailText != null) {
                                                    missingId = R.id.nameText
                                                    val nameText = ViewLookup.findChildViewById(layout, R.id.nameText) as TextView?
                                                    if (nameText != null) {
                                                        // Unlike the views before it, lastSyncText's ID is
                                                        // not stored ahead of the lookup. When it is absent,
                                                        // execution falls to the assignment below the block,
                                                        // and then to the error with lastSyncText's name.
                                                        val lastSyncText = ViewLookup.findChildViewById(layout, R.id.lastSyncText) as TextView?
                                                        if (lastSyncText != null) {
                                                            // Twelve views are copied into a ProfileBinding
                                                            // created with 0, and it is stored before the sync
                                                            // stage runs. onViewCreated and updateProfile read
                                                            // all of these fields.
                                                            val profile = ProfileBinding(0)
                                                            profile.signInButton = signInButton
                                                            profile.signOutButton = signOutButton
                                                            profile.helpButton = helpButton
                                                            profile.backupButton = backupButton
                                                            profile.syncRow = syncRow
                                                            profile.profileCard = profileCard
                                                            profile.avatarImage = avatarImage
                                                            profile.signedInLayout = signedInLayout
                                                            profile.autoSyncSwitch = autoSyncSwitch
                                                            profile.emailText = emailText
                                                            profile.nameText = nameText
                                                            profile.lastSyncText = lastSyncText
                                                            settingsBinding = profile

                                                            // The sync stage reads from the stored root binding.
                                                            // A missing toggle or options container is reported
                                                            // through syncMissingId, not missingId.
                                                            val syncRoot = rootBinding!!.root as ConstraintLayout
                                                            var syncMissingId = R.id.syncToggle
                                                            val syncToggle = ViewLookup.findChildViewById(syncRoot, R.id.syncToggle) as MaterialSwitch?
                                                            if (syncToggle != null) {
                                                                syncMissingId = R.id.syncOptionsContainer
                                                                val syncOptionsContainer = ViewLookup.findChildViewById(syncRoot, R.id.syncOptionsContainer) as LinearLayout?
                                                                if (syncOptionsContainer != null) {
                                                                    // ToggleBinding receives the toggle, the constant 1
                                                                    // and the options container; nothing else from the
                                                                    // sync block is kept.
                                                                    syncBinding = ToggleBinding(syncToggle, 1, syncOptionsContainer)

                                                                    val chipRoot = rootBinding!!.root as ConstraintLayout
                                                                    var chipMissingId = R.id.stylesExampleContainer
                                                                    val stylesExampleContainer = ViewLookup.findChildViewById(chipRoot, R.id.stylesExampleContainer) as LinearLayout?
                                                                    if (stylesExampleContainer != null) {
                                                                        chipMissingId = R.id.pickImage
                                                                        // The pick image, example text, reset image and
                                                                        // reset text are required to exist but are not
                                                                        // stored. Only the container, reset button and two
                                                                        // chips go into the binding.
                                                                        if ((ViewLookup.findChildViewById(chipRoot, R.id.pickImage) as ImageView?) != null) {
                                                                            chipMissingId = R.id.stylesExampleText
                                                                            if ((ViewLookup.findChildViewById(chipRoot, R.id.stylesExampleText) as TextView?) != null) {
                                                                                chipMissingId = R.id.resetStylesButton
                                                                                val resetStylesButton = ViewLookup.findChildViewById(chipRoot, R.id.resetStylesButton) as LinearLayout?
                                                                                if (resetStylesButton != null) {
                                                                                    chipMissingId = R.id.resetImage
                                                                                    if ((ViewLookup.findChildViewById(chipRoot, R.id.resetImage) as ImageView?) != null) {
                                                                                        chipMissingId = R.id.resetText
                                                                                        if ((ViewLookup.findChildViewById(chipRoot, R.id.resetText) as TextView?) != null) {
                                                                                            // Both chips are looked up by bare numeric IDs. A
                                                                                            // missing chip is reported by the resource name of
                                                                                            // that number.
                                                                                            chipMissingId = 2131230909
                                                                                            val firstChip = ViewLookup.findChildViewById(chipRoot, 2131230909) as Chip?
                                                                                            if (firstChip != null) {
                                                                                                chipMissingId = 2131230910
                                                                                                val secondChip = ViewLookup.findChildViewById(chipRoot, 2131230910) as Chip?
                                                                                                if (secondChip != null) {
                                                                                                    // The chips and the two containers go into
                                                                                                    // ChipBinding with 19. The binding getter above
                                                                                                    // reads this field and throws until it is set.
                                                                                                    chipBinding = ChipBinding(stylesExampleContainer, resetStylesButton, firstChip, secondChip, 19)

                                                                                                    // The last stage requires six views, all stored
                                                                                                    // together in SettingsSectionBinding. Its failure
                                                                                                    // path is the innermost error block below.
                                                                                                    val sectionRoot = rootBinding!!.root as ConstraintLayout
                                                                                                    var sectionMissingId = R.id.bulkOptionsContainer
                                                                                                    val bulkOptionsContainer = ViewLookup.findChildViewById(sectionRoot, R.id.bulkOptionsContainer) as LinearLayout?
                                                                                                    if (bulkOptionsContainer != null) {
                                                                                                        sectionMissingId = R.id.enableLinkButton
                                                                                                        val enableLinkButton = ViewLookup.findChildViewById(sectionRoot, R.id.enableLinkButton) as LinearLayout?
                                                                                                        if (enableLinkButton != null) {
                                                                                                            sectionMissingId = R.id.aboutButton
                                                                                                            val aboutButton = ViewLookup.findChildViewById(sectionRoot, R.id.aboutButton) as LinearLayout?
                                                                                                            if (aboutButton != null) {
                                                                                                                sectionMissingId = R.id.privacyPolicyButton
                                                                                                                val privacyPolicyButton = ViewLookup.findChildViewById(sectionRoot, R.id.privacyPolicyButton) as LinearLayout?
                                                                                                                if (privacyPolicyButton != null) {
                                                                                                                    sectionMissingId = R.id.feedbackButton
                                                                                                                    val feedbackButton = ViewLookup.findChildViewById(sectionRoot, R.id.feedbackButton) as LinearLayout?
                                                                                                                    if (feedbackButton != null) {
                                                                                                                        sectionMissingId = R.id.versionText
                                                                                                                        val versionText = ViewLookup.findChildViewById(sectionRoot, R.id.versionText) as TextView?
                                                                                                                        if (versionText != null) {
                                                                                                                            sectionBinding = SettingsSectionBinding(
                                                                                                                                bulkOptionsContainer,
                                                                                                                                enableLinkButton,
                                                                                                                                aboutButton,
                                                                                                                                privacyPolicyButton,
                                                                                                                                feedbackButton,
                                                                                                                                versionText
                                                                                                                            )
                                                                                                                            // Only this path returns a view, and it returns the
                                                                                                                            // root already held in rootBinding.
                                                                                                                            val finalRoot = rootBinding!!.root as ConstraintLayout
                                                                                                                            return finalRoot
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                    // Each error block reports against its own stage's
                                                                                                    // root and missing-ID variable, then returns null.
                                                                                                    // The binding fields set by earlier stages remain
                                                                                                    // assigned.
                                                                                                    Errors.nullPointer("Missing required view with ID: " + sectionRoot.resources.getResourceName(sectionMissingId))
                                                                                                    return null
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    Errors.nullPointer("Missing required view with ID: " + chipRoot.resources.getResourceName(chipMissingId))
                                                                    return null
                                                                }
                                                            }
                                                            Errors.nullPointer("Missing required view with ID: " + syncRoot.resources.getResourceName(syncMissingId))
                                                            return null
                                                        }
                                                        // Records lastSyncText as missing so the shared
                                                        // profile-stage error below names it.
                                                        missingId = R.id.lastSyncText
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Errors.nullPointer("Missing required view with ID: " + layout.resources.getResourceName(missingId))
            return null
        }
        // Reached only when the first check fails, before rootBinding is set.
        Errors.nullPointer("Missing required view with ID: " + root.resources.getResourceName(R.id.settingsScrollView))
        return null
    }

}
