/*
 * Parses, sizes, writes and merges a protocol-buffer-lite message. It has three repeated element
 * fields (3, 4 and 5), two optional sub-messages (30 and 32) and preserved unknown fields. The
 * parsing constructor reads tags until the input ends, fills mutable lists and then freezes them.
 * isInitialized and getSerializedSize memoize their answers in fields that start at -1. writeTo
 * emits the fields in number order and then the unknown bytes. ConfigMessageBuilder merges
 * messages by concatenating lists and unknown bytes and by merging sub-messages that are present.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.AbstractParser;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite;

public final class ConfigMessage extends ExtendableMessage {
   /**
    * Bit 1 marks settings (field 30) as present and bit 2 marks extras (field 32). These bits
    * alone decide whether those fields are validated, sized and written.
    */
   public int presenceBits;
   /**
    * After construction these lists are either the shared empty list or unmodifiable wrappers, so
    * nothing adds to them later.
    */
   public List firstItems;
   public List secondItems;
   public List thirdItems;
   public Settings settings;
   public Extras extras;
   /**
    * -1 means not yet computed, 0 means false and 1 means true; isInitialized sets it.
    */
   public byte memoizedIsInitialized;
   /**
    * Stays -1 until the first size computation. Nothing resets it, so the cached size reflects the
    * fields as they were at that first call.
    */
   public int memoizedSerializedSize;
   /**
    * Bytes of fields with no case of their own; writeTo copies them out verbatim after everything
    * else.
    */
   public final ByteString unknownFields;
   public static final ProtoParser pool;
   public static final ConfigMessage DEFAULT_INSTANCE;

   /**
    * Checks every element of the three lists in order, then settings only when present, then
    * extensions. The first failure stores 0 and returns, and full success stores 1.
    */
   @Override
   public final boolean isInitialized() {
      byte initialized = this.memoizedIsInitialized;
      if (initialized == 1) {
         return true;
      } else if (initialized == 0) {
         return false;
      } else {
         int index = 0;

         for(initialized = 1; index < this.firstItems.size(); ++index) {
            if (!((FirstItem)this.firstItems.get(index)).isInitialized()) {
               initialized = 0;
               break;
            }
         }

         if (initialized == 0) {
            this.memoizedIsInitialized = (byte)0;
            return false;
         } else {
            for(index = 0; index < this.secondItems.size(); ++index) {
               if (!((SecondItem)this.secondItems.get(index)).isInitialized()) {
                  initialized = 0;
                  break;
               }
            }

            if (initialized == 0) {
               this.memoizedIsInitialized = (byte)0;
               return false;
            } else {
               for(index = 0; index < this.thirdItems.size(); ++index) {
                  if (!((ThirdItem)this.thirdItems.get(index)).isInitialized()) {
                     initialized = 0;
                     break;
                  }
               }

               if (initialized == 0) {
                  this.memoizedIsInitialized = (byte)0;
                  return false;
               } else {
                  // The initialized variable is reused here as a flag for whether field 30 was
                  // seen, so an absent settings message is never checked.
                  if ((this.presenceBits & 1) == 1) {
                     initialized = 1;
                  } else {
                     initialized = 0;
                  }

                  if (initialized != 0 && !this.settings.isInitialized()) {
                     this.memoizedIsInitialized = (byte)0;
                     return false;
                  } else if (!this.extensionsAreInitialized()) {
                     this.memoizedIsInitialized = (byte)0;
                     return false;
                  } else {
                     this.memoizedIsInitialized = (byte)1;
                     return true;
                  }
               }
            }
         }
      }
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         int total = 0;

         int index;
         for(index = 0; index < this.firstItems.size(); ++index) {
            total += CodedOutputStream.computeMessageSize(3, ((MessageLite)this.firstItems.get(index)));
         }

         for(index = 0; index < this.secondItems.size(); ++index) {
            total += CodedOutputStream.computeMessageSize(4, ((MessageLite)this.secondItems.get(index)));
         }

         for(index = 0; index < this.thirdItems.size(); ++index) {
            total += CodedOutputStream.computeMessageSize(5, ((MessageLite)this.thirdItems.get(index)));
         }

         size = total;
         if ((this.presenceBits & 1) == 1) {
            // Field 30's tag, (30 << 3) | 2 = 242, needs two varint bytes, which
            // computeMessageSize includes.
            size = total + CodedOutputStream.computeMessageSize(30, this.settings);
         }

         int withExtras = size;
         if ((this.presenceBits & 2) == 2) {
            withExtras = size + CodedOutputStream.computeMessageSize(32, this.extras);
         }

         size = withExtras + this.extensionsSerializedSize();
         total = size + this.unknownFields.size();
         this.memoizedSerializedSize = total;
         return total;
      }
   }

   @Override
   public final MessageType newBuilderForType() {
      return ConfigMessageBuilder.create();
   }

   @Override
   public final MessageLite getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Seeds a fresh builder by merging this message into it, so the builder's lists are new copies
    * rather than these ones.
    */
   @Override
   public final MessageType toBuilder() {
      ConfigMessageBuilder builder = ConfigMessageBuilder.create();
      builder.mergeFrom(this);
      return builder;
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // The size is computed and cached before writing; the returned value itself is not used
      // here.
      this.getSerializedSize();
      ExtensionWriter extensionWriter = new ExtensionWriter(this);

      int index;
      for(index = 0; index < this.firstItems.size(); ++index) {
         output.writeMessage(3, ((MessageLite)this.firstItems.get(index)));
      }

      for(index = 0; index < this.secondItems.size(); ++index) {
         output.writeMessage(4, ((MessageLite)this.secondItems.get(index)));
      }

      for(index = 0; index < this.thirdItems.size(); ++index) {
         output.writeMessage(5, ((MessageLite)this.thirdItems.get(index)));
      }

      if ((this.presenceBits & 1) == 1) {
         output.writeMessage(30, this.settings);
      }

      if ((this.presenceBits & 2) == 2) {
         output.writeMessage(32, this.extras);
      }

      // The write order (3, 4, 5, 30, 32, then extensions, then unknown bytes) matches the sum in
      // getSerializedSize.
      extensionWriter.writeUntil(200, output);
      output.writeRawBytes(this.unknownFields);
   }

   static {
      // The default instance comes from the no-arg constructor and is only then filled with empty
      // lists and the default sub-messages; getDefaultInstanceForType returns this object.
      ProtoParser parser = new ProtoParser(16);
      pool = parser;
      DEFAULT_INSTANCE = new ConfigMessage();
      List emptyList = Collections.EMPTY_LIST;
      DEFAULT_INSTANCE.firstItems = emptyList;
      DEFAULT_INSTANCE.secondItems = emptyList;
      DEFAULT_INSTANCE.thirdItems = emptyList;
      DEFAULT_INSTANCE.settings = Settings.DEFAULT_INSTANCE;
      DEFAULT_INSTANCE.extras = Extras.DEFAULT_INSTANCE;
   }

   /**
    * Reads tags until tag 0 or until parseUnknownField declines one. Whether parsing finishes or
    * throws, the lists are frozen, the unknown bytes are captured and extensions are made
    * immutable before control leaves.
    */
   public ConfigMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      try {
         this.memoizedIsInitialized = (byte)-1;
         this.memoizedSerializedSize = -1;
         List emptyList = Collections.EMPTY_LIST;
         this.firstItems = emptyList;
         this.secondItems = emptyList;
         this.thirdItems = emptyList;
         this.settings = Settings.DEFAULT_INSTANCE;
         this.extras = Extras.DEFAULT_INSTANCE;
         ByteOutputBuffer unknownFieldsOutput = new ByteOutputBuffer();
         // Unrecognized fields are re-encoded into this in-memory stream and become unknownFields
         // at the end.
         CodedOutputStream unknownFieldsStream = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
         boolean done = false;
         // Records which lists have been swapped for a fresh ArrayList. This keeps the shared
         // empty list from ever being added to, and ensures only swapped lists are wrapped as
         // unmodifiable.
         int mutableBits = 0;

         while (!done) {
            try {
               try {
                  int tag = input.readTag();
                  if (tag != 0) {
                     // 26 is field 3 with the length-delimited wire type, (3 << 3) | 2; 34 and 42
                     // are fields 4 and 5 in the same way.
                     if (tag == 26) {
                        if ((mutableBits & 1) != 1) {
                           this.firstItems = new ArrayList();
                           mutableBits |= 1;
                        }

                        this.firstItems.add(input.readMessage(FirstItem.PARSER, extensionRegistry));
                        continue;
                     }

                     if (tag == 34) {
                        if ((mutableBits & 2) != 2) {
                           this.secondItems = new ArrayList();
                           mutableBits |= 2;
                        }

                        this.secondItems.add(input.readMessage(SecondItem.PARSER, extensionRegistry));
                        continue;
                     }

                     if (tag == 42) {
                        if ((mutableBits & 4) != 4) {
                           this.thirdItems = new ArrayList();
                           mutableBits |= 4;
                        }

                        this.thirdItems.add(input.readMessage(ThirdItem.PARSER, extensionRegistry));
                        continue;
                     }

                     MessageBuilder extrasBuilder = null;
                     SettingsBuilder settingsBuilder = null;
                     // 242 is field 30. If settings was already seen, the new occurrence is merged
                     // into the earlier one rather than replacing it, following the protobuf rule
                     // for repeated singular messages.
                     if (tag == 242) {
                        if ((this.presenceBits & 1) == 1) {
                           Settings current = this.settings;
                           current.getClass();
                           settingsBuilder = Settings.newBuilder(current);
                        }

                        Settings parsed = (Settings)input.readMessage(Settings.PARSER, extensionRegistry);
                        this.settings = parsed;
                        if (settingsBuilder != null) {
                           settingsBuilder.mergeFrom(parsed);
                           this.settings = (Settings)settingsBuilder.buildPartial();
                        }

                        this.presenceBits |= 1;
                        continue;
                     }

                     // 258 is field 32, handled with the same merge-on-repeat rule as settings.
                     if (tag == 258) {
                        if ((this.presenceBits & 2) == 2) {
                           Extras current = this.extras;
                           current.getClass();
                           extrasBuilder = new MessageBuilder(2);
                           extrasBuilder.entries = Collections.EMPTY_LIST;
                           extrasBuilder.mergeFrom(current);
                        }

                        Extras parsed = (Extras)input.readMessage(Extras.PARSER, extensionRegistry);
                        this.extras = parsed;
                        if (extrasBuilder != null) {
                           extrasBuilder.mergeFrom(parsed);
                           this.extras = (Extras)extrasBuilder.buildPartial();
                        }

                        this.presenceBits |= 2;
                        continue;
                     }

                     if (this.parseUnknownField(input, unknownFieldsStream, extensionRegistry, tag)) {
                        continue;
                     }
                  }

                  // Reached on tag 0 (end of input) or when parseUnknownField returns false, which
                  // ends the loop.
                  done = true;
               } catch (ProtoParseException e) {
                  // The partly built message is attached to a parse failure. Other I/O errors are
                  // wrapped so that they carry it too.
                  e.unfinishedMessage = this;
                  throw e;
               } catch (IOException e) {
                  ProtoParseException wrapped = new ProtoParseException(e.getMessage());
                  wrapped.unfinishedMessage = this;
                  throw wrapped;
               }
            } catch (Throwable e) {
               // This finishing work repeats the normal-exit steps so that the partial message
               // handed out with the exception is in the same frozen state.
               if ((mutableBits & 1) == 1) {
                  this.firstItems = Collections.unmodifiableList(this.firstItems);
               }

               if ((mutableBits & 2) == 2) {
                  this.secondItems = Collections.unmodifiableList(this.secondItems);
               }

               if ((mutableBits & 4) == 4) {
                  this.thirdItems = Collections.unmodifiableList(this.thirdItems);
               }

               try {
                  unknownFieldsStream.flush();
               } catch (IOException ignored) {
               } finally {
                  // The assignment sits in finally so the final unknownFields field is set even
                  // when flushing fails.
                  this.unknownFields = unknownFieldsOutput.toByteString();
               }

               this.makeExtensionsImmutable();
               throw e;
            }
         }

         if ((mutableBits & 1) == 1) {
            this.firstItems = Collections.unmodifiableList(this.firstItems);
         }

         if ((mutableBits & 2) == 2) {
            this.secondItems = Collections.unmodifiableList(this.secondItems);
         }

         if ((mutableBits & 4) == 4) {
            this.thirdItems = Collections.unmodifiableList(this.thirdItems);
         }

         try {
            unknownFieldsStream.flush();
         } catch (IOException ignored) {
         } finally {
            this.unknownFields = unknownFieldsOutput.toByteString();
         }

         this.makeExtensionsImmutable();
      } catch (Throwable thrown) {
         // Rethrows whatever was caught unchanged, including checked exceptions the constructor
         // does not declare.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Leaves the lists and sub-messages null; the static block fills them in for DEFAULT_INSTANCE.
    */
   public ConfigMessage() {
      this.memoizedIsInitialized = (byte)-1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = ByteString.EMPTY;
   }

   /**
    * Takes only the unknown fields from the builder; buildPartial assigns the remaining fields
    * afterwards.
    */
   public ConfigMessage(ConfigMessageBuilder builder) {
      super(builder);
      this.memoizedIsInitialized = (byte)-1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = builder.unknownFields;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   // The protobuf-lite pieces of this metadata message (kotlin-reflect's ProtoBuf.Package: its
   // functions, properties and type aliases, type table and version requirement table), nested so
   // their names stay apart from the package's. The element messages are kept as their raw fields:
   // parsed by copying every field, written back unchanged.

   /** The builder type of the metadata messages. */
   public abstract static class MessageType extends GeneratedMessageLite.Builder {
   }

   /** An element message kept as its raw fields. */
   public abstract static class RawFieldsMessage extends GeneratedMessageLite {
      /**
       * The element's encoded fields, without its own tag or length prefix.
       */
      ByteString fields = ByteString.EMPTY;

      /**
       * Copies each field through skipField into the buffer until tag 0 or an end-group tag.
       * Inside readMessage the input's limit makes tag 0 appear at the element's end. The flush is
       * needed because the copy stream buffers up to 4096 bytes.
       */
      final RawFieldsMessage read(CodedInputStream input) throws IOException {
         ByteString.Output bytes = ByteString.newOutput();
         CodedOutputStream copy = CodedOutputStream.newInstance(bytes, 4096);
         while (true) {
            int tag = input.readTag();
            if (tag == 0 || !input.skipField(tag, copy)) {
               break;
            }
         }
         copy.flush();
         fields = bytes.toByteString();
         return this;
      }

      /**
       * Returns a new empty instance of the same concrete type; builders, parsers and clone rely
       * on it.
       */
      abstract RawFieldsMessage create();

      @Override
      public final int getSerializedSize() {
         return fields.size();
      }

      @Override
      public final void writeTo(CodedOutputStream output) throws IOException {
         output.writeRawBytes(fields);
      }

      @Override
      public final boolean isInitialized() {
         return true;
      }

      @Override
      public final RawFieldsBuilder newBuilderForType() {
         return new RawFieldsBuilder(create());
      }

      @Override
      public final RawFieldsBuilder toBuilder() {
         return newBuilderForType().mergeFrom(this);
      }
   }

   /** Builds an element message by appending the raw fields of others. */
   public static class RawFieldsBuilder extends MessageType {
      final RawFieldsMessage result;

      RawFieldsBuilder(RawFieldsMessage result) {
         this.result = result;
      }

      @Override
      public RawFieldsBuilder mergeFrom(GeneratedMessageLite message) {
         // Appending raw bytes acts as a merge, because parsing two concatenated encodings is
         // equivalent to merging them in protobuf.
         result.fields = result.fields.concat(((RawFieldsMessage) message).fields);
         return this;
      }

      @Override
      public RawFieldsMessage getDefaultInstanceForType() {
         return result.create();
      }

      @Override
      public RawFieldsMessage build() {
         // build and buildPartial return the builder's own result object, so merging into this
         // builder afterwards alters a message already handed out.
         return result;
      }

      public RawFieldsMessage buildPartial() {
         return result;
      }

      @Override
      public boolean isInitialized() {
         return true;
      }

      @Override
      public RawFieldsBuilder clone() {
         // Copies this builder's bytes into a builder over a fresh instance, so the two no longer
         // share a result.
         return new RawFieldsBuilder(result.create()).mergeFrom(result);
      }

      @Override
      public RawFieldsBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         // Reads one element into a fresh instance and then appends its bytes.
         return mergeFrom(result.create().read(input));
      }
   }

   /** The parser of an element message type. */
   static final class RawFieldsParser extends AbstractParser {
      private final RawFieldsMessage prototype;

      RawFieldsParser(RawFieldsMessage prototype) {
         this.prototype = prototype;
      }

      @Override
      public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         try {
            // Each parse starts from a new instance, so the prototype's bytes are never altered.
            // I/O errors that are not already protobuf errors are wrapped as
            // InvalidProtocolBufferException.
            return prototype.create().read(input);
         } catch (InvalidProtocolBufferException e) {
            throw e;
         } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
         }
      }
   }

   /** A function of the package (field 3). */
   public static final class FirstItem extends RawFieldsMessage {
      public static final RawFieldsParser PARSER = new RawFieldsParser(new FirstItem());

      @Override
      RawFieldsMessage create() {
         return new FirstItem();
      }

      /**
       * Unlike Settings and Extras, each call here returns a new empty instance instead of one
       * shared default.
       */
      @Override
      public FirstItem getDefaultInstanceForType() {
         return new FirstItem();
      }
   }

   /** A property of the package (field 4). */
   public static final class SecondItem extends RawFieldsMessage {
      public static final RawFieldsParser PARSER = new RawFieldsParser(new SecondItem());

      @Override
      RawFieldsMessage create() {
         return new SecondItem();
      }

      @Override
      public SecondItem getDefaultInstanceForType() {
         return new SecondItem();
      }
   }

   /** A type alias of the package (field 5). */
   public static final class ThirdItem extends RawFieldsMessage {
      public static final RawFieldsParser PARSER = new RawFieldsParser(new ThirdItem());

      @Override
      RawFieldsMessage create() {
         return new ThirdItem();
      }

      @Override
      public ThirdItem getDefaultInstanceForType() {
         return new ThirdItem();
      }
   }

   /** The package's type table (field 30). */
   public static final class Settings extends RawFieldsMessage {
      /**
       * Declared before PARSER so that, in static initialization order, the parser receives a
       * non-null prototype.
       */
      public static final Settings DEFAULT_INSTANCE = new Settings();
      public static final RawFieldsParser PARSER = new RawFieldsParser(DEFAULT_INSTANCE);

      /**
       * Returns a builder whose result starts out holding the prototype's raw bytes.
       */
      static SettingsBuilder newBuilder(Settings prototype) {
         SettingsBuilder builder = new SettingsBuilder();
         builder.mergeFrom(prototype);
         return builder;
      }

      @Override
      RawFieldsMessage create() {
         return new Settings();
      }

      @Override
      public Settings getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }
   }

   public static final class SettingsBuilder extends RawFieldsBuilder {
      SettingsBuilder() {
         super(new Settings());
      }
   }

   /** The package's version requirement table (field 32). */
   public static final class Extras extends RawFieldsMessage {
      public static final Extras DEFAULT_INSTANCE = new Extras();
      public static final RawFieldsParser PARSER = new RawFieldsParser(DEFAULT_INSTANCE);

      @Override
      RawFieldsMessage create() {
         return new Extras();
      }

      @Override
      public Extras getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }
   }

   /** The builder of an Extras table (kind 2); entries holds its requirements while building. */
   public static final class MessageBuilder extends RawFieldsBuilder {
      List entries;

      MessageBuilder(int kind) {
         super(new Extras());
      }
   }

   /** The builder of this message. */
   public static final class ConfigMessageBuilder extends MessageType {
      int presenceBits;
      /**
       * Every merge replaces these lists with new unmodifiable lists made by concat, so the shared
       * empty list is never changed.
       */
      List firstItems = Collections.EMPTY_LIST;
      List secondItems = Collections.EMPTY_LIST;
      List thirdItems = Collections.EMPTY_LIST;
      Settings settings = Settings.DEFAULT_INSTANCE;
      Extras extras = Extras.DEFAULT_INSTANCE;
      ByteString unknownFields = ByteString.EMPTY;

      static ConfigMessageBuilder create() {
         return new ConfigMessageBuilder();
      }

      /**
       * Always makes a new list; for example [a] and [b, c] give an unmodifiable [a, b, c].
       */
      private static List concat(List first, List second) {
         ArrayList all = new ArrayList(first);
         all.addAll(second);
         return Collections.unmodifiableList(all);
      }

      @Override
      public ConfigMessageBuilder mergeFrom(GeneratedMessageLite message) {
         ConfigMessage other = (ConfigMessage) message;
         firstItems = concat(firstItems, other.firstItems);
         secondItems = concat(secondItems, other.secondItems);
         thirdItems = concat(thirdItems, other.thirdItems);
         // Settings is merged only when the incoming message had field 30; otherwise the current
         // value is kept.
         if ((other.presenceBits & 1) == 1) {
            settings = (Settings) Settings.newBuilder(settings).mergeFrom(other.settings).buildPartial();
         }
         if ((other.presenceBits & 2) == 2) {
            MessageBuilder builder = new MessageBuilder(2);
            builder.mergeFrom(extras);
            extras = (Extras) builder.mergeFrom(other.extras).buildPartial();
         }
         // Presence bits are OR-ed together, so a field stays present once any merged message had
         // it.
         presenceBits |= other.presenceBits;
         unknownFields = unknownFields.concat(other.unknownFields);
         return this;
      }

      @Override
      public ConfigMessage getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      @Override
      public ConfigMessage build() {
         // Builds without any initialization check; isInitialized on this builder is always true.
         return buildPartial();
      }

      public ConfigMessage buildPartial() {
         // The result shares this builder's lists and sub-messages instead of copying them.
         ConfigMessage result = new ConfigMessage(this);
         result.presenceBits = presenceBits;
         result.firstItems = firstItems;
         result.secondItems = secondItems;
         result.thirdItems = thirdItems;
         result.settings = settings;
         result.extras = extras;
         return result;
      }

      @Override
      public boolean isInitialized() {
         return true;
      }

      @Override
      public ConfigMessageBuilder clone() {
         // Builds the current state and merges it into a fresh builder, which gives the copy its
         // own lists through concat.
         return create().mergeFrom(buildPartial());
      }

      @Override
      public ConfigMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         // Parses a whole message from the input and merges it into this builder.
         return mergeFrom(new ConfigMessage(input, extensionRegistry));
      }
   }

   /** Writes the message's extensions up to a field number: there are none. */
   static final class ExtensionWriter {
      ExtensionWriter(ConfigMessage message) {
      }

      void writeUntil(int end, CodedOutputStream output) {
      }
   }

   /** Collects the unknown fields while the message is parsed. */
   static final class ByteOutputBuffer extends java.io.ByteArrayOutputStream {
      ByteString toByteString() {
         // Copies the buffered bytes into an immutable ByteString.
         return ByteString.copyFrom(toByteArray());
      }
   }

   /** A parse failure, with the message read so far. */
   static final class ProtoParseException extends InvalidProtocolBufferException {
      /**
       * The partly parsed message, set by the parsing constructor before the exception is
       * rethrown.
       */
      public MessageLite unfinishedMessage;

      ProtoParseException(String message) {
         super(message);
      }
   }
}
