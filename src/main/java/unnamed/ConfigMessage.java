package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigMessage extends ExtendableMessage {
   public int presenceBits;
   public List firstItems;
   public List secondItems;
   public List thirdItems;
   public Settings settings;
   public Extras extras;
   public byte memoizedIsInitialized;
   public int memoizedSerializedSize;
   public final ByteString unknownFields;
   public static final ProtoParser pool;
   public static final ConfigMessage DEFAULT_INSTANCE;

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

   @Override
   public final MessageType toBuilder() {
      ConfigMessageBuilder builder = ConfigMessageBuilder.create();
      builder.mergeFrom(this);
      return builder;
   }

   @Override
   public final void writeTo(CodedOutputStream output) {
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

      extensionWriter.writeUntil(200, output);
      output.writeRawBytes(this.unknownFields);
   }

   static {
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
         CodedOutputStream unknownFieldsStream = CodedOutputStream.newInstance(unknownFieldsOutput, 1);
         boolean done = false;
         int mutableBits = 0;

         while (!done) {
            try {
               try {
                  int tag = input.readTag();
                  if (tag != 0) {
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

                  done = true;
               } catch (ProtoParseException e) {
                  e.unfinishedMessage = this;
                  throw e;
               } catch (IOException e) {
                  ProtoParseException wrapped = new ProtoParseException(e.getMessage());
                  wrapped.unfinishedMessage = this;
                  throw wrapped;
               }
            } catch (Throwable e) {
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
         throw sneakyThrow(thrown);
      }
   }

   public ConfigMessage() {
      this.memoizedIsInitialized = (byte)-1;
      this.memoizedSerializedSize = -1;
      this.unknownFields = ByteString.EMPTY;
   }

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
}
