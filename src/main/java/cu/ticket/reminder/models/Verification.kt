/*
 * Carries one verification record: an integer id, an account identifier, flag and value fields for
 * several verification kinds, and timestamps, all nullable except id.
 */
package cu.ticket.reminder.models

data class Verification (
        val id: Int,
        val id_usuario_wso2: String?,
        val verification_sms: Int?,
        val verification_number: String?,
        val verifcation_ez: Int?,
        val verification_ez_usr: String?,
        val verificacion_gob: Int?,
        val verificacion_gob_usr: String?,
        val verificacion_fuc: Int?,
        val verify_fun_publico: Int?,
        val created_at: String?,
        val updated_at: String?,
        val deleted_at: String?
)
