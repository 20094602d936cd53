/*
 * Protocol buffer message for the lite runtime holding a version requirement: major, minor and
 * patch numbers, a level, an error code and a version kind. The parsing constructor reads tagged
 * fields from a CodedInputStream, sets a bit in bitField0 for each one it stores, and keeps
 * unrecognised tags and unknown enum numbers in unknownFields so they are written out again.
 * getSerializedSize and writeTo both include only fields whose bit is set, and the size is cached
 * after the first computation. DEFAULT_INSTANCE and PARSER are shared statics returned by the type
 * accessors.
 */
package unnamed;

import java.io.IOException;

import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class VersionRequirement extends GeneratedMessageLite {
    public static final VersionRequirement DEFAULT_INSTANCE;

    public static final ProtoParser PARSER = new ProtoParser(28);
    /**
     * Presence bits: 1 major, 2 minor, 4 level, 8 errorCode, 16 patch, 32 versionKind; a field is
     * written whenever its bit is set, even if it holds the default value.
     */
    public int bitField0;
    public int errorCode;
    public VersionLevel level;
    public int major;
    public int minor;
    public int patch;
    public final UnknownFieldSet unknownFields;
    public VersionKind versionKind;
    /**
     * -1 marks the size as not computed yet; after the first call getSerializedSize returns the
     * stored number without reading the fields again.
     */
    public int serializedSizeMemo = -1;
    /**
     * -1 means not checked yet, 1 means initialised.
     */
    public byte isInitializedMemo = -1;

    static {
        // The default instance has no presence bits set and uses the empty unknown field set from
        // the no-argument constructor, so it writes no known fields.
        VersionRequirement versionRequirement = new VersionRequirement();
        DEFAULT_INSTANCE = versionRequirement;
        versionRequirement.major = 0;
        versionRequirement.minor = 0;
        versionRequirement.level = VersionLevel.ERROR;
        versionRequirement.errorCode = 0;
        versionRequirement.patch = 0;
        versionRequirement.versionKind = VersionKind.LANGUAGE_VERSION;
    }

    public VersionRequirement(CodedInputStream codedInputStream) {
        try {
            // Defaults are set before parsing so any field missing from the input keeps the same
            // value as in DEFAULT_INSTANCE.
            this.major = 0;
            this.minor = 0;
            this.level = VersionLevel.ERROR;
            this.errorCode = 0;
            this.patch = 0;
            this.versionKind = VersionKind.LANGUAGE_VERSION;
            UnknownFieldSetOutput unknownFieldsOutput = new UnknownFieldSetOutput();
            // Unknown fields are re-encoded into this stream, which is backed by
            // unknownFieldsOutput; the second argument is its buffer size.
            CodedOutputStream codedOutputStreamNewInstance = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
            boolean done = false;
            try {
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, which ends the loop. A tag is the
                        // field number times 8 plus wire type 0, e.g. tag 24 is field 3 (level)
                        // and tag 48 is field 6 (versionKind).
                        int tag = codedInputStream.readTag();
                        if (tag != 0) {
                            if (tag == 8) {
                                this.bitField0 |= 1;
                                this.major = codedInputStream.readInt32();
                            } else if (tag == 16) {
                                this.bitField0 |= 2;
                                this.minor = codedInputStream.readInt32();
                            } else if (tag != 24) {
                                if (tag == 32) {
                                    this.bitField0 |= 8;
                                    this.errorCode = codedInputStream.readInt32();
                                } else if (tag == 40) {
                                    this.bitField0 |= 16;
                                    this.patch = codedInputStream.readInt32();
                                } else if (tag != 48) {
                                    // Any other tag is copied to the unknown field stream;
                                    // skipField returns false on an end-group tag, which also
                                    // stops parsing.
                                    if (!codedInputStream.skipField(tag, codedOutputStreamNewInstance)) {
                                        done = true;
                                    }
                                } else {
                                    int int32 = codedInputStream.readInt32();
                                    VersionKind versionKindForNumber = null;
                                    // Numbers 0 to 2 map to a kind; any other number is written
                                    // back as raw tag and value into the unknown fields instead of
                                    // being dropped, and bit 32 stays clear.
                                    if (int32 == 0) {
                                        versionKindForNumber = VersionKind.LANGUAGE_VERSION;
                                    } else if (int32 == 1) {
                                        versionKindForNumber = VersionKind.COMPILER_VERSION;
                                    } else if (int32 == 2) {
                                        versionKindForNumber = VersionKind.API_VERSION;
                                    }
                                    if (versionKindForNumber == null) {
                                        codedOutputStreamNewInstance.writeRawVarint32(tag);
                                        codedOutputStreamNewInstance.writeRawVarint32(int32);
                                    } else {
                                        this.bitField0 |= 32;
                                        this.versionKind = versionKindForNumber;
                                    }
                                }
                            } else {
                                int int322 = codedInputStream.readInt32();
                                // Same scheme for level: 0 WARNING, 1 ERROR, 2 HIDDEN, else
                                // unknown; the field default is ERROR, not the value for 0.
                                VersionLevel versionLevelForNumber = int322 == 0 ? VersionLevel.WARNING : int322 == 1 ? VersionLevel.ERROR : int322 == 2 ? VersionLevel.HIDDEN : null;
                                if (versionLevelForNumber == null) {
                                    codedOutputStreamNewInstance.writeRawVarint32(tag);
                                    codedOutputStreamNewInstance.writeRawVarint32(int322);
                                } else {
                                    this.bitField0 |= 4;
                                    this.level = versionLevelForNumber;
                                }
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly parsed message is attached to the exception so the caller can
                        // see what was read before the failure.
                        e.setUnfinishedMessage(this);
                        throw e;
                    } catch (IOException e2) {
                        // Other I/O errors are wrapped so callers only see
                        // InvalidProtocolBufferException, again carrying the partial message.
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e2.getMessage());
                        invalidProtocolBufferException.setUnfinishedMessage(this);
                        throw invalidProtocolBufferException;
                    }
                }
            } finally {
                try {
                    // Flushing pushes buffered unknown-field bytes into unknownFieldsOutput before
                    // they are captured; being in finally, unknownFields is assigned on success
                    // and on failure, and a flush error is ignored.
                    codedOutputStreamNewInstance.flush();
                } catch (IOException e3) {
                } finally {
                    this.unknownFields = unknownFieldsOutput.toUnknownFieldSet();
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable unchanged, so
            // InvalidProtocolBufferException escapes even though the constructor declares no
            // checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    public VersionRequirement() {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public VersionRequirement(VersionRequirementBuilder versionRequirementBuilder) {
        this.unknownFields = versionRequirementBuilder.unknownFields;
    }

    @Override
    public final boolean isInitialized() {
        // The message has no required fields, so the check always passes; the memo is set to 1 on
        // the first call.
        if (this.isInitializedMemo == 1) {
            return true;
        }
        this.isInitializedMemo = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        int memo = this.serializedSizeMemo;
        if (memo != -1) {
            return memo;
        }
        int size;
        // Each present field adds its tag size plus value size; e.g. major = 5 with bit 1 set
        // takes 2 bytes, one for tag 8 and one for the value.
        if ((this.bitField0 & 1) == 1) {
            size = CodedOutputStream.computeInt32Size(1, this.major);
        } else {
            size = 0;
        }
        if ((this.bitField0 & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, this.minor);
        }
        if ((this.bitField0 & 4) == 4) {
            size += CodedOutputStream.computeEnumSize(3, this.level.number);
        }
        if ((this.bitField0 & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(4, this.errorCode);
        }
        if ((this.bitField0 & 16) == 16) {
            size += CodedOutputStream.computeInt32Size(5, this.patch);
        }
        if ((this.bitField0 & 32) == 32) {
            size += CodedOutputStream.computeEnumSize(6, this.versionKind.number);
        }
        // Unknown field bytes count toward the total because writeTo appends them after the known
        // fields.
        return this.serializedSizeMemo = this.unknownFields.size() + size;
    }

    @Override
    public final MessageLiteBuilder newBuilderForType() {
        return VersionRequirementBuilder.create();
    }

    @Override
    public final MessageLiteBuilder toBuilder() {
        VersionRequirementBuilder builder = VersionRequirementBuilder.create();
        // The builder starts from default values and takes this message's values by merging.
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Called so the size memo is filled before writing; the returned number is not used here.
        getSerializedSize();
        // Fields are written in number order 1 to 6 and only where the presence bit is set, the
        // same rule getSerializedSize uses to count them.
        if ((this.bitField0 & 1) == 1) {
            output.writeInt32(1, this.major);
        }
        if ((this.bitField0 & 2) == 2) {
            output.writeInt32(2, this.minor);
        }
        if ((this.bitField0 & 4) == 4) {
            output.writeEnum(3, this.level.number);
        }
        if ((this.bitField0 & 8) == 8) {
            output.writeInt32(4, this.errorCode);
        }
        if ((this.bitField0 & 16) == 16) {
            output.writeInt32(5, this.patch);
        }
        if ((this.bitField0 & 32) == 32) {
            output.writeEnum(6, this.versionKind.number);
        }
        // Unknown fields kept from parsing are appended unchanged after the known ones.
        output.writeRawBytes(this.unknownFields.toByteString());
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final VersionRequirement getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final ProtoParser getParserForType() {
        return PARSER;
    }
}
