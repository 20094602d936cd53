package unnamed

import androidx.appcompat.app.AppCompatActivity

// The activities' base under its other names: androidx AppCompatActivity.

// HostActivity is a real class so that Java callers (TicketTextFormatter.hideKeyboard) can name it.
open class HostActivity : AppCompatActivity()
typealias CompatActivity = AppCompatActivity
