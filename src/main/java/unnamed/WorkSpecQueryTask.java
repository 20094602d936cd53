/*
 * The opcode, fixed at construction, makes each instance always perform the same one operation on
 * whatever invoke receives. The object passed to invoke changes type with the opcode: most cases
 * cast it to j24, case 6 to WorkDatabaseConnection and case 12 to String, so a mismatch throws
 * ClassCastException. The SQL cases cover app tables (alarms, notifications, tickets, Preference)
 * and work-scheduling tables (workspec, dependency, workname, worktag, WorkProgress,
 * SystemIdInfo). Results come back as lists that may be empty, single objects or null, boxed
 * Booleans, Integer row counts or Unit.INSTANCE. Every statement is closed in a finally block, and
 * any throwable leaves through sneakyThrow unchanged.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import cu.ticket.reminder.models.Alarm;
import cu.ticket.reminder.models.Notification;

import java.util.ArrayList;
import java.util.LinkedHashSet;

// Carrier for several small operations selected by the opcode. Most of them
// prepare a fixed SQL statement, bind the string argument and turn the rows
// into result objects; opcode 6 hands the argument to the given object and
// opcode 12 merges the given string into the argument.
public final class WorkSpecQueryTask implements Function1 {
    /**
     * Values 0 to 28 pick a named case; every other value falls to the default branch.
     */
    public final int opcode;
    /**
     * Bound as the single statement parameter in the SQL cases, passed to setString in case 6, and
     * used as the starting string in case 12; only cases 0 and 7 test it for null before binding.
     */
    public final String argument;

    public WorkSpecQueryTask(int opcode, String argument) {
        this.opcode = opcode;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object connection) {
        try {
            switch (opcode) {
            case 0: {
                j24 db = (j24) connection;
                // Calling getClass() forces a NullPointerException for a null connection before
                // any statement is prepared; the same line recurs in every case.
                db.getClass();
                // With '%' on both sides the argument may appear anywhere in the email, so "ana"
                // matches both "ana" and "mariana"; a % or _ inside the argument also acts as a
                // LIKE wildcard.
                p24 st = db.z0("SELECT * FROM alarms where email LIKE '%' || ? || '%' ");
                try {
                                    // A null argument takes its own branch instead of e0; in SQL,
                                    // '%' || NULL || '%' is NULL and LIKE NULL is never true, so
                                    // the result is then an empty list.
                                    if (argument == null) st.j(1); else st.e0(1, argument);
                    // Column positions are resolved by name once, before the loop, so each row is
                    // read by position and does not rely on the column order of SELECT *.
                    int idSalaEsperaIdx = CursorColumns.columnIndex(st, "id_sala_espera");
                    int isEnableIdx = CursorColumns.columnIndex(st, "isEnable");
                    int expiredIdx = CursorColumns.columnIndex(st, "expired");
                    int emailIdx = CursorColumns.columnIndex(st, "email");
                    int umbralMinIdx = CursorColumns.columnIndex(st, "umbral_min");
                    int lastUpdateIdx = CursorColumns.columnIndex(st, "last_update");
                    int localDenominacionIdx = CursorColumns.columnIndex(st, "localDenominacion");
                    int servicioDenominacionIdx = CursorColumns.columnIndex(st, "servicioDenominacion");
                    int clientIdx = CursorColumns.columnIndex(st, "client");
                    ArrayList _result = new ArrayList();
                    // Each pass builds one Alarm from the current row; when nothing matches, the
                    // empty list is returned, never null.
                    while (st.q0()) {
                        // The (int) cast keeps only the low 32 bits of the stored long; the flags
                        // below are true for any nonzero value, so 2 or -1 also count as true.
                        int _item_id_sala_espera = (int) st.getLong(idSalaEsperaIdx);
                        boolean _item_isEnable = ((int) st.getLong(isEnableIdx)) != 0;
                        boolean _item_expired = ((int) st.getLong(expiredIdx)) != 0;
                        String _item_email = st.w(emailIdx);
                        int _item_umbral_min = (int) st.getLong(umbralMinIdx);
                        // last_update is the only alarm column checked for NULL; a NULL becomes a
                        // null Long rather than 0.
                        Long _item_last_update = st.isNull(lastUpdateIdx) ? null : st.getLong(lastUpdateIdx);
                        String _item_localDenominacion = st.w(localDenominacionIdx);
                        String _item_servicioDenominacion = st.w(servicioDenominacionIdx);
                        String _item_client = st.w(clientIdx);
                        _result.add(new Alarm(_item_id_sala_espera, _item_isEnable, _item_expired, _item_email, _item_umbral_min, _item_last_update, _item_localDenominacion, _item_servicioDenominacion, _item_client));
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the statement even when a read or the Alarm
                    // constructor throws; every SQL case follows this pattern.
                    st.close();
                }
            }
            case 1: {
                j24 db = (j24) connection;
                db.getClass();
                // This is an exact match, unlike the substring match in case 0, so it can delete
                // fewer rows than case 0 lists. It returns Unit.INSTANCE, not a row count.
                p24 st = db.z0("DELETE FROM alarms where email = ? ");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    return Unit.INSTANCE;
                } finally {
                    st.close();
                }
            }
            case 2: {
                j24 db = (j24) connection;
                db.getClass();
                // Exact-match, enabled-only counterpart of case 0; the argument is bound with no
                // null branch, and because of the filter every returned Alarm has isEnable true.
                p24 st = db.z0("SELECT * FROM alarms where email=? and isEnable=1");
                try {
                                                st.e0(1, argument);
                    int idSalaEsperaIdx = CursorColumns.columnIndex(st, "id_sala_espera");
                    int isEnableIdx = CursorColumns.columnIndex(st, "isEnable");
                    int expiredIdx = CursorColumns.columnIndex(st, "expired");
                    int emailIdx = CursorColumns.columnIndex(st, "email");
                    int umbralMinIdx = CursorColumns.columnIndex(st, "umbral_min");
                    int lastUpdateIdx = CursorColumns.columnIndex(st, "last_update");
                    int localDenominacionIdx = CursorColumns.columnIndex(st, "localDenominacion");
                    int servicioDenominacionIdx = CursorColumns.columnIndex(st, "servicioDenominacion");
                    int clientIdx = CursorColumns.columnIndex(st, "client");
                    ArrayList _result = new ArrayList();
                    while (st.q0()) {
                        int _item_id_sala_espera = (int) st.getLong(idSalaEsperaIdx);
                        boolean _item_isEnable = ((int) st.getLong(isEnableIdx)) != 0;
                        boolean _item_expired = ((int) st.getLong(expiredIdx)) != 0;
                        String _item_email = st.w(emailIdx);
                        int _item_umbral_min = (int) st.getLong(umbralMinIdx);
                        Long _item_last_update = st.isNull(lastUpdateIdx) ? null : st.getLong(lastUpdateIdx);
                        String _item_localDenominacion = st.w(localDenominacionIdx);
                        String _item_servicioDenominacion = st.w(servicioDenominacionIdx);
                        String _item_client = st.w(clientIdx);
                        _result.add(new Alarm(_item_id_sala_espera, _item_isEnable, _item_expired, _item_email, _item_umbral_min, _item_last_update, _item_localDenominacion, _item_servicioDenominacion, _item_client));
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 3: {
                j24 db = (j24) connection;
                db.getClass();
                // An aggregate without GROUP BY always yields one row, so the else branch is only
                // a fallback; that row holds 1 when any dependency names the argument as
                // prerequisite, else 0, and is returned boxed as a Boolean.
                p24 st = db.z0("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                try {
                                                st.e0(1, argument);
                    boolean _result;
                    if (st.q0()) {
                        _result = ((int) st.getLong(0)) != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 4: {
                j24 db = (j24) connection;
                db.getClass();
                // Lists the work specs that depend on the argument; with no ORDER BY the list
                // order is not fixed, and no match gives an empty list.
                p24 st = db.z0("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                try {
                                                st.e0(1, argument);
                    ArrayList _result = new ArrayList();
                    while (st.q0()) {
                        java.lang.String _item;
                        _item = st.w(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 5: {
                j24 db = (j24) connection;
                db.getClass();
                // True when no prerequisite of the work spec is in a state other than 2. Trace:
                // prerequisites in states 2 and 2 give COUNT 0, so true; states 2 and 1 give COUNT
                // 1, so false; no dependency rows also give true. A prerequisite id with no
                // workspec row is not counted.
                p24 st = db.z0("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                try {
                                                st.e0(1, argument);
                    boolean _result;
                    if (st.q0()) {
                        _result = ((int) st.getLong(0)) != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 6: {
                // This case runs no SQL: it takes a WorkDatabaseConnection, calls setString with
                // index 0 and the argument, and returns Unit.INSTANCE.
                WorkDatabaseConnection db = (WorkDatabaseConnection) connection;
                db.getClass();
                db.setString(0, argument);
                return Unit.INSTANCE;
            }
            case 7: {
                j24 db = (j24) connection;
                db.getClass();
                // 'limit 1' caps the result at one row; a null argument makes the test id=NULL,
                // which matches nothing and so ends in the exception below.
                p24 st = db.z0("SELECT * FROM notifications where id=? limit 1");
                try {
                                if (argument == null) st.j(1); else st.e0(1, argument);
                    int idIdx = CursorColumns.columnIndex(st, "id");
                    int titleIdx = CursorColumns.columnIndex(st, "title");
                    int contentIdx = CursorColumns.columnIndex(st, "content");
                    int emailIdx = CursorColumns.columnIndex(st, "email");
                    int additionalDataIdx = CursorColumns.columnIndex(st, "additionalData");
                    int imageIdx = CursorColumns.columnIndex(st, "image");
                    int lottieUrlIdx = CursorColumns.columnIndex(st, "lottieUrl");
                    int lottieBigImageUrlIdx = CursorColumns.columnIndex(st, "lottieBigImageUrl");
                    int externalLinkIdx = CursorColumns.columnIndex(st, "externalLink");
                    int dateIdx = CursorColumns.columnIndex(st, "date");
                    int isReadIdx = CursorColumns.columnIndex(st, "isRead");
                    int isHideIdx = CursorColumns.columnIndex(st, "isHide");
                    int typeIdx = CursorColumns.columnIndex(st, "type");
                    Notification _result;
                    if (st.q0()) {
                        java.lang.String _field_id;
                        _field_id = st.w(idIdx);
                        java.lang.String _field_title;
                        _field_title = st.w(titleIdx);
                        java.lang.String _field_content;
                        _field_content = st.w(contentIdx);
                        java.lang.String _field_email;
                        // Only email, additionalData, image, the two lottie columns and
                        // externalLink are checked for NULL; id, title, content, date and type are
                        // read directly.
                        if (st.isNull(emailIdx)) {
                            _field_email = null;
                        } else {
                            _field_email = st.w(emailIdx);
                        }
                        java.lang.String _field_additionalData;
                        if (st.isNull(additionalDataIdx)) {
                            _field_additionalData = null;
                        } else {
                            _field_additionalData = st.w(additionalDataIdx);
                        }
                        java.lang.String _field_image;
                        if (st.isNull(imageIdx)) {
                            _field_image = null;
                        } else {
                            _field_image = st.w(imageIdx);
                        }
                        java.lang.String _field_lottieUrl;
                        if (st.isNull(lottieUrlIdx)) {
                            _field_lottieUrl = null;
                        } else {
                            _field_lottieUrl = st.w(lottieUrlIdx);
                        }
                        java.lang.String _field_lottieBigImageUrl;
                        if (st.isNull(lottieBigImageUrlIdx)) {
                            _field_lottieBigImageUrl = null;
                        } else {
                            _field_lottieBigImageUrl = st.w(lottieBigImageUrlIdx);
                        }
                        java.lang.String _field_externalLink;
                        if (st.isNull(externalLinkIdx)) {
                            _field_externalLink = null;
                        } else {
                            _field_externalLink = st.w(externalLinkIdx);
                        }
                        java.lang.String _field_date;
                        _field_date = st.w(dateIdx);
                        boolean _field_isRead;
                        // isRead and isHide become true for any nonzero stored value.
                        _field_isRead = ((int) st.getLong(isReadIdx)) != 0;
                        boolean _field_isHide;
                        _field_isHide = ((int) st.getLong(isHideIdx)) != 0;
                        java.lang.String _field_type;
                        _field_type = st.w(typeIdx);
                        _result = new Notification(_field_id,_field_title,_field_content,_field_email,_field_additionalData,_field_image,_field_lottieUrl,_field_lottieBigImageUrl,_field_externalLink,_field_date,_field_isRead,_field_isHide,_field_type);
                    } else {
                        // Unlike case 17, a missing row is an error here rather than null; the
                        // IllegalStateException passes through the outer catch unchanged.
                        throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'cu.ticket.reminder.models.Notification'.");
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 8: {
                j24 db = (j24) connection;
                db.getClass();
                // Returns ids only, for notifications of the email that are unread, not hidden and
                // of type 'INFO'; an empty list when none qualify.
                p24 st = db.z0("SELECT id FROM notifications where isRead= 0 and isHide= 0 and email=? and type='INFO'");
                try {
                                                st.e0(1, argument);
                    ArrayList _result = new ArrayList();
                    while (st.q0()) {
                        java.lang.String _item;
                        _item = st.w(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 9: {
                j24 db = (j24) connection;
                db.getClass();
                // Removes every notification of the email, read or not; the result is
                // Unit.INSTANCE, so callers get no count of deleted rows.
                p24 st = db.z0("DELETE FROM notifications WHERE email=?");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    return Unit.INSTANCE;
                } finally {
                    st.close();
                }
            }
            case 10: {
                j24 db = (j24) connection;
                db.getClass();
                // Sets isHide to 1 instead of deleting the row, which drops it from case 8's
                // results because that query requires isHide=0.
                p24 st = db.z0("UPDATE notifications set isHide=1 where id=?");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    return Unit.INSTANCE;
                } finally {
                    st.close();
                }
            }
            case 11: {
                j24 db = (j24) connection;
                db.getClass();
                p24 st = db.z0("SELECT long_value FROM Preference where `key`=?");
                try {
                                                st.e0(1, argument);
                    Long _result;
                    // Null covers two situations, no row for the key and a row whose long_value is
                    // NULL, and callers cannot tell them apart from the result.
                    if (st.q0()) {
                        Long _tmp;
                        if (st.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = st.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 12: {
                // Here the invoke parameter is a String s and argument is the starting value;
                // nothing is read from a database.
                String s = (String) connection;
                s.getClass();
                String current = argument;
                // When isBlank holds for s, the longer string wins and a tie goes to s: an
                // argument of length 2 with an s of length 3 returns s, with an s of length 1
                // returns the argument. Otherwise s is appended, so "ab" and "cd" give "abcd". A
                // null argument throws NullPointerException on either path.
                if (StringExtensions.isBlank(s)) {
                          if (s.length() >= current.length()) current = s;
                        } else {
                          current = current.concat(s);
                        }
                return current;
            }
            case 13: {
                j24 db = (j24) connection;
                db.getClass();
                // Removes the SystemIdInfo rows of the work spec and returns Unit.INSTANCE.
                p24 st = db.z0("DELETE FROM SystemIdInfo where work_spec_id=?");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    return Unit.INSTANCE;
                } finally {
                    st.close();
                }
            }
            case 14: {
                j24 db = (j24) connection;
                db.getClass();
                // Removes every ticket whose email equals the argument exactly; no count is
                // returned.
                p24 st = db.z0("DELETE FROM tickets where email=?");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    return Unit.INSTANCE;
                } finally {
                    st.close();
                }
            }
            case 15: {
                j24 db = (j24) connection;
                db.getClass();
                // A work spec may carry several names, so this returns all of them, or an empty
                // list.
                p24 st = db.z0("SELECT name FROM workname WHERE work_spec_id=?");
                try {
                                                st.e0(1, argument);
                    ArrayList _result = new ArrayList();
                    while (st.q0()) {
                        java.lang.String _item;
                        _item = st.w(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 16: {
                j24 db = (j24) connection;
                db.getClass();
                // Clears the WorkProgress rows of the work spec; returns Unit.INSTANCE.
                p24 st = db.z0("DELETE from WorkProgress where work_spec_id=?");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    return Unit.INSTANCE;
                } finally {
                    st.close();
                }
            }
            case 17: {
                j24 db = (j24) connection;
                db.getClass();
                // Only one row is mapped below, so if several rows shared the id, only the first
                // would be read.
                p24 st = db.z0("SELECT * FROM workspec WHERE id=?");
                try {
                                                st.e0(1, argument);
                    // All 33 column positions are looked up once before the single row is read.
                    int idIdx = CursorColumns.columnIndex(st, "id");
                    int stateIdx = CursorColumns.columnIndex(st, "state");
                    int workerClassNameIdx = CursorColumns.columnIndex(st, "worker_class_name");
                    int inputMergerClassNameIdx = CursorColumns.columnIndex(st, "input_merger_class_name");
                    int inputIdx = CursorColumns.columnIndex(st, "input");
                    int outputIdx = CursorColumns.columnIndex(st, "output");
                    int initialDelayIdx = CursorColumns.columnIndex(st, "initial_delay");
                    int intervalDurationIdx = CursorColumns.columnIndex(st, "interval_duration");
                    int flexDurationIdx = CursorColumns.columnIndex(st, "flex_duration");
                    int runAttemptCountIdx = CursorColumns.columnIndex(st, "run_attempt_count");
                    int backoffPolicyIdx = CursorColumns.columnIndex(st, "backoff_policy");
                    int backoffDelayDurationIdx = CursorColumns.columnIndex(st, "backoff_delay_duration");
                    int lastEnqueueTimeIdx = CursorColumns.columnIndex(st, "last_enqueue_time");
                    int minimumRetentionDurationIdx = CursorColumns.columnIndex(st, "minimum_retention_duration");
                    int scheduleRequestedAtIdx = CursorColumns.columnIndex(st, "schedule_requested_at");
                    int runInForegroundIdx = CursorColumns.columnIndex(st, "run_in_foreground");
                    int outOfQuotaPolicyIdx = CursorColumns.columnIndex(st, "out_of_quota_policy");
                    int periodCountIdx = CursorColumns.columnIndex(st, "period_count");
                    int generationIdx = CursorColumns.columnIndex(st, "generation");
                    int nextScheduleTimeOverrideIdx = CursorColumns.columnIndex(st, "next_schedule_time_override");
                    int nextScheduleTimeOverrideGenerationIdx = CursorColumns.columnIndex(st, "next_schedule_time_override_generation");
                    int stopReasonIdx = CursorColumns.columnIndex(st, "stop_reason");
                    int traceTagIdx = CursorColumns.columnIndex(st, "trace_tag");
                    int backoffOnSystemInterruptionsIdx = CursorColumns.columnIndex(st, "backoff_on_system_interruptions");
                    int requiredNetworkTypeIdx = CursorColumns.columnIndex(st, "required_network_type");
                    int requiredNetworkRequestIdx = CursorColumns.columnIndex(st, "required_network_request");
                    int requiresChargingIdx = CursorColumns.columnIndex(st, "requires_charging");
                    int requiresDeviceIdleIdx = CursorColumns.columnIndex(st, "requires_device_idle");
                    int requiresBatteryNotLowIdx = CursorColumns.columnIndex(st, "requires_battery_not_low");
                    int requiresStorageNotLowIdx = CursorColumns.columnIndex(st, "requires_storage_not_low");
                    int triggerContentUpdateDelayIdx = CursorColumns.columnIndex(st, "trigger_content_update_delay");
                    int triggerMaxContentDelayIdx = CursorColumns.columnIndex(st, "trigger_max_content_delay");
                    int contentUriTriggersIdx = CursorColumns.columnIndex(st, "content_uri_triggers");
                    WorkSpecRecord _result;
                    if (st.q0()) {
                        java.lang.String _field_id;
                        _field_id = st.w(idIdx);
                        WorkInfoState _field_state;
                        // state, backoff_policy, out_of_quota_policy and required_network_type are
                        // stored as integers and each goes through a z02 helper on its way into
                        // the record.
                        _field_state = z02.L(((int) st.getLong(stateIdx)));
                        java.lang.String _field_workerClassName;
                        _field_workerClassName = st.w(workerClassNameIdx);
                        java.lang.String _field_inputMergerClassName;
                        _field_inputMergerClassName = st.w(inputMergerClassNameIdx);
                        DataHolder _field_input;
                        // input, output and the network-request and content-trigger blobs are
                        // stored as bytes; input and output go through DataConverter.fromBlob.
                        _field_input = DataConverter.fromBlob(st.getBlob(inputIdx));
                        DataHolder _field_output;
                        _field_output = DataConverter.fromBlob(st.getBlob(outputIdx));
                        long _field_initialDelay;
                        _field_initialDelay = st.getLong(initialDelayIdx);
                        long _field_intervalDuration;
                        _field_intervalDuration = st.getLong(intervalDurationIdx);
                        long _field_flexDuration;
                        _field_flexDuration = st.getLong(flexDurationIdx);
                        int _field_runAttemptCount;
                        // The int fields (run attempt count, period count, generation, override
                        // generation, stop reason) are narrowed from long with (int), keeping the
                        // low 32 bits.
                        _field_runAttemptCount = (int) (st.getLong(runAttemptCountIdx));
                        qt _field_backoffPolicy;
                        _field_backoffPolicy = z02.I(((int) st.getLong(backoffPolicyIdx)));
                        long _field_backoffDelayDuration;
                        _field_backoffDelayDuration = st.getLong(backoffDelayDurationIdx);
                        long _field_lastEnqueueTime;
                        _field_lastEnqueueTime = st.getLong(lastEnqueueTimeIdx);
                        long _field_minimumRetentionDuration;
                        _field_minimumRetentionDuration = st.getLong(minimumRetentionDurationIdx);
                        long _field_scheduleRequestedAt;
                        _field_scheduleRequestedAt = st.getLong(scheduleRequestedAtIdx);
                        boolean _field_runInForeground;
                        _field_runInForeground = ((int) st.getLong(runInForegroundIdx)) != 0;
                        xd3 _field_outOfQuotaPolicy;
                        _field_outOfQuotaPolicy = z02.K(((int) st.getLong(outOfQuotaPolicyIdx)));
                        int _field_periodCount;
                        _field_periodCount = (int) (st.getLong(periodCountIdx));
                        int _field_generation;
                        _field_generation = (int) (st.getLong(generationIdx));
                        long _field_nextScheduleTimeOverride;
                        _field_nextScheduleTimeOverride = st.getLong(nextScheduleTimeOverrideIdx);
                        int _field_nextScheduleTimeOverrideGeneration;
                        _field_nextScheduleTimeOverrideGeneration = (int) (st.getLong(nextScheduleTimeOverrideGenerationIdx));
                        int _field_stopReason;
                        _field_stopReason = (int) (st.getLong(stopReasonIdx));
                        java.lang.String _field_traceTag;
                        // trace_tag and backoff_on_system_interruptions are the only columns here
                        // checked for NULL.
                        if (st.isNull(traceTagIdx)) {
                            _field_traceTag = null;
                        } else {
                            _field_traceTag = st.w(traceTagIdx);
                        }
                        Boolean _field_backoffOnSystemInterruptions;
                        Integer _tmp;
                        // Three-way mapping: NULL stays null, 0 becomes false, any other value
                        // becomes true, so "not set" stays distinct from false.
                        if (st.isNull(backoffOnSystemInterruptionsIdx)) {
                            _tmp = null;
                        } else {
                            _tmp = ((int) st.getLong(backoffOnSystemInterruptionsIdx));
                        }
                        if (_tmp == null) {
                            _field_backoffOnSystemInterruptions = null;
                        } else {
                            _field_backoffOnSystemInterruptions = _tmp != 0;
                        }
                        androidx.work.NetworkType _field_requiredNetworkType;
                        _field_requiredNetworkType = z02.J(((int) st.getLong(requiredNetworkTypeIdx)));
                        NetworkRequest2 _field_requiredNetworkRequest;
                        _field_requiredNetworkRequest = z02.i0(st.getBlob(requiredNetworkRequestIdx));
                        boolean _field_requiresCharging;
                        _field_requiresCharging = ((int) st.getLong(requiresChargingIdx)) != 0;
                        boolean _field_requiresDeviceIdle;
                        _field_requiresDeviceIdle = ((int) st.getLong(requiresDeviceIdleIdx)) != 0;
                        boolean _field_requiresBatteryNotLow;
                        _field_requiresBatteryNotLow = ((int) st.getLong(requiresBatteryNotLowIdx)) != 0;
                        boolean _field_requiresStorageNotLow;
                        _field_requiresStorageNotLow = ((int) st.getLong(requiresStorageNotLowIdx)) != 0;
                        long _field_triggerContentUpdateDelay;
                        _field_triggerContentUpdateDelay = st.getLong(triggerContentUpdateDelayIdx);
                        long _field_triggerMaxContentDelay;
                        _field_triggerMaxContentDelay = st.getLong(triggerMaxContentDelayIdx);
                        LinkedHashSet _field_contentUriTriggers;
                        _field_contentUriTriggers = z02.d(st.getBlob(contentUriTriggersIdx));
                        // The nine constraint columns are first combined into one Constraints
                        // object, and that object, not the separate columns, goes into
                        // WorkSpecRecord as its tenth argument.
                        androidx.work.Constraints _tmp_1 = WorkSchedulerKt.ConstraintsHolder(_field_requiredNetworkRequest,_field_requiredNetworkType,_field_requiresCharging,_field_requiresDeviceIdle,_field_requiresBatteryNotLow,_field_requiresStorageNotLow,_field_triggerContentUpdateDelay,_field_triggerMaxContentDelay,_field_contentUriTriggers);
                        _result = new WorkSpecRecord(_field_id,_field_state,_field_workerClassName,_field_inputMergerClassName,_field_input,_field_output,_field_initialDelay,_field_intervalDuration,_field_flexDuration,_tmp_1,_field_runAttemptCount,_field_backoffPolicy,_field_backoffDelayDuration,_field_lastEnqueueTime,_field_minimumRetentionDuration,_field_scheduleRequestedAt,_field_runInForeground,_field_outOfQuotaPolicy,_field_periodCount,_field_generation,_field_nextScheduleTimeOverride,_field_nextScheduleTimeOverrideGeneration,_field_stopReason,_field_traceTag,_field_backoffOnSystemInterruptions);
                    } else {
                        // An unknown id gives null here, not an exception as in case 7.
                        _result = null;
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 18: {
                j24 db = (j24) connection;
                db.getClass();
                // Null when the id is missing or the state column is NULL; otherwise the integer
                // goes through the same z02 helper as case 17.
                p24 st = db.z0("SELECT state FROM workspec WHERE id=?");
                try {
                                                st.e0(1, argument);
                    WorkInfoState _result;
                    if (st.q0()) {
                        Integer _tmp;
                        if (st.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = (int) (st.getLong(0));
                        }
                        if (_tmp != null) {
                            _result = z02.L(_tmp);
                        } else {
                            _result = null;
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 19: {
                j24 db = (j24) connection;
                db.getClass();
                // Ids of work specs under the given name whose state is not 2, 3 or 5; an empty
                // list when none qualify.
                p24 st = db.z0("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                try {
                                                st.e0(1, argument);
                    ArrayList _result = new ArrayList();
                    while (st.q0()) {
                        java.lang.String _item;
                        _item = st.w(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 20: {
                j24 db = (j24) connection;
                db.getClass();
                // SET expressions read the values from before the update, so the CASE sees the old
                // state before it becomes 5: a row in state 1 gets stop_reason 1, any other state
                // gets -256.
                p24 st = db.z0("UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    // The count is taken after the UPDATE has run but before the statement is
                    // closed; it is 0 when no row has the id.
                    int _result = UpdateRowCounter.changedRows(db);
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 21: {
                j24 db = (j24) connection;
                db.getClass();
                // Same filter as case 19, but matched through worktag's tag instead of workname's
                // name.
                p24 st = db.z0("SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)");
                try {
                                                st.e0(1, argument);
                    ArrayList _result = new ArrayList();
                    while (st.q0()) {
                        java.lang.String _item;
                        _item = st.w(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 22: {
                j24 db = (j24) connection;
                db.getClass();
                // Returns the changed-row count from UpdateRowCounter.changedRows, so 0 tells the
                // caller the id was not found.
                p24 st = db.z0("UPDATE workspec SET run_attempt_count=0 WHERE id=?");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    int _result = UpdateRowCounter.changedRows(db);
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 23: {
                j24 db = (j24) connection;
                db.getClass();
                // The increment happens inside SQL with no read-and-write round trip, so a
                // period_count of 4 becomes 5; unlike cases 22 and 25, no count is returned.
                p24 st = db.z0("UPDATE workspec SET period_count=period_count+1 WHERE id=?");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    return Unit.INSTANCE;
                } finally {
                    st.close();
                }
            }
            case 24: {
                j24 db = (j24) connection;
                db.getClass();
                // Collects the outputs of every prerequisite of the work spec, decoded with
                // DataConverter.fromBlob; the newline and spaces in the SQL text are only
                // whitespace to the parser.
                p24 st = db.z0("SELECT output FROM workspec WHERE id IN\n             (SELECT prerequisite_id FROM dependency WHERE work_spec_id=?)");
                try {
                                                st.e0(1, argument);
                    ArrayList _result = new ArrayList();
                    while (st.q0()) {
                        DataHolder _item;
                        _item = DataConverter.fromBlob(st.getBlob(0));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 25: {
                j24 db = (j24) connection;
                db.getClass();
                // A run_attempt_count of 2 becomes 3, and the returned count is 1 when one row
                // matched or 0 when none did.
                p24 st = db.z0("UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    int _result = UpdateRowCounter.changedRows(db);
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 26: {
                j24 db = (j24) connection;
                db.getClass();
                // This statement touches only workspec; rows in other tables are removed by their
                // own cases, such as 13, 16 and the default.
                p24 st = db.z0("DELETE FROM workspec WHERE id=?");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    return Unit.INSTANCE;
                } finally {
                    st.close();
                }
            }
            case 27: {
                j24 db = (j24) connection;
                db.getClass();
                // Unlike case 19, there is no state filter: every work spec under the name is
                // returned together with its state.
                p24 st = db.z0("SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                try {
                                                st.e0(1, argument);
                    ArrayList _result = new ArrayList();
                    while (st.q0()) {
                        WorkNameInfo _item;
                        // A fresh WorkNameInfo is created for each row, and its id and state are
                        // set through its fields after construction.
                        _item = new WorkNameInfo();
                        java.lang.String _tmp_id;
                        _tmp_id = st.w(0);
                        int _tmp_state;
                        _tmp_state = (int) (st.getLong(1));
                        WorkNameInfo _tmp_1 = _item;
                        _tmp_1.id = _tmp_id;
                        _tmp_1.state = z02.L(_tmp_state);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            case 28: {
                j24 db = (j24) connection;
                db.getClass();
                // DISTINCT collapses repeated tags, so a tag stored twice for the same work spec
                // appears once.
                p24 st = db.z0("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
                try {
                                                st.e0(1, argument);
                    ArrayList _result = new ArrayList();
                    while (st.q0()) {
                        java.lang.String _item;
                        _item = st.w(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    st.close();
                }
            }
            default: {
                // Opcode 29 and every value outside 0 to 28, negatives included, land here and
                // delete the work spec's worktag rows.
                j24 db = (j24) connection;
                db.getClass();
                p24 st = db.z0("DELETE FROM worktag WHERE work_spec_id=?");
                try {
                                                st.e0(1, argument);
                    st.q0();
                    return Unit.INSTANCE;
                } finally {
                    st.close();
                }
            }
            }
        } catch (Throwable thrown) {
            // Each throwable from the cases, checked or unchecked, leaves invoke as itself without
            // wrapping, even though Function1.invoke declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so it never fails at run time; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }
}
