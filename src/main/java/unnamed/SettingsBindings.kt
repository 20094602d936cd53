package unnamed

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.materialswitch.MaterialSwitch

// Views of layout fragment_settings, in the groups SettingFragment binds them. The Int arguments
// are slot tags of the merged holders the constructor calls still pass; they select nothing.

/** The root of the settings layout. */
class SettingsRootBinding(kind: Int, val root: ConstraintLayout)

/** The account card and its sync details; `photoView` is the avatar under the name the image callback reads. */
class ProfileBinding(kind: Int) {
    lateinit var signInButton: MaterialButton
    lateinit var signOutButton: MaterialButton
    lateinit var helpButton: ImageButton
    lateinit var backupButton: MaterialButton
    lateinit var syncRow: LinearLayout
    lateinit var profileCard: MaterialCardView
    lateinit var avatarImage: ShapeableImageView
    lateinit var signedInLayout: LinearLayout
    lateinit var autoSyncSwitch: MaterialSwitch
    lateinit var emailText: TextView
    lateinit var nameText: TextView
    lateinit var lastSyncText: TextView
    val photoView: ShapeableImageView get() = avatarImage
}

/** The sync switch and the options it shows. */
class ToggleBinding(val syncToggle: MaterialSwitch, kind: Int, val syncOptionsContainer: LinearLayout)

/** The style rows and the battery / autostart chips (first: styles example row, second: reset row, third and fourth: chips). */
class ChipBinding(val first: LinearLayout, val second: LinearLayout, val third: Chip, val fourth: Chip, kind: Int)

/** The rows under the account card and the version text. */
class SettingsSectionBinding(
    val bulkOptionsContainer: LinearLayout,
    val enableLinkButton: LinearLayout,
    val aboutButton: LinearLayout,
    val privacyPolicyButton: LinearLayout,
    val feedbackButton: LinearLayout,
    val versionText: TextView
)
