package unnamed

import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton

/** Views of layout fragment_alarm_time that AlarmTimeFragment keeps. */
class AlarmTimeBinding(val root: LinearLayout, val alarmTimeButton: MaterialButton)
