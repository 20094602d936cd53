package unnamed

import com.google.gson.reflect.TypeToken
import cu.ticket.reminder.models.DevLicence

/** Type token for the list of developer licences that the licence server answers with. */
class DevLicenceListType : TypeToken<List<DevLicence>>() {
}
