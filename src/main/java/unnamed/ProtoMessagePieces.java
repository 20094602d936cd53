/*
 * Parses and builds version-requirement metadata messages on the lite runtime. A ProtoParser picks
 * the message class by its fixed kind and hands the stream to that class's constructor. The
 * builder keeps each field beside a presence bit mask and copies all of them into a new message in
 * buildPartial. Merging another message copies only the fields whose bits are set, ORs the masks
 * and appends the unknown-field bytes. Both clone and stream merging go through that merge.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

/*
 * Pieces of the kotlin-reflect metadata message VersionRequirement (ProtoBuf.VersionRequirement) on
 * the protobuf-lite runtime kotlin-reflect ships: its parser, level enum, unknown fields and builder.
 */

/** The parsers of the metadata messages, by kind: 16 ConfigMessage (a package), 28 VersionRequirement. */
final class ProtoParser extends AbstractParser {
    final int kind;

    ProtoParser(int kind) {
        this.kind = kind;
    }

    @Override
    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Kind 28 does not pass the extension registry on. Any kind other than 16 or 28 throws
        // IllegalStateException, which a caller catching only InvalidProtocolBufferException will
        // not catch.
        switch (kind) {
            case 16:
                return new ConfigMessage(input, extensionRegistry);
            case 28:
                return new VersionRequirement(input);
            default:
                throw new IllegalStateException("No parser of kind " + kind);
        }
    }
}

/** A version requirement's level. */
enum VersionLevel {
    /**
     * The numbers are what getNumber returns; ERROR is also the builder's default level.
     */
    WARNING(0), ERROR(1), HIDDEN(2);

    final int number;

    VersionLevel(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}

/** A message's unknown fields, kept as their raw bytes. */
final class UnknownFieldSet {
    static final UnknownFieldSet EMPTY = new UnknownFieldSet(ByteString.EMPTY);

    final ByteString bytes;

    UnknownFieldSet(ByteString bytes) {
        this.bytes = bytes;
    }

    int size() {
        return bytes.size();
    }

    ByteString toByteString() {
        return bytes;
    }
}

/** Collects unknown fields while a message is parsed. */
final class UnknownFieldSetOutput extends ByteArrayOutputStream {
    /**
     * The buffer is copied into the ByteString, so later writes to this stream leave the returned
     * set unchanged.
     */
    UnknownFieldSet toUnknownFieldSet() {
        return new UnknownFieldSet(ByteString.copyFrom(toByteArray()));
    }
}

/** GeneratedMessageLite.Builder of the metadata messages, carrying the unknown fields. */
abstract class MessageLiteBuilder extends GeneratedMessageLite.Builder {
    UnknownFieldSet unknownFields = UnknownFieldSet.EMPTY;
}

/** The builder of VersionRequirement. */
final class VersionRequirementBuilder extends MessageLiteBuilder {
    /**
     * Presence mask read by mergeFrom: 1 major, 2 minor, 4 level, 8 errorCode, 16 patch, 32
     * versionKind.
     */
    int bitField0;
    int major;
    int minor;
    VersionLevel level = VersionLevel.ERROR;
    int errorCode;
    int patch;
    VersionKind versionKind = VersionKind.LANGUAGE_VERSION;

    static VersionRequirementBuilder create() {
        return new VersionRequirementBuilder();
    }

    @Override
    public VersionRequirement getDefaultInstanceForType() {
        return VersionRequirement.DEFAULT_INSTANCE;
    }

    @Override
    public VersionRequirement build() {
        return buildPartial();
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    /**
     * Copies every value whatever its bit, so an unset field arrives with the builder default and
     * its bit clear.
     */
    public VersionRequirement buildPartial() {
        VersionRequirement result = new VersionRequirement(this);
        result.bitField0 = bitField0;
        result.major = major;
        result.minor = minor;
        result.level = level;
        result.errorCode = errorCode;
        result.patch = patch;
        result.versionKind = versionKind;
        return result;
    }

    @Override
    public VersionRequirementBuilder clone() {
        // Only fields whose bit is set carry over; the others take a fresh builder's defaults.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public VersionRequirementBuilder mergeFrom(GeneratedMessageLite message) {
        // A message of another class throws ClassCastException.
        VersionRequirement other = (VersionRequirement) message;
        // Example: a mask of 5 copies major and level and leaves minor, errorCode, patch and
        // versionKind as they were.
        if ((other.bitField0 & 1) == 1) {
            major = other.major;
        }
        if ((other.bitField0 & 2) == 2) {
            minor = other.minor;
        }
        if ((other.bitField0 & 4) == 4) {
            level = other.level;
        }
        if ((other.bitField0 & 8) == 8) {
            errorCode = other.errorCode;
        }
        if ((other.bitField0 & 16) == 16) {
            patch = other.patch;
        }
        if ((other.bitField0 & 32) == 32) {
            versionKind = other.versionKind;
        }
        // OR keeps every field marked that either side set, e.g. 5 | 2 gives 7.
        bitField0 |= other.bitField0;
        // This builder's unknown bytes come first, so repeated merges accumulate them.
        unknownFields = new UnknownFieldSet(unknownFields.bytes.concat(other.unknownFields.bytes));
        return this;
    }

    @Override
    public VersionRequirementBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        // The whole message is parsed before any field changes, so a malformed stream leaves the
        // builder as it was.
        return mergeFrom((GeneratedMessageLite) VersionRequirement.PARSER.parsePartialFrom(input, extensionRegistry));
    }
}
