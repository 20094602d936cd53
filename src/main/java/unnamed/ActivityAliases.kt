package unnamed

import androidx.appcompat.app.AppCompatActivity

// The decompiled activities' base under its other names: androidx AppCompatActivity.

typealias HostActivity = AppCompatActivity
typealias CompatActivity = AppCompatActivity
