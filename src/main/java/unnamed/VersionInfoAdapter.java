/*
 * Converts version records between JSON and VersionInfo objects, using thirteen named fields. read
 * walks the names with selectName against FIELD_NAMES, whose index order matches the switch cases,
 * and passes each value to a scalar or date adapter. When selectName returns any index other than
 * 0 to 12, read checks the required fields and builds the VersionInfo. write emits the same
 * thirteen names in the same order, writing JSON null for absent dates. The adapter keeps no
 * per-call state, so one shared INSTANCE serves every caller.
 */
package unnamed;

import java.util.List;

import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;
import unnamed.graphql.Adapters;

public final class VersionInfoAdapter implements ValueAdapter {
    /**
     * A name's position here is the number selectName returns, so reordering or inserting a name
     * shifts every case in read; e.g. "size" is index 4 and is handled by case 4.
     */
    public static final List FIELD_NAMES = ListUtils.of(new String[]{"documentId", "mandatory", "active", "version_code", "size", "version_name", "date", "file_url", "changes", "additional_info", "createdAt", "updatedAt", "publishedAt"});

    public static final VersionInfoAdapter INSTANCE = new VersionInfoAdapter();

    @Override
    public Object read(JsonReader reader, SerializationContext context) throws java.io.IOException {
        // Every field starts null so the checks in the default branch can tell a key that never
        // appeared from one that was read.
        String documentId = null;
        Boolean mandatory = null;
        Boolean active = null;
        Integer versionCode = null;
        String size = null;
        String versionName = null;
        DateValue date = null;
        String fileUrl = null;
        String changes = null;
        String additionalInfo = null;
        DateValue createdAt = null;
        DateValue updatedAt = null;
        DateValue publishedAt = null;
        // Each case stores its value and continues to the next name; the loop ends only through
        // the return or a throw in the default branch.
        while (true) {
            switch (reader.selectName(FIELD_NAMES)) {
                case 0:
                    documentId = (String) Adapters.STRING.read(reader, context);
                    continue;
                case 1:
                    mandatory = (Boolean) Adapters.BOOLEAN.read(reader, context);
                    continue;
                case 2:
                    active = (Boolean) Adapters.BOOLEAN.read(reader, context);
                    continue;
                case 3:
                    versionCode = (Integer) Adapters.INTEGER.read(reader, context);
                    continue;
                case 4:
                    size = (String) Adapters.STRING.read(reader, context);
                    continue;
                case 5:
                    versionName = (String) Adapters.STRING.read(reader, context);
                    continue;
                case 6:
                    // date is optional: a JSON null is consumed with skipValue so the reader moves
                    // past it and the field stays null, instead of being handed to the date
                    // adapter.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        date = null;
                    } else {
                        date = (DateValue) DefaultAdapters.DATE_VALUE.read(reader, context);
                    }
                    continue;
                case 7:
                    fileUrl = (String) Adapters.STRING.read(reader, context);
                    continue;
                case 8:
                    // changes and additional_info use the nullable string adapter and are left out
                    // of the required checks, so they may be absent or null.
                    changes = (String) Adapters.NULLABLE_STRING.read(reader, context);
                    continue;
                case 9:
                    additionalInfo = (String) Adapters.NULLABLE_STRING.read(reader, context);
                    continue;
                case 10:
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        createdAt = null;
                    } else {
                        createdAt = (DateValue) DefaultAdapters.DATE_VALUE.read(reader, context);
                    }
                    continue;
                case 11:
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        updatedAt = null;
                    } else {
                        updatedAt = (DateValue) DefaultAdapters.DATE_VALUE.read(reader, context);
                    }
                    continue;
                case 12:
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                        publishedAt = null;
                    } else {
                        publishedAt = (DateValue) DefaultAdapters.DATE_VALUE.read(reader, context);
                    }
                    continue;
                default:
                    // Required fields are checked in this order and the first missing one is
                    // reported through missingField; the throw null after it only runs if
                    // missingField returns, and then raises NullPointerException.
                    if (documentId == null) {
                        RequiredFieldChecks.missingField(reader, "documentId");
                        throw null;
                    }
                    if (mandatory == null) {
                        RequiredFieldChecks.missingField(reader, "mandatory");
                        throw null;
                    }
                    if (active == null) {
                        RequiredFieldChecks.missingField(reader, "active");
                        throw null;
                    }
                    if (versionCode == null) {
                        RequiredFieldChecks.missingField(reader, "version_code");
                        throw null;
                    }
                    if (size == null) {
                        RequiredFieldChecks.missingField(reader, "size");
                        throw null;
                    }
                    if (versionName == null) {
                        RequiredFieldChecks.missingField(reader, "version_name");
                        throw null;
                    }
                    if (fileUrl == null) {
                        RequiredFieldChecks.missingField(reader, "file_url");
                        throw null;
                    }
                    // The boxed values are unboxed here, which the checks above make non-null;
                    // dates and the two optional strings pass through as read, possibly null.
                    return new VersionInfo(documentId, mandatory.booleanValue(), active.booleanValue(), versionCode.intValue(), size, versionName, date, fileUrl, changes, additionalInfo, createdAt, updatedAt, publishedAt);
            }
        }
    }

    @Override
    public void write(JsonWriter writer, SerializationContext context, Object value) throws java.io.IOException {
        // value must be a VersionInfo; anything else fails this cast with ClassCastException.
        VersionInfo data = (VersionInfo) value;
        // Required fields go through the non-null adapters; the primitive fields are boxed to fit
        // the generic adapter call.
        writer.name("documentId");
        Adapters.STRING.write(writer, context, data.documentId);
        writer.name("mandatory");
        Adapters.BOOLEAN.write(writer, context, Boolean.valueOf(data.mandatory));
        writer.name("active");
        Adapters.BOOLEAN.write(writer, context, Boolean.valueOf(data.active));
        writer.name("version_code");
        Adapters.INTEGER.write(writer, context, Integer.valueOf(data.versionCode));
        writer.name("size");
        Adapters.STRING.write(writer, context, data.size);
        writer.name("version_name");
        Adapters.STRING.write(writer, context, data.versionName);
        writer.name("date");
        DateValue date = data.date;
        // A null date is written as an explicit JSON null, the form read skips, so all thirteen
        // names appear in the output.
        if (date == null) {
            writer.nullValue();
        } else {
            DefaultAdapters.DATE_VALUE.write(writer, context, date);
        }
        writer.name("file_url");
        Adapters.STRING.write(writer, context, data.fileUrl);
        writer.name("changes");
        Adapters.NULLABLE_STRING.write(writer, context, data.changes);
        writer.name("additional_info");
        Adapters.NULLABLE_STRING.write(writer, context, data.additionalInfo);
        writer.name("createdAt");
        DateValue createdAt = data.createdAt;
        if (createdAt == null) {
            writer.nullValue();
        } else {
            DefaultAdapters.DATE_VALUE.write(writer, context, createdAt);
        }
        writer.name("updatedAt");
        DateValue updatedAt = data.updatedAt;
        if (updatedAt == null) {
            writer.nullValue();
        } else {
            DefaultAdapters.DATE_VALUE.write(writer, context, updatedAt);
        }
        writer.name("publishedAt");
        DateValue publishedAt = data.publishedAt;
        if (publishedAt == null) {
            writer.nullValue();
        } else {
            DefaultAdapters.DATE_VALUE.write(writer, context, publishedAt);
        }
    }
}
