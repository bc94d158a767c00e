/*
 * Holds protocol buffer lite message types for four lists of records, each an outer message with
 * one repeated field 1 of item messages: key/value string pairs in UserSettingData, labelItem
 * entries in NoteLabelData, CityItem entries in CityListData and PasswordItem entries in
 * PasswordData. Bytes come in through the static parseFrom methods, which go through parser() to
 * dynamicMethod and then into each type's private stream constructor. Bytes go out through
 * writeTo, and the size of that output is summed once and cached by getSerializedSize. Fields
 * change only through each type's Builder, which calls copyOnWrite before forwarding to the
 * private setters, so the message a Builder starts from is copied before any field changes. A
 * presence bit in bitField0_ for each optional field decides whether that field is written, merged
 * and counted; only labelItem and PasswordItem have required fields, so only they and their outer
 * lists run real initialization checks.
 */
package com.nornenix.lifecalendar.model;

/**
 * Outer holder with no state of its own; every message type lives here as a static nested class,
 * together with the read-only interface that the message and its Builder share.
 */
public final class UserConfig {
  /**
   * Private so the holder itself is never instantiated; callers reach only the nested types.
   */
  private UserConfig() {}
  /**
   * Leaves the registry unchanged, because none of the message types declared below define
   * extension fields, so there is nothing to add to it.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view implemented by both UserSettingData and its Builder, so code that only reads
   * the items list can accept either one.
   */
  public interface UserSettingDataOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    java.util.List<UserSettingData.SettingItem> 
        getItemsList();
    UserSettingData.SettingItem getItems(int index);
    int getItemsCount();
  }
  /**
   * Message holding a repeated list of SettingItem key/value pairs under field number 1; once
   * parsed or built its list is frozen, and all edits go through Builder.
   */
  public  static final class UserSettingData extends
      com.google.protobuf.GeneratedMessageLite<
          UserSettingData, UserSettingData.Builder> implements
      UserSettingDataOrBuilder {
    // Reads the message fields from the stream until its end tag.
    private UserSettingData(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      // Starts from the shared empty list; only the first item read swaps in a fresh modifiable
      // list, so a stream with no items keeps the shared empty one and allocates nothing.
      items_ = emptyProtobufList();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 once the input is exhausted, which the case just below turns into
          // the end of the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Placing default before the numbered cases does not change a Java switch: every tag
            // not listed here lands in this branch, and parseUnknownField keeps the field in
            // unknownFields so writeTo can emit it again; a false return ends the loop.
            default: {
              if (!parseUnknownField(tag, input)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2); each occurrence
            // appends one SettingItem, so items keep their wire order and repeated records are
            // appended, not merged.
            case 10: {
              // The list may still be the shared empty one, which cannot be modified, so it is
              // replaced before the first add.
              if (!items_.isModifiable()) {
                items_ = newProtobufList();
              }
              // readMessage reads a varint length and parses that many bytes with SettingItem's
              // parser, handing down the same extension registry.
              items_.add(
                  input.readMessage(SettingItem.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Parse errors leave as unchecked exceptions because this constructor is reached from
        // dynamicMethod, whose signature declares no checked exceptions; setUnfinishedMessage
        // attaches the partly read message to the error.
        throw new RuntimeException(e.setUnfinishedMessage(this));
      } catch (java.io.IOException e) {
        // Other I/O errors are first turned into InvalidProtocolBufferException with the same
        // message, so every failure carries one exception type plus the partial message.
        throw new RuntimeException(
            new com.google.protobuf.InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this));
      } finally {
        // Runs on success and failure alike, so the list is frozen before the message escapes; the
        // shared empty list reports itself not modifiable and is left as it is.
        if (items_.isModifiable()) {
          items_.makeImmutable();
        }
        // Placed in finally so the base class closes its parse state whether the loop ended
        // normally or through an exception.
        doneParsing();
      }
    }
    /**
     * Read view of one key/value pair: each has method reports whether the field was set,
     * separately from its value, which is the empty string when unset.
     */
    public interface SettingItemOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      boolean hasStrKey();
      String getStrKey();
      com.google.protobuf.ByteString
          getStrKeyBytes();

      boolean hasStrValue();
      String getStrValue();
      com.google.protobuf.ByteString
          getStrValueBytes();
    }
    /**
     * <pre>
     *处理用户的一些设置属性信息
     * </pre>
     */
    public static final class SettingItem extends
        com.google.protobuf.GeneratedMessageLite<
            SettingItem, SettingItem.Builder> implements
        SettingItemOrBuilder {
      // Reads the message fields from the stream until its end tag.
      private SettingItem(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        // Both strings start empty, so getStrKey and getStrValue return an empty string rather
        // than null when a field never appears in the input.
        strKey_ = "";
        strValue_ = "";
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 10 here is field 1, strKey, length-delimited; the presence bit is set even for
              // an empty string, so an explicitly sent empty key still reads back as present.
              case 10: {
                String s = input.readString();
                bitField0_ |= 0x00000001;
                strKey_ = s;
                break;
              }
              // Tag 18 is field 2, strValue (2 << 3 | 2); if a field occurs twice in the stream,
              // the later value overwrites the earlier one.
              case 18: {
                String s = input.readString();
                bitField0_ |= 0x00000002;
                strValue_ = s;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Same unchecked wrapping as in the list message's constructor, with this partly read
          // item attached to the error.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
          doneParsing();
        }
      }
      /**
       * Presence bits: 0x1 for strKey and 0x2 for strValue. A field counts as set only through its
       * bit, never through its value, so every clear method resets both the bit and the value.
       */
      private int bitField0_;
      /**
       * Wire field number used by writeTo and matched by tag 10 in the constructor; changing it
       * would make existing encoded data unreadable by this class.
       */
      public static final int STRKEY_FIELD_NUMBER = 1;
      private String strKey_;
      /**
       * Example: with bitField0_ = 0x2, only strValue set, the mask gives 0, so this returns false
       * while hasStrValue returns true.
       */
      public boolean hasStrKey() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public String getStrKey() {
        return strKey_;
      }
      /**
       * Encodes the string to UTF-8 on every call; nothing is cached, so each call builds a new
       * ByteString.
       */
      public com.google.protobuf.ByteString
          getStrKeyBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(strKey_);
      }
      /**
       * Private, reached only through Builder.setStrKey after copyOnWrite; a null value throws
       * before the presence bit is touched, leaving the field exactly as it was.
       */
      private void setStrKey(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        strKey_ = value;
      }
      /**
       * Turns the bit off and restores the default instance's value, which is the empty string its
       * constructor assigned.
       */
      private void clearStrKey() {
        bitField0_ = (bitField0_ & ~0x00000001);
        strKey_ = getDefaultInstance().getStrKey();
      }
      /**
       * Decodes the bytes as UTF-8 into the stored String, so later getStrKeyBytes calls re-encode
       * from that String rather than returning these bytes.
       */
      private void setStrKeyBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        strKey_ = value.toStringUtf8();
      }

      /**
       * Field 2 of SettingItem; on the wire it appears as tag 18.
       */
      public static final int STRVALUE_FIELD_NUMBER = 2;
      private String strValue_;
      public boolean hasStrValue() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public String getStrValue() {
        return strValue_;
      }
      public com.google.protobuf.ByteString
          getStrValueBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(strValue_);
      }
      /**
       * Same rules as setStrKey but for bit 0x2; setting strValue leaves strKey's presence and
       * value unchanged.
       */
      private void setStrValue(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        strValue_ = value;
      }
      /**
       * Clears only bit 0x2: bitField0_ 0x3 becomes 0x1, so strKey stays present.
       */
      private void clearStrValue() {
        bitField0_ = (bitField0_ & ~0x00000002);
        strValue_ = getDefaultInstance().getStrValue();
      }
      private void setStrValueBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        strValue_ = value.toStringUtf8();
      }

      /**
       * Writes only fields whose bit is set, in field-number order. Example: strKey "ab" set and
       * strValue unset produce tag byte 10, length byte 2 and the two UTF-8 bytes, four bytes in
       * all.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeString(1, getStrKey());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeString(2, getStrValue());
        }
        // Unknown fields read during parsing go out last, so fields this class does not know
        // survive a parse and re-encode.
        unknownFields.writeTo(output);
      }

      /**
       * memoizedSerializedSize holds -1 until the first call computes the total; later calls
       * return the stored value without summing again.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Example: strKey "ab" and strValue "xyz" cost (1 tag + 1 length + 2) + (1 + 1 + 3) = 9
        // bytes; a set but empty strKey still costs 2 bytes.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(1, getStrKey());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(2, getStrValue());
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Every parseFrom and parseDelimitedFrom overload forwards to parser(), so all entry points
       * end in the same private constructor and raise the same parse errors.
       */
      public static SettingItem parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data);
      }
      public static SettingItem parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data, extensionRegistry);
      }
      public static SettingItem parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data);
      }
      public static SettingItem parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data, extensionRegistry);
      }
      public static SettingItem parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parser().parseFrom(input);
      }
      public static SettingItem parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseFrom(input, extensionRegistry);
      }
      /**
       * Reads a varint length prefix and then exactly that many bytes, which lets several
       * SettingItems be read one after another from one stream; at end of stream it returns null
       * instead of a message.
       */
      public static SettingItem parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parser().parseDelimitedFrom(input);
      }
      public static SettingItem parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseDelimitedFrom(input, extensionRegistry);
      }
      /**
       * Reads until the stream ends or hits its current limit, so a caller embedding this record
       * in a larger stream must set a limit first.
       */
      public static SettingItem parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return parser().parseFrom(input);
      }
      public static SettingItem parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseFrom(input, extensionRegistry);
      }

      /**
       * The Builder starts by wrapping the shared default instance and copies it on its first
       * change, so the default itself stays blank.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      /**
       * Copies the prototype's set fields and unknown fields into the new builder through
       * MERGE_FROM; fields unset in the prototype stay unset.
       */
      public static Builder newBuilder(SettingItem prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Mutable front for SettingItem: reads go straight to the wrapped instance, and every write
       * first calls copyOnWrite so a message already returned by build(), or the default instance,
       * is copied rather than altered.
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            SettingItem, Builder> implements
          SettingItemOrBuilder {
        // Construct using UserConfig.UserSettingData.SettingItem.newBuilder()
        private Builder() {
          // Begins by wrapping DEFAULT_INSTANCE itself, which is why no write method may skip
          // copyOnWrite.
          super(DEFAULT_INSTANCE);
        }


        public boolean hasStrKey() {
          return instance.hasStrKey();
        }
        public String getStrKey() {
          return instance.getStrKey();
        }
        public com.google.protobuf.ByteString
            getStrKeyBytes() {
          return instance.getStrKeyBytes();
        }
        /**
         * Returns this for chaining; a null value throws NullPointerException from the instance
         * setter after the copy has been made.
         */
        public Builder setStrKey(
            String value) {
          copyOnWrite();
          instance.setStrKey(value);
          return this;
        }
        /**
         * Afterwards hasStrKey() is false and getStrKey() returns the empty string again.
         */
        public Builder clearStrKey() {
          copyOnWrite();
          instance.clearStrKey();
          return this;
        }
        public Builder setStrKeyBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setStrKeyBytes(value);
          return this;
        }

        public boolean hasStrValue() {
          return instance.hasStrValue();
        }
        public String getStrValue() {
          return instance.getStrValue();
        }
        public com.google.protobuf.ByteString
            getStrValueBytes() {
          return instance.getStrValueBytes();
        }
        /**
         * Example: newBuilder().setStrKey("k").setStrValue("v").build() has bitField0_ 0x3 and
         * encodes to 3 + 3 = 6 bytes.
         */
        public Builder setStrValue(
            String value) {
          copyOnWrite();
          instance.setStrValue(value);
          return this;
        }
        public Builder clearStrValue() {
          copyOnWrite();
          instance.clearStrValue();
          return this;
        }
        public Builder setStrValueBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setStrValueBytes(value);
          return this;
        }
      }
      /**
       * Single dispatch point the protobuf runtime calls for parsing, blank creation, checks,
       * merging and parser lookup; arg0 and arg1 mean different things per case, and any request
       * not handled here throws UnsupportedOperationException.
       */
      @Override
      @java.lang.SuppressWarnings({"dynamic", "unchecked"})
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          // arg0 is the input stream and arg1 the registry; the constructor performs the whole
          // read.
          case PARSE_PARTIAL_FROM: {
            return new SettingItem(
                (com.google.protobuf.CodedInputStream) arg0,
                (com.google.protobuf.ExtensionRegistryLite) arg1);
          }
          // An empty stream yields a blank message with default values; builders use such blanks
          // when they copy.
          case NEW_INSTANCE: {
            return new SettingItem(
                com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
                com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
          }
          // SettingItem has no required fields, so it always counts as initialized; any non-null
          // return means true.
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          // Only Strings and ints are held, so there is nothing to freeze.
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          // Set fields of arg0 overwrite this message's; unset ones leave it alone. Example: this
          // {key "a", value "1"} merged with {value "2"} becomes {key "a", value "2"}. The default
          // instance is skipped because nothing in it is set.
          case MERGE_FROM: {
            if (arg0 != getDefaultInstance()) {
              SettingItem other = (SettingItem) arg0;
              if (other.hasStrKey()) {
                bitField0_ |= 0x00000001;
                strKey_ = other.strKey_;
              }
              if (other.hasStrValue()) {
                bitField0_ |= 0x00000002;
                strValue_ = other.strValue_;
              }
              // Unknown fields of both messages are kept together, so both are written out later.
              mergeUnknownFields(other.unknownFields);
            }
            return this;
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          // Creates one parser per class on first demand: the outer null check avoids the lock
          // once it exists, the inner check under the class lock stops two threads from each
          // creating one, and the volatile field makes the finished object visible to all threads.
          case GET_PARSER: {
            if (PARSER == null) {    synchronized (SettingItem.class) {
                if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<SettingItem>(
                      DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
        }
        throw new UnsupportedOperationException();
      }


      /**
       * Shared blank SettingItem created once when the class loads; getDefaultInstance, new
       * builders and parser lookup all rely on this one object staying unchanged.
       */
      private static final SettingItem DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new SettingItem(
            com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
            com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
      }

      /**
       * MERGE_FROM compares against this exact object with !=, so it must stay the single default
       * instance.
       */
      public static SettingItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      /**
       * Null until the first GET_PARSER request in dynamicMethod fills it.
       */
      private static volatile com.google.protobuf.Parser<SettingItem> PARSER;

      /**
       * Goes through getParserForType, which reaches GET_PARSER in dynamicMethod, so the first
       * call creates the parser.
       */
      public static com.google.protobuf.Parser<SettingItem> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }


    /**
     * Field 1 of UserSettingData; tag 10 in the constructor and writeMessage(1, ...) in writeTo
     * both depend on it.
     */
    public static final int ITEMS_FIELD_NUMBER = 1;
    /**
     * Never null: it starts as the shared empty list, is frozen after parsing, and each mutator
     * replaces it with a modifiable copy before changing it.
     */
    private com.google.protobuf.Internal.ProtobufList<SettingItem> items_;
    /**
     * Returns the stored list itself rather than a copy; on a parsed or built message that list is
     * frozen, so callers cannot alter it through this reference.
     */
    public java.util.List<SettingItem> getItemsList() {
      return items_;
    }
    public java.util.List<? extends SettingItemOrBuilder>
        getItemsOrBuilderList() {
      return items_;
    }
    public int getItemsCount() {
      return items_.size();
    }
    /**
     * The index must lie in 0 to getItemsCount() - 1; anything else makes the list throw
     * IndexOutOfBoundsException.
     */
    public SettingItem getItems(int index) {
      return items_.get(index);
    }
    public SettingItemOrBuilder getItemsOrBuilder(
        int index) {
      return items_.get(index);
    }
    /**
     * Copy on first write for the list: a frozen or shared list, as left by parsing, build() or
     * MERGE_FROM adopting another message's list, is copied into a new modifiable list before any
     * change, so the other holder does not see the edit.
     */
    private void ensureItemsIsMutable() {
      if (!items_.isModifiable()) {
        items_ =
            newProtobufList(items_);
       }
    }

    /**
     * Replaces the item at an index that must already exist; set never grows the list.
     */
    private void setItems(
        int index, SettingItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureItemsIsMutable();
      items_.set(index, value);
    }
    /**
     * Calls build() on the given builder at this moment, so later changes to that builder do not
     * reach the stored item.
     */
    private void setItems(
        int index, SettingItem.Builder builderForValue) {
      ensureItemsIsMutable();
      items_.set(index, builderForValue.build());
    }
    /**
     * Appends at the end; null is rejected before the list is copied, so a failed call leaves
     * items_ as it was.
     */
    private void addItems(SettingItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureItemsIsMutable();
      items_.add(value);
    }
    /**
     * Inserts and shifts later items up by one; index may equal the count to append. Example: [a,
     * b] with addItems(1, c) gives [a, c, b].
     */
    private void addItems(
        int index, SettingItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureItemsIsMutable();
      items_.add(index, value);
    }
    private void addItems(
        SettingItem.Builder builderForValue) {
      ensureItemsIsMutable();
      items_.add(builderForValue.build());
    }
    private void addItems(
        int index, SettingItem.Builder builderForValue) {
      ensureItemsIsMutable();
      items_.add(index, builderForValue.build());
    }
    /**
     * Appends the iterable's elements to the end of the list in iteration order.
     */
    private void addAllItems(
        Iterable<? extends SettingItem> values) {
      ensureItemsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, items_);
    }
    /**
     * Points back at the shared empty list instead of clearing in place, so a list still shared
     * with another message keeps its contents.
     */
    private void clearItems() {
      items_ = emptyProtobufList();
    }
    /**
     * Removes one item and shifts the rest down. Example: [a, c, b] with removeItems(0) gives [c,
     * b].
     */
    private void removeItems(int index) {
      ensureItemsIsMutable();
      items_.remove(index);
    }

    /**
     * Writes each item as its own field-1 record in list order, then the unknown fields; an empty
     * list writes only the unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < items_.size(); i++) {
        output.writeMessage(1, items_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Each item costs one tag byte, a varint length and its own serialized size. Example: one
     * 9-byte SettingItem adds 1 + 1 + 9 = 11 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < items_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, items_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Static entry points for the outer message; like the item versions, each defers to parser(),
     * so the private constructor above does the actual reading.
     */
    public static UserSettingData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data);
    }
    public static UserSettingData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data, extensionRegistry);
    }
    public static UserSettingData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data);
    }
    public static UserSettingData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data, extensionRegistry);
    }
    public static UserSettingData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parser().parseFrom(input);
    }
    public static UserSettingData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseFrom(input, extensionRegistry);
    }
    public static UserSettingData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parser().parseDelimitedFrom(input);
    }
    public static UserSettingData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseDelimitedFrom(input, extensionRegistry);
    }
    public static UserSettingData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parser().parseFrom(input);
    }
    public static UserSettingData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseFrom(input, extensionRegistry);
    }

    /**
     * The returned builder starts from the shared blank UserSettingData with no items.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(UserSettingData prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for the items list; every list change calls copyOnWrite and then the matching
     * private method on the wrapped instance.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UserSettingData, Builder> implements
        UserSettingDataOrBuilder {
      // Construct using UserConfig.UserSettingData.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * Wrapped in an unmodifiable view so callers cannot change the instance's list without going
       * through copyOnWrite.
       */
      public java.util.List<SettingItem> getItemsList() {
        return java.util.Collections.unmodifiableList(
            instance.getItemsList());
      }
      public int getItemsCount() {
        return instance.getItemsCount();
      }
      public SettingItem getItems(int index) {
        return instance.getItems(index);
      }
      public Builder setItems(
          int index, SettingItem value) {
        copyOnWrite();
        instance.setItems(index, value);
        return this;
      }
      public Builder setItems(
          int index, SettingItem.Builder builderForValue) {
        copyOnWrite();
        instance.setItems(index, builderForValue);
        return this;
      }
      /**
       * Typical use: UserSettingData.newBuilder().addItems(item).build(); the item is stored as
       * given, and null throws NullPointerException.
       */
      public Builder addItems(SettingItem value) {
        copyOnWrite();
        instance.addItems(value);
        return this;
      }
      public Builder addItems(
          int index, SettingItem value) {
        copyOnWrite();
        instance.addItems(index, value);
        return this;
      }
      public Builder addItems(
          SettingItem.Builder builderForValue) {
        copyOnWrite();
        instance.addItems(builderForValue);
        return this;
      }
      public Builder addItems(
          int index, SettingItem.Builder builderForValue) {
        copyOnWrite();
        instance.addItems(index, builderForValue);
        return this;
      }
      public Builder addAllItems(
          Iterable<? extends SettingItem> values) {
        copyOnWrite();
        instance.addAllItems(values);
        return this;
      }
      /**
       * Resets to the shared empty list; getItemsCount() returns 0 afterwards.
       */
      public Builder clearItems() {
        copyOnWrite();
        instance.clearItems();
        return this;
      }
      public Builder removeItems(int index) {
        copyOnWrite();
        instance.removeItems(index);
        return this;
      }
    }
    /**
     * Same dispatch as in SettingItem; the differences are list freezing in MAKE_IMMUTABLE and
     * list concatenation in MERGE_FROM.
     */
    @Override
    @java.lang.SuppressWarnings({"dynamic", "unchecked"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case PARSE_PARTIAL_FROM: {
          return new UserSettingData(
              (com.google.protobuf.CodedInputStream) arg0,
              (com.google.protobuf.ExtensionRegistryLite) arg1);
        }
        case NEW_INSTANCE: {
          return new UserSettingData(
              com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
              com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
        }
        // SettingItem has no required fields, so the list needs no per-item check and is always
        // initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes items_ when a build finishes, so the built message's list cannot be altered and
        // any later edit has to copy it first.
        case MAKE_IMMUTABLE: {
          items_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Appends arg0's items after this message's. Example: this [a, b] merged with [c] gives
        // [a, b, c].
        case MERGE_FROM: {
          if (arg0 != getDefaultInstance()) {
            UserSettingData other = (UserSettingData) arg0;
            if (!other.items_.isEmpty()) {
              if (items_.isEmpty()) {
                // With this list empty, arg0's list object is adopted without copying; any later
                // edit here goes through ensureItemsIsMutable, which copies it first when it is
                // not modifiable.
                items_ = other.items_;
              } else {
                ensureItemsIsMutable();
                items_.addAll(other.items_);
              }
            }
            mergeUnknownFields(other.unknownFields);
          }
          return this;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (UserSettingData.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<UserSettingData>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Blank UserSettingData holding the shared empty list; newBuilder() and parser lookup start
     * from it.
     */
    private static final UserSettingData DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new UserSettingData(
          com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
          com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
    }

    public static UserSettingData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<UserSettingData> PARSER;

    public static com.google.protobuf.Parser<UserSettingData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by NoteLabelData and its Builder for the lbitems list.
   */
  public interface NoteLabelDataOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    java.util.List<NoteLabelData.labelItem> 
        getLbitemsList();
    NoteLabelData.labelItem getLbitems(int index);
    int getLbitemsCount();
  }
  /**
   * <pre>
   *备忘标签
   * </pre>
   */
  public  static final class NoteLabelData extends
      com.google.protobuf.GeneratedMessageLite<
          NoteLabelData, NoteLabelData.Builder> implements
      NoteLabelDataOrBuilder {
    // Reads the message fields from the stream until its end tag.
    private NoteLabelData(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      // lbitems_ follows the same path as items_ in UserSettingData: it starts as the shared empty
      // list, is replaced on the first record and is frozen in finally.
      lbitems_ = emptyProtobufList();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(tag, input)) {
                done = true;
              }
              break;
            }
            // Each field-1 record goes through labelItem's parser; this step reads partially, so
            // an item without nIconId or strName is still accepted here and is caught only when
            // the finished NoteLabelData is checked for initialization.
            case 10: {
              if (!lbitems_.isModifiable()) {
                lbitems_ = newProtobufList();
              }
              lbitems_.add(
                  input.readMessage(labelItem.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw new RuntimeException(e.setUnfinishedMessage(this));
      } catch (java.io.IOException e) {
        throw new RuntimeException(
            new com.google.protobuf.InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this));
      } finally {
        // Freezes the list even on failure, before the partial message is attached to the error.
        if (lbitems_.isModifiable()) {
          lbitems_.makeImmutable();
        }
        doneParsing();
      }
    }
    /**
     * Read view of one labelItem: two int32 fields and one string, each with its own has method.
     */
    public interface labelItemOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      boolean hasNCategoryId();
      int getNCategoryId();

      boolean hasNIconId();
      int getNIconId();

      boolean hasStrName();
      String getStrName();
      com.google.protobuf.ByteString
          getStrNameBytes();
    }
    /**
     * One entry of NoteLabelData with nCategoryId (field 1), nIconId (field 2) and strName (field
     * 3); nIconId and strName must be present for the message to count as initialized, while
     * nCategoryId is optional and defaults to 2.
     */
    public static final class labelItem extends
        com.google.protobuf.GeneratedMessageLite<
            labelItem, labelItem.Builder> implements
        labelItemOrBuilder {
      // Reads the message fields from the stream until its end tag.
      private labelItem(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        // nCategoryId starts at 2 rather than 0, so an unset field reads as 2; clearNCategoryId
        // restores the same value and the two must stay equal. nIconId keeps Java's default 0.
        nCategoryId_ = 2;
        strName_ = "";
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 8 is field 1 with the varint wire type (1 << 3 | 0), read as a signed 32-bit
              // value.
              case 8: {
                bitField0_ |= 0x00000001;
                nCategoryId_ = input.readInt32();
                break;
              }
              // Tag 16 is field 2, varint (2 << 3 | 0); a second occurrence overwrites the first.
              case 16: {
                bitField0_ |= 0x00000002;
                nIconId_ = input.readInt32();
                break;
              }
              // Tag 26 is field 3, length-delimited (3 << 3 | 2), decoded as a UTF-8 string.
              case 26: {
                String s = input.readString();
                bitField0_ |= 0x00000004;
                strName_ = s;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
          doneParsing();
        }
      }
      /**
       * Presence bits: 0x1 nCategoryId, 0x2 nIconId, 0x4 strName. Example: only nIconId and
       * strName set gives 0x6, which passes IS_INITIALIZED.
       */
      private int bitField0_;
      public static final int NCATEGORYID_FIELD_NUMBER = 1;
      private int nCategoryId_;
      /**
       * Tells an explicit 2 apart from the unset default, since getNCategoryId returns 2 in both
       * cases.
       */
      public boolean hasNCategoryId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getNCategoryId() {
        return nCategoryId_;
      }
      /**
       * Private, reached only through the Builder after copyOnWrite; any int is accepted,
       * negatives included.
       */
      private void setNCategoryId(int value) {
        bitField0_ |= 0x00000001;
        nCategoryId_ = value;
      }
      /**
       * Resets to 2, matching the constructor's default, not to 0.
       */
      private void clearNCategoryId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        nCategoryId_ = 2;
      }

      public static final int NICONID_FIELD_NUMBER = 2;
      private int nIconId_;
      public boolean hasNIconId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getNIconId() {
        return nIconId_;
      }
      private void setNIconId(int value) {
        bitField0_ |= 0x00000002;
        nIconId_ = value;
      }
      /**
       * Resets to 0 with the bit off, which makes the message fail IS_INITIALIZED until nIconId is
       * set again.
       */
      private void clearNIconId() {
        bitField0_ = (bitField0_ & ~0x00000002);
        nIconId_ = 0;
      }

      public static final int STRNAME_FIELD_NUMBER = 3;
      private String strName_;
      public boolean hasStrName() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public String getStrName() {
        return strName_;
      }
      public com.google.protobuf.ByteString
          getStrNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(strName_);
      }
      /**
       * Null throws before the bit is set; an empty name is accepted and counts as present for
       * IS_INITIALIZED.
       */
      private void setStrName(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        strName_ = value;
      }
      /**
       * Clearing the name also makes the message fail IS_INITIALIZED, since strName is required.
       */
      private void clearStrName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        strName_ = getDefaultInstance().getStrName();
      }
      private void setStrNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        strName_ = value.toStringUtf8();
      }

      /**
       * Cached answer of IS_INITIALIZED: -1 not yet checked, 0 missing a required field, 1
       * complete.
       */
      private byte memoizedIsInitialized = -1;

      /**
       * Writes set fields in order 1, 2, 3 and then unknown fields; an unset nCategoryId is left
       * out, so a reader sees its default 2 again.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeInt32(1, nCategoryId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeInt32(2, nIconId_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeString(3, getStrName());
        }
        unknownFields.writeTo(output);
      }

      /**
       * Example: nCategoryId 2, nIconId 300 and strName "ab" cost (1 + 1) + (1 + 2) + (1 + 1 + 2)
       * = 9 bytes; a negative int32 takes ten varint bytes plus its tag.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(1, nCategoryId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(2, nIconId_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(3, getStrName());
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * The non-partial entry points reject a result lacking nIconId or strName with
       * InvalidProtocolBufferException.
       */
      public static labelItem parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data);
      }
      public static labelItem parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data, extensionRegistry);
      }
      public static labelItem parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data);
      }
      public static labelItem parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data, extensionRegistry);
      }
      public static labelItem parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parser().parseFrom(input);
      }
      public static labelItem parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseFrom(input, extensionRegistry);
      }
      public static labelItem parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parser().parseDelimitedFrom(input);
      }
      public static labelItem parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseDelimitedFrom(input, extensionRegistry);
      }
      public static labelItem parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return parser().parseFrom(input);
      }
      public static labelItem parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseFrom(input, extensionRegistry);
      }

      /**
       * The new builder wraps the blank labelItem, which is not initialized until nIconId and
       * strName are set.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(labelItem prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Besides copying on write, build() on this builder throws if nIconId or strName is unset,
       * while the base class's buildPartial skips that check.
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            labelItem, Builder> implements
          labelItemOrBuilder {
        // Construct using UserConfig.NoteLabelData.labelItem.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        public boolean hasNCategoryId() {
          return instance.hasNCategoryId();
        }
        public int getNCategoryId() {
          return instance.getNCategoryId();
        }
        /**
         * Marks nCategoryId present even when the value equals the default 2, so writeTo will emit
         * it.
         */
        public Builder setNCategoryId(int value) {
          copyOnWrite();
          instance.setNCategoryId(value);
          return this;
        }
        public Builder clearNCategoryId() {
          copyOnWrite();
          instance.clearNCategoryId();
          return this;
        }

        public boolean hasNIconId() {
          return instance.hasNIconId();
        }
        public int getNIconId() {
          return instance.getNIconId();
        }
        /**
         * Example: newBuilder().setNIconId(5).setStrName("x").build() succeeds, with
         * getNCategoryId() returning 2 and hasNCategoryId() false.
         */
        public Builder setNIconId(int value) {
          copyOnWrite();
          instance.setNIconId(value);
          return this;
        }
        public Builder clearNIconId() {
          copyOnWrite();
          instance.clearNIconId();
          return this;
        }

        public boolean hasStrName() {
          return instance.hasStrName();
        }
        public String getStrName() {
          return instance.getStrName();
        }
        public com.google.protobuf.ByteString
            getStrNameBytes() {
          return instance.getStrNameBytes();
        }
        public Builder setStrName(
            String value) {
          copyOnWrite();
          instance.setStrName(value);
          return this;
        }
        public Builder clearStrName() {
          copyOnWrite();
          instance.clearStrName();
          return this;
        }
        public Builder setStrNameBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setStrNameBytes(value);
          return this;
        }
      }
      /**
       * Same dispatch shape as the other item types, but IS_INITIALIZED checks required fields and
       * stores the result.
       */
      @Override
      @java.lang.SuppressWarnings({"dynamic", "unchecked"})
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case PARSE_PARTIAL_FROM: {
            return new labelItem(
                (com.google.protobuf.CodedInputStream) arg0,
                (com.google.protobuf.ExtensionRegistryLite) arg1);
          }
          case NEW_INSTANCE: {
            return new labelItem(
                com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
                com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
          }
          // Returns the default instance as a non-null marker for true and null for false; a
          // stored 1 or 0 answers at once without checking again.
          case IS_INITIALIZED: {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return DEFAULT_INSTANCE;
            if (isInitialized == 0) return null;

            // arg0 is a Boolean saying whether the answer may be stored; memoizedIsInitialized is
            // written only when it is true.
            boolean shouldMemoize = ((Boolean) arg0).booleanValue();
            // nIconId is checked first: with bitField0_ 0x4, name only, the check stops here and
            // reports false.
            if (!hasNIconId()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }

            // strName is the second required field; nCategoryId is never checked.
            if (!hasStrName()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }

            if (shouldMemoize) {
                    memoizedIsInitialized = 1;
            }
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          // Set fields of arg0 replace this message's through the setters; unset ones change
          // nothing. Example: this {nCategoryId 5} merged with {nIconId 7, strName "n"} ends with
          // all three set and nCategoryId still 5.
          case MERGE_FROM: {
            if (arg0 != getDefaultInstance()) {
              labelItem other = (labelItem) arg0;
              if (other.hasNCategoryId()) {
                setNCategoryId(other.getNCategoryId());
              }
              if (other.hasNIconId()) {
                setNIconId(other.getNIconId());
              }
              if (other.hasStrName()) {
                bitField0_ |= 0x00000004;
                strName_ = other.strName_;
              }
              mergeUnknownFields(other.unknownFields);
            }
            return this;
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            if (PARSER == null) {    synchronized (labelItem.class) {
                if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<labelItem>(
                      DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
        }
        throw new UnsupportedOperationException();
      }


      /**
       * Blank labelItem with nCategoryId 2, nIconId 0, an empty name and no bits set, so the
       * default itself fails IS_INITIALIZED.
       */
      private static final labelItem DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new labelItem(
            com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
            com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
      }

      public static labelItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<labelItem> PARSER;

      public static com.google.protobuf.Parser<labelItem> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }


    /**
     * Field 1 of NoteLabelData, matched by tag 10 in the constructor and written by
     * writeMessage(1, ...).
     */
    public static final int LBITEMS_FIELD_NUMBER = 1;
    /**
     * Never null; holds labelItem records in wire order and is replaced by a copy before any edit.
     */
    private com.google.protobuf.Internal.ProtobufList<labelItem> lbitems_;
    /**
     * Returns the stored list directly; it is frozen after parsing or building.
     */
    public java.util.List<labelItem> getLbitemsList() {
      return lbitems_;
    }
    public java.util.List<? extends labelItemOrBuilder>
        getLbitemsOrBuilderList() {
      return lbitems_;
    }
    public int getLbitemsCount() {
      return lbitems_.size();
    }
    public labelItem getLbitems(int index) {
      return lbitems_.get(index);
    }
    public labelItemOrBuilder getLbitemsOrBuilder(
        int index) {
      return lbitems_.get(index);
    }
    /**
     * Copies a frozen or shared list into a new modifiable one before the first change, leaving
     * any other holder of the old list unaffected.
     */
    private void ensureLbitemsIsMutable() {
      if (!lbitems_.isModifiable()) {
        lbitems_ =
            newProtobufList(lbitems_);
       }
    }

    private void setLbitems(
        int index, labelItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureLbitemsIsMutable();
      lbitems_.set(index, value);
    }
    /**
     * build() on the given builder enforces labelItem's required fields, so a builder lacking
     * nIconId or strName throws before any element changes.
     */
    private void setLbitems(
        int index, labelItem.Builder builderForValue) {
      ensureLbitemsIsMutable();
      lbitems_.set(index, builderForValue.build());
    }
    /**
     * Null throws before the list is copied; the item is appended unchecked, and its required
     * fields are checked only with the whole message.
     */
    private void addLbitems(labelItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureLbitemsIsMutable();
      lbitems_.add(value);
    }
    private void addLbitems(
        int index, labelItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureLbitemsIsMutable();
      lbitems_.add(index, value);
    }
    private void addLbitems(
        labelItem.Builder builderForValue) {
      ensureLbitemsIsMutable();
      lbitems_.add(builderForValue.build());
    }
    private void addLbitems(
        int index, labelItem.Builder builderForValue) {
      ensureLbitemsIsMutable();
      lbitems_.add(index, builderForValue.build());
    }
    /**
     * Appends every element of the iterable in iteration order to the end of lbitems_.
     */
    private void addAllLbitems(
        Iterable<? extends labelItem> values) {
      ensureLbitemsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, lbitems_);
    }
    /**
     * Points back at the shared empty list rather than clearing in place, so a list shared with
     * another message stays intact.
     */
    private void clearLbitems() {
      lbitems_ = emptyProtobufList();
    }
    private void removeLbitems(int index) {
      ensureLbitemsIsMutable();
      lbitems_.remove(index);
    }

    /**
     * Cached answer for the whole list: -1 unknown, 0 some item incomplete, 1 every item complete.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * One field-1 record per labelItem in list order, then unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < lbitems_.size(); i++) {
        output.writeMessage(1, lbitems_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: two labelItems of 9 and 4 bytes give (1 + 1 + 9) + (1 + 1 + 4) = 17 bytes before
     * unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < lbitems_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, lbitems_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Non-partial parsing here checks every labelItem, so a single incomplete entry makes the
     * whole parse throw.
     */
    public static NoteLabelData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data);
    }
    public static NoteLabelData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data, extensionRegistry);
    }
    public static NoteLabelData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data);
    }
    public static NoteLabelData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data, extensionRegistry);
    }
    public static NoteLabelData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parser().parseFrom(input);
    }
    public static NoteLabelData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseFrom(input, extensionRegistry);
    }
    public static NoteLabelData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parser().parseDelimitedFrom(input);
    }
    public static NoteLabelData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseDelimitedFrom(input, extensionRegistry);
    }
    public static NoteLabelData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parser().parseFrom(input);
    }
    public static NoteLabelData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(NoteLabelData prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for NoteLabelData; each list change copies the wrapped instance first, and
     * build() fails if any labelItem is incomplete.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          NoteLabelData, Builder> implements
        NoteLabelDataOrBuilder {
      // Construct using UserConfig.NoteLabelData.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * Unmodifiable view, so the list can only be changed through this builder's methods.
       */
      public java.util.List<labelItem> getLbitemsList() {
        return java.util.Collections.unmodifiableList(
            instance.getLbitemsList());
      }
      public int getLbitemsCount() {
        return instance.getLbitemsCount();
      }
      public labelItem getLbitems(int index) {
        return instance.getLbitems(index);
      }
      public Builder setLbitems(
          int index, labelItem value) {
        copyOnWrite();
        instance.setLbitems(index, value);
        return this;
      }
      public Builder setLbitems(
          int index, labelItem.Builder builderForValue) {
        copyOnWrite();
        instance.setLbitems(index, builderForValue);
        return this;
      }
      /**
       * Appends the given item as is; an incomplete item is not rejected here but makes build()
       * throw later.
       */
      public Builder addLbitems(labelItem value) {
        copyOnWrite();
        instance.addLbitems(value);
        return this;
      }
      public Builder addLbitems(
          int index, labelItem value) {
        copyOnWrite();
        instance.addLbitems(index, value);
        return this;
      }
      public Builder addLbitems(
          labelItem.Builder builderForValue) {
        copyOnWrite();
        instance.addLbitems(builderForValue);
        return this;
      }
      public Builder addLbitems(
          int index, labelItem.Builder builderForValue) {
        copyOnWrite();
        instance.addLbitems(index, builderForValue);
        return this;
      }
      public Builder addAllLbitems(
          Iterable<? extends labelItem> values) {
        copyOnWrite();
        instance.addAllLbitems(values);
        return this;
      }
      public Builder clearLbitems() {
        copyOnWrite();
        instance.clearLbitems();
        return this;
      }
      public Builder removeLbitems(int index) {
        copyOnWrite();
        instance.removeLbitems(index);
        return this;
      }
    }
    /**
     * Dispatch for NoteLabelData; IS_INITIALIZED walks the item list, and MERGE_FROM concatenates
     * lists.
     */
    @Override
    @java.lang.SuppressWarnings({"dynamic", "unchecked"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case PARSE_PARTIAL_FROM: {
          return new NoteLabelData(
              (com.google.protobuf.CodedInputStream) arg0,
              (com.google.protobuf.ExtensionRegistryLite) arg1);
        }
        case NEW_INSTANCE: {
          return new NoteLabelData(
              com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
              com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
        }
        // Initialized only when every labelItem is, so an empty list passes. Example: items
        // [complete, missing strName] fail at index 1.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Stops at the first failing item; later items are not checked.
          for (int i = 0; i < getLbitemsCount(); i++) {
            if (!getLbitems(i).isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }

          if (shouldMemoize) {
                  memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        // Freezes lbitems_ so a built message's list cannot be changed through getLbitemsList().
        case MAKE_IMMUTABLE: {
          lbitems_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Appends arg0's labelItems after this message's; with this list empty, arg0's list object
        // is adopted and copied only on a later edit.
        case MERGE_FROM: {
          if (arg0 != getDefaultInstance()) {
            NoteLabelData other = (NoteLabelData) arg0;
            if (!other.lbitems_.isEmpty()) {
              if (lbitems_.isEmpty()) {
                lbitems_ = other.lbitems_;
              } else {
                ensureLbitemsIsMutable();
                lbitems_.addAll(other.lbitems_);
              }
            }
            mergeUnknownFields(other.unknownFields);
          }
          return this;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (NoteLabelData.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<NoteLabelData>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Blank NoteLabelData with no items; being empty, it passes IS_INITIALIZED.
     */
    private static final NoteLabelData DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new NoteLabelData(
          com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
          com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
    }

    public static NoteLabelData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<NoteLabelData> PARSER;

    public static com.google.protobuf.Parser<NoteLabelData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by CityListData and its Builder for the citys list.
   */
  public interface CityListDataOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    java.util.List<CityListData.CityItem> 
        getCitysList();
    CityListData.CityItem getCitys(int index);
    int getCitysCount();
  }
  /**
   * List of CityItem records under field 1; no field is required, so every list that parses is
   * accepted as initialized.
   */
  public  static final class CityListData extends
      com.google.protobuf.GeneratedMessageLite<
          CityListData, CityListData.Builder> implements
      CityListDataOrBuilder {
    // Reads the message fields from the stream until its end tag.
    private CityListData(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      // Same start as the other lists: the shared empty list, replaced only if at least one record
      // arrives.
      citys_ = emptyProtobufList();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(tag, input)) {
                done = true;
              }
              break;
            }
            // Each field-1 record is one CityItem; records are appended in wire order and
            // duplicates are kept.
            case 10: {
              if (!citys_.isModifiable()) {
                citys_ = newProtobufList();
              }
              citys_.add(
                  input.readMessage(CityItem.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw new RuntimeException(e.setUnfinishedMessage(this));
      } catch (java.io.IOException e) {
        throw new RuntimeException(
            new com.google.protobuf.InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this));
      } finally {
        // Frozen here on success and failure so the list handed out cannot be altered.
        if (citys_.isModifiable()) {
          citys_.makeImmutable();
        }
        doneParsing();
      }
    }
    /**
     * Read view of one CityItem: two int32 codes and a name string, each with a has method.
     */
    public interface CityItemOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      boolean hasNCityCode();
      int getNCityCode();

      boolean hasNParentCityCode();
      int getNParentCityCode();

      boolean hasStrCityName();
      String getStrCityName();
      com.google.protobuf.ByteString
          getStrCityNameBytes();
    }
    /**
     * Record with two int32 codes (fields 1 and 2) and a name string (field 3), all optional,
     * defaulting to 0, 0 and the empty string.
     */
    public static final class CityItem extends
        com.google.protobuf.GeneratedMessageLite<
            CityItem, CityItem.Builder> implements
        CityItemOrBuilder {
      // Reads the message fields from the stream until its end tag.
      private CityItem(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        // Only the name needs an explicit start; both int fields rely on Java's 0, which is also
        // what their clear methods restore.
        strCityName_ = "";
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 8: field 1, varint, read into nCityCode_.
              case 8: {
                bitField0_ |= 0x00000001;
                nCityCode_ = input.readInt32();
                break;
              }
              // Tag 16: field 2, varint, read into nParentCityCode_.
              case 16: {
                bitField0_ |= 0x00000002;
                nParentCityCode_ = input.readInt32();
                break;
              }
              // Tag 26: field 3, length-delimited, read as a UTF-8 string.
              case 26: {
                String s = input.readString();
                bitField0_ |= 0x00000004;
                strCityName_ = s;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
          doneParsing();
        }
      }
      /**
       * Presence bits: 0x1 nCityCode, 0x2 nParentCityCode, 0x4 strCityName.
       */
      private int bitField0_;
      public static final int NCITYCODE_FIELD_NUMBER = 1;
      private int nCityCode_;
      /**
       * Separates a code of 0 that was sent from one never set, since getNCityCode returns 0 for
       * both.
       */
      public boolean hasNCityCode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getNCityCode() {
        return nCityCode_;
      }
      /**
       * Private; reached through the Builder after copyOnWrite. Setting 0 still marks the field
       * present.
       */
      private void setNCityCode(int value) {
        bitField0_ |= 0x00000001;
        nCityCode_ = value;
      }
      private void clearNCityCode() {
        bitField0_ = (bitField0_ & ~0x00000001);
        nCityCode_ = 0;
      }

      public static final int NPARENTCITYCODE_FIELD_NUMBER = 2;
      private int nParentCityCode_;
      public boolean hasNParentCityCode() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public int getNParentCityCode() {
        return nParentCityCode_;
      }
      /**
       * Sets only bit 0x2, leaving nCityCode's presence untouched.
       */
      private void setNParentCityCode(int value) {
        bitField0_ |= 0x00000002;
        nParentCityCode_ = value;
      }
      private void clearNParentCityCode() {
        bitField0_ = (bitField0_ & ~0x00000002);
        nParentCityCode_ = 0;
      }

      public static final int STRCITYNAME_FIELD_NUMBER = 3;
      private String strCityName_;
      public boolean hasStrCityName() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public String getStrCityName() {
        return strCityName_;
      }
      public com.google.protobuf.ByteString
          getStrCityNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(strCityName_);
      }
      private void setStrCityName(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        strCityName_ = value;
      }
      /**
       * Restores the empty string from the default instance and turns bit 0x4 off.
       */
      private void clearStrCityName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        strCityName_ = getDefaultInstance().getStrCityName();
      }
      private void setStrCityNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        strCityName_ = value.toStringUtf8();
      }

      /**
       * Presence, not value, decides what is written, so a set code of 0 still costs a tag byte
       * and a one-byte varint.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeInt32(1, nCityCode_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeInt32(2, nParentCityCode_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeString(3, getStrCityName());
        }
        unknownFields.writeTo(output);
      }

      /**
       * Example: nCityCode 1000, nParentCityCode 0 (set) and name "ab" cost (1 + 2) + (1 + 1) + (1
       * + 1 + 2) = 9 bytes.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(1, nCityCode_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(2, nParentCityCode_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(3, getStrCityName());
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * All CityItem parse entry points go through parser(); with no required fields, only
       * malformed bytes make them fail.
       */
      public static CityItem parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data);
      }
      public static CityItem parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data, extensionRegistry);
      }
      public static CityItem parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data);
      }
      public static CityItem parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data, extensionRegistry);
      }
      public static CityItem parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parser().parseFrom(input);
      }
      public static CityItem parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseFrom(input, extensionRegistry);
      }
      public static CityItem parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parser().parseDelimitedFrom(input);
      }
      public static CityItem parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseDelimitedFrom(input, extensionRegistry);
      }
      public static CityItem parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return parser().parseFrom(input);
      }
      public static CityItem parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseFrom(input, extensionRegistry);
      }

      /**
       * Starts from the blank CityItem, which the builder copies on its first change.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(CityItem prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Mutable front for CityItem; reads go to the wrapped instance and writes copy it first.
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            CityItem, Builder> implements
          CityItemOrBuilder {
        // Construct using UserConfig.CityListData.CityItem.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        public boolean hasNCityCode() {
          return instance.hasNCityCode();
        }
        public int getNCityCode() {
          return instance.getNCityCode();
        }
        /**
         * Example: newBuilder().setNCityCode(1000).build() has only bit 0x1 set and encodes to 3
         * bytes.
         */
        public Builder setNCityCode(int value) {
          copyOnWrite();
          instance.setNCityCode(value);
          return this;
        }
        public Builder clearNCityCode() {
          copyOnWrite();
          instance.clearNCityCode();
          return this;
        }

        public boolean hasNParentCityCode() {
          return instance.hasNParentCityCode();
        }
        public int getNParentCityCode() {
          return instance.getNParentCityCode();
        }
        public Builder setNParentCityCode(int value) {
          copyOnWrite();
          instance.setNParentCityCode(value);
          return this;
        }
        public Builder clearNParentCityCode() {
          copyOnWrite();
          instance.clearNParentCityCode();
          return this;
        }

        public boolean hasStrCityName() {
          return instance.hasStrCityName();
        }
        public String getStrCityName() {
          return instance.getStrCityName();
        }
        public com.google.protobuf.ByteString
            getStrCityNameBytes() {
          return instance.getStrCityNameBytes();
        }
        public Builder setStrCityName(
            String value) {
          copyOnWrite();
          instance.setStrCityName(value);
          return this;
        }
        public Builder clearStrCityName() {
          copyOnWrite();
          instance.clearStrCityName();
          return this;
        }
        public Builder setStrCityNameBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setStrCityNameBytes(value);
          return this;
        }
      }
      /**
       * Dispatch for CityItem; there are no required fields, so nothing is cached for
       * IS_INITIALIZED.
       */
      @Override
      @java.lang.SuppressWarnings({"dynamic", "unchecked"})
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case PARSE_PARTIAL_FROM: {
            return new CityItem(
                (com.google.protobuf.CodedInputStream) arg0,
                (com.google.protobuf.ExtensionRegistryLite) arg1);
          }
          case NEW_INSTANCE: {
            return new CityItem(
                com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
                com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
          }
          // No field is required, so every CityItem counts as initialized.
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          // Set fields of arg0 overwrite this one's. Example: this {nCityCode 1, name "a"} merged
          // with {nParentCityCode 9} keeps both and adds the parent code.
          case MERGE_FROM: {
            if (arg0 != getDefaultInstance()) {
              CityItem other = (CityItem) arg0;
              if (other.hasNCityCode()) {
                setNCityCode(other.getNCityCode());
              }
              if (other.hasNParentCityCode()) {
                setNParentCityCode(other.getNParentCityCode());
              }
              if (other.hasStrCityName()) {
                bitField0_ |= 0x00000004;
                strCityName_ = other.strCityName_;
              }
              mergeUnknownFields(other.unknownFields);
            }
            return this;
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          // One parser per class, created under the class lock on first request and published
          // through the volatile field.
          case GET_PARSER: {
            if (PARSER == null) {    synchronized (CityItem.class) {
                if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<CityItem>(
                      DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
        }
        throw new UnsupportedOperationException();
      }


      /**
       * Blank CityItem with codes 0, an empty name and no bits set.
       */
      private static final CityItem DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new CityItem(
            com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
            com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
      }

      public static CityItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<CityItem> PARSER;

      public static com.google.protobuf.Parser<CityItem> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }


    /**
     * Field 1 of CityListData, matched by tag 10 and written by writeMessage(1, ...).
     */
    public static final int CITYS_FIELD_NUMBER = 1;
    /**
     * Never null; frozen after parse or build and copied before any edit.
     */
    private com.google.protobuf.Internal.ProtobufList<CityItem> citys_;
    /**
     * Returns the stored list, frozen on parsed or built messages.
     */
    public java.util.List<CityItem> getCitysList() {
      return citys_;
    }
    public java.util.List<? extends CityItemOrBuilder>
        getCitysOrBuilderList() {
      return citys_;
    }
    public int getCitysCount() {
      return citys_.size();
    }
    public CityItem getCitys(int index) {
      return citys_.get(index);
    }
    public CityItemOrBuilder getCitysOrBuilder(
        int index) {
      return citys_.get(index);
    }
    /**
     * Copies a frozen or shared list before changes so that another message using it is not
     * affected.
     */
    private void ensureCitysIsMutable() {
      if (!citys_.isModifiable()) {
        citys_ =
            newProtobufList(citys_);
       }
    }

    private void setCitys(
        int index, CityItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureCitysIsMutable();
      citys_.set(index, value);
    }
    /**
     * Builds the CityItem at call time; later edits to that builder are not reflected in the list.
     */
    private void setCitys(
        int index, CityItem.Builder builderForValue) {
      ensureCitysIsMutable();
      citys_.set(index, builderForValue.build());
    }
    /**
     * Null throws before the list is copied, so a rejected call changes nothing.
     */
    private void addCitys(CityItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureCitysIsMutable();
      citys_.add(value);
    }
    private void addCitys(
        int index, CityItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureCitysIsMutable();
      citys_.add(index, value);
    }
    private void addCitys(
        CityItem.Builder builderForValue) {
      ensureCitysIsMutable();
      citys_.add(builderForValue.build());
    }
    private void addCitys(
        int index, CityItem.Builder builderForValue) {
      ensureCitysIsMutable();
      citys_.add(index, builderForValue.build());
    }
    /**
     * Appends the iterable's elements in iteration order.
     */
    private void addAllCitys(
        Iterable<? extends CityItem> values) {
      ensureCitysIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, citys_);
    }
    /**
     * Resets to the shared empty list instead of clearing in place.
     */
    private void clearCitys() {
      citys_ = emptyProtobufList();
    }
    private void removeCitys(int index) {
      ensureCitysIsMutable();
      citys_.remove(index);
    }

    /**
     * One field-1 record per CityItem, in list order, then unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < citys_.size(); i++) {
        output.writeMessage(1, citys_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: three 9-byte CityItems give 3 × (1 + 1 + 9) = 33 bytes before unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < citys_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, citys_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Static parse entry points for CityListData, all through parser().
     */
    public static CityListData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data);
    }
    public static CityListData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data, extensionRegistry);
    }
    public static CityListData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data);
    }
    public static CityListData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data, extensionRegistry);
    }
    public static CityListData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parser().parseFrom(input);
    }
    public static CityListData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseFrom(input, extensionRegistry);
    }
    public static CityListData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parser().parseDelimitedFrom(input);
    }
    public static CityListData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseDelimitedFrom(input, extensionRegistry);
    }
    public static CityListData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parser().parseFrom(input);
    }
    public static CityListData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(CityListData prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for CityListData; every list change copies the wrapped instance first.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CityListData, Builder> implements
        CityListDataOrBuilder {
      // Construct using UserConfig.CityListData.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * Unmodifiable view of the instance's list, so edits must go through this builder.
       */
      public java.util.List<CityItem> getCitysList() {
        return java.util.Collections.unmodifiableList(
            instance.getCitysList());
      }
      public int getCitysCount() {
        return instance.getCitysCount();
      }
      public CityItem getCitys(int index) {
        return instance.getCitys(index);
      }
      public Builder setCitys(
          int index, CityItem value) {
        copyOnWrite();
        instance.setCitys(index, value);
        return this;
      }
      public Builder setCitys(
          int index, CityItem.Builder builderForValue) {
        copyOnWrite();
        instance.setCitys(index, builderForValue);
        return this;
      }
      public Builder addCitys(CityItem value) {
        copyOnWrite();
        instance.addCitys(value);
        return this;
      }
      public Builder addCitys(
          int index, CityItem value) {
        copyOnWrite();
        instance.addCitys(index, value);
        return this;
      }
      public Builder addCitys(
          CityItem.Builder builderForValue) {
        copyOnWrite();
        instance.addCitys(builderForValue);
        return this;
      }
      public Builder addCitys(
          int index, CityItem.Builder builderForValue) {
        copyOnWrite();
        instance.addCitys(index, builderForValue);
        return this;
      }
      public Builder addAllCitys(
          Iterable<? extends CityItem> values) {
        copyOnWrite();
        instance.addAllCitys(values);
        return this;
      }
      public Builder clearCitys() {
        copyOnWrite();
        instance.clearCitys();
        return this;
      }
      public Builder removeCitys(int index) {
        copyOnWrite();
        instance.removeCitys(index);
        return this;
      }
    }
    /**
     * Dispatch for CityListData; IS_INITIALIZED needs no per-item walk because CityItem has no
     * required fields.
     */
    @Override
    @java.lang.SuppressWarnings({"dynamic", "unchecked"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case PARSE_PARTIAL_FROM: {
          return new CityListData(
              (com.google.protobuf.CodedInputStream) arg0,
              (com.google.protobuf.ExtensionRegistryLite) arg1);
        }
        case NEW_INSTANCE: {
          return new CityListData(
              com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
              com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
        }
        // Always initialized, whatever the list holds.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes citys_ once a build finishes.
        case MAKE_IMMUTABLE: {
          citys_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Appends arg0's cities after this message's. Example: [x] merged with [y, z] gives [x, y,
        // z]; with this list empty, arg0's list object is adopted.
        case MERGE_FROM: {
          if (arg0 != getDefaultInstance()) {
            CityListData other = (CityListData) arg0;
            if (!other.citys_.isEmpty()) {
              if (citys_.isEmpty()) {
                citys_ = other.citys_;
              } else {
                ensureCitysIsMutable();
                citys_.addAll(other.citys_);
              }
            }
            mergeUnknownFields(other.unknownFields);
          }
          return this;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (CityListData.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<CityListData>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Blank CityListData with the shared empty list.
     */
    private static final CityListData DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CityListData(
          com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
          com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
    }

    public static CityListData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<CityListData> PARSER;

    public static com.google.protobuf.Parser<CityListData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by PasswordData and its Builder for the pwdItem list.
   */
  public interface PasswordDataOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    java.util.List<PasswordData.PasswordItem> 
        getPwdItemList();
    PasswordData.PasswordItem getPwdItem(int index);
    int getPwdItemCount();
  }
  /**
   * <pre>
   *密码数据信息
   * </pre>
   */
  public  static final class PasswordData extends
      com.google.protobuf.GeneratedMessageLite<
          PasswordData, PasswordData.Builder> implements
      PasswordDataOrBuilder {
    // Reads the message fields from the stream until its end tag.
    private PasswordData(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
      // Same list handling as the other outer messages: the shared empty list, replaced on the
      // first record and frozen in finally.
      pwdItem_ = emptyProtobufList();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(tag, input)) {
                done = true;
              }
              break;
            }
            // Each field-1 record is read partially as a PasswordItem; missing typeId or password
            // is caught only when the finished PasswordData is checked.
            case 10: {
              if (!pwdItem_.isModifiable()) {
                pwdItem_ = newProtobufList();
              }
              pwdItem_.add(
                  input.readMessage(PasswordItem.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw new RuntimeException(e.setUnfinishedMessage(this));
      } catch (java.io.IOException e) {
        throw new RuntimeException(
            new com.google.protobuf.InvalidProtocolBufferException(
                e.getMessage()).setUnfinishedMessage(this));
      } finally {
        if (pwdItem_.isModifiable()) {
          pwdItem_.makeImmutable();
        }
        doneParsing();
      }
    }
    /**
     * Read view of one PasswordItem: an int32 and a string, each with a has method.
     */
    public interface PasswordItemOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

      boolean hasTypeId();
      int getTypeId();

      boolean hasPassword();
      String getPassword();
      com.google.protobuf.ByteString
          getPasswordBytes();
    }
    /**
     * Record with typeId (int32, field 1) and password (string, field 2); both must be present for
     * IS_INITIALIZED to pass.
     */
    public static final class PasswordItem extends
        com.google.protobuf.GeneratedMessageLite<
            PasswordItem, PasswordItem.Builder> implements
        PasswordItemOrBuilder {
      // Reads the message fields from the stream until its end tag.
      private PasswordItem(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        // The string starts empty; typeId keeps Java's 0, which clearTypeId also restores.
        password_ = "";
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 8: field 1, varint, into typeId_.
              case 8: {
                bitField0_ |= 0x00000001;
                typeId_ = input.readInt32();
                break;
              }
              // Tag 18: field 2, length-delimited, decoded as UTF-8 into password_.
              case 18: {
                String s = input.readString();
                bitField0_ |= 0x00000002;
                password_ = s;
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
          doneParsing();
        }
      }
      /**
       * Presence bits: 0x1 typeId, 0x2 password; both bits, 0x3, are needed for IS_INITIALIZED.
       */
      private int bitField0_;
      public static final int TYPEID_FIELD_NUMBER = 1;
      private int typeId_;
      /**
       * Needed because getTypeId returns 0 whether 0 was set or nothing was.
       */
      public boolean hasTypeId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getTypeId() {
        return typeId_;
      }
      /**
       * Private; reached through the Builder after copyOnWrite. Any int is accepted.
       */
      private void setTypeId(int value) {
        bitField0_ |= 0x00000001;
        typeId_ = value;
      }
      /**
       * Turns bit 0x1 off, which makes the message fail IS_INITIALIZED until typeId is set again.
       */
      private void clearTypeId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        typeId_ = 0;
      }

      public static final int PASSWORD_FIELD_NUMBER = 2;
      private String password_;
      public boolean hasPassword() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public String getPassword() {
        return password_;
      }
      public com.google.protobuf.ByteString
          getPasswordBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(password_);
      }
      /**
       * Null throws before the bit is set; an empty string is accepted and counts as present.
       */
      private void setPassword(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        password_ = value;
      }
      /**
       * Clearing resets to the empty string and turns bit 0x2 off, so IS_INITIALIZED fails
       * afterwards.
       */
      private void clearPassword() {
        bitField0_ = (bitField0_ & ~0x00000002);
        password_ = getDefaultInstance().getPassword();
      }
      /**
       * Decodes the bytes as UTF-8 into the stored String.
       */
      private void setPasswordBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        password_ = value.toStringUtf8();
      }

      /**
       * Cached answer of IS_INITIALIZED: -1 unknown, 0 a required field missing, 1 complete.
       */
      private byte memoizedIsInitialized = -1;

      /**
       * Writes typeId then password when their bits are set, followed by unknown fields.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeInt32(1, typeId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeString(2, getPassword());
        }
        unknownFields.writeTo(output);
      }

      /**
       * Example: typeId 1 and an 8-character ASCII password cost (1 + 1) + (1 + 1 + 8) = 12 bytes.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(1, typeId_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += com.google.protobuf.CodedOutputStream
            .computeStringSize(2, getPassword());
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Non-partial entry points reject a result missing typeId or password with
       * InvalidProtocolBufferException.
       */
      public static PasswordItem parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data);
      }
      public static PasswordItem parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data, extensionRegistry);
      }
      public static PasswordItem parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data);
      }
      public static PasswordItem parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return parser().parseFrom(data, extensionRegistry);
      }
      public static PasswordItem parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parser().parseFrom(input);
      }
      public static PasswordItem parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseFrom(input, extensionRegistry);
      }
      public static PasswordItem parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return parser().parseDelimitedFrom(input);
      }
      public static PasswordItem parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseDelimitedFrom(input, extensionRegistry);
      }
      public static PasswordItem parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return parser().parseFrom(input);
      }
      public static PasswordItem parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return parser().parseFrom(input, extensionRegistry);
      }

      /**
       * The new builder wraps the blank PasswordItem, which fails IS_INITIALIZED until both fields
       * are set.
       */
      public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(PasswordItem prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Mutable front for PasswordItem; build() throws if typeId or password is unset.
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            PasswordItem, Builder> implements
          PasswordItemOrBuilder {
        // Construct using UserConfig.PasswordData.PasswordItem.newBuilder()
        private Builder() {
          super(DEFAULT_INSTANCE);
        }


        public boolean hasTypeId() {
          return instance.hasTypeId();
        }
        public int getTypeId() {
          return instance.getTypeId();
        }
        /**
         * Marks typeId present even for 0, which satisfies the required-field check.
         */
        public Builder setTypeId(int value) {
          copyOnWrite();
          instance.setTypeId(value);
          return this;
        }
        public Builder clearTypeId() {
          copyOnWrite();
          instance.clearTypeId();
          return this;
        }

        public boolean hasPassword() {
          return instance.hasPassword();
        }
        public String getPassword() {
          return instance.getPassword();
        }
        public com.google.protobuf.ByteString
            getPasswordBytes() {
          return instance.getPasswordBytes();
        }
        /**
         * Example: newBuilder().setTypeId(1).setPassword("p").build() succeeds with bitField0_
         * 0x3.
         */
        public Builder setPassword(
            String value) {
          copyOnWrite();
          instance.setPassword(value);
          return this;
        }
        public Builder clearPassword() {
          copyOnWrite();
          instance.clearPassword();
          return this;
        }
        public Builder setPasswordBytes(
            com.google.protobuf.ByteString value) {
          copyOnWrite();
          instance.setPasswordBytes(value);
          return this;
        }
      }
      /**
       * Dispatch for PasswordItem; IS_INITIALIZED checks both required fields and may store the
       * answer.
       */
      @Override
      @java.lang.SuppressWarnings({"dynamic", "unchecked"})
      protected final Object dynamicMethod(
          com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          case PARSE_PARTIAL_FROM: {
            return new PasswordItem(
                (com.google.protobuf.CodedInputStream) arg0,
                (com.google.protobuf.ExtensionRegistryLite) arg1);
          }
          case NEW_INSTANCE: {
            return new PasswordItem(
                com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
                com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
          }
          // A stored 1 or 0 answers at once; otherwise the fields are checked, with the default
          // instance standing for true and null for false.
          case IS_INITIALIZED: {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return DEFAULT_INSTANCE;
            if (isInitialized == 0) return null;

            boolean shouldMemoize = ((Boolean) arg0).booleanValue();
            // typeId is checked first: a message with only the password set, bitField0_ 0x2, fails
            // here.
            if (!hasTypeId()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }

            // password is checked second; with both bits set the message passes.
            if (!hasPassword()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }

            if (shouldMemoize) {
                    memoizedIsInitialized = 1;
            }
            return DEFAULT_INSTANCE;
          }
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          // Set fields of arg0 replace this one's. Example: this {typeId 1} merged with {password
          // "p"} ends with both set and passes IS_INITIALIZED.
          case MERGE_FROM: {
            if (arg0 != getDefaultInstance()) {
              PasswordItem other = (PasswordItem) arg0;
              if (other.hasTypeId()) {
                setTypeId(other.getTypeId());
              }
              if (other.hasPassword()) {
                bitField0_ |= 0x00000002;
                password_ = other.password_;
              }
              mergeUnknownFields(other.unknownFields);
            }
            return this;
          }
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            if (PARSER == null) {    synchronized (PasswordItem.class) {
                if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<PasswordItem>(
                      DEFAULT_INSTANCE);
                }
              }
            }
            return PARSER;
          }
        }
        throw new UnsupportedOperationException();
      }


      /**
       * Blank PasswordItem with no bits set, so the default itself fails IS_INITIALIZED.
       */
      private static final PasswordItem DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new PasswordItem(
            com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
            com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
      }

      public static PasswordItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static volatile com.google.protobuf.Parser<PasswordItem> PARSER;

      public static com.google.protobuf.Parser<PasswordItem> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }


    /**
     * Field 1 of PasswordData, matched by tag 10 and written by writeMessage(1, ...).
     */
    public static final int PWDITEM_FIELD_NUMBER = 1;
    /**
     * Never null; frozen after parse or build and copied before any edit.
     */
    private com.google.protobuf.Internal.ProtobufList<PasswordItem> pwdItem_;
    /**
     * Returns the stored list directly; it is frozen on parsed or built messages.
     */
    public java.util.List<PasswordItem> getPwdItemList() {
      return pwdItem_;
    }
    public java.util.List<? extends PasswordItemOrBuilder>
        getPwdItemOrBuilderList() {
      return pwdItem_;
    }
    public int getPwdItemCount() {
      return pwdItem_.size();
    }
    public PasswordItem getPwdItem(int index) {
      return pwdItem_.get(index);
    }
    public PasswordItemOrBuilder getPwdItemOrBuilder(
        int index) {
      return pwdItem_.get(index);
    }
    /**
     * Copies a frozen or shared list into a modifiable one before the first change.
     */
    private void ensurePwdItemIsMutable() {
      if (!pwdItem_.isModifiable()) {
        pwdItem_ =
            newProtobufList(pwdItem_);
       }
    }

    /**
     * Replaces an existing entry; the index must be below getPwdItemCount().
     */
    private void setPwdItem(
        int index, PasswordItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensurePwdItemIsMutable();
      pwdItem_.set(index, value);
    }
    /**
     * build() here enforces PasswordItem's required fields, so a builder lacking either field
     * throws before any element changes.
     */
    private void setPwdItem(
        int index, PasswordItem.Builder builderForValue) {
      ensurePwdItemIsMutable();
      pwdItem_.set(index, builderForValue.build());
    }
    /**
     * Null throws before the list is copied; the item's own fields are checked only with the whole
     * message.
     */
    private void addPwdItem(PasswordItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensurePwdItemIsMutable();
      pwdItem_.add(value);
    }
    private void addPwdItem(
        int index, PasswordItem value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensurePwdItemIsMutable();
      pwdItem_.add(index, value);
    }
    private void addPwdItem(
        PasswordItem.Builder builderForValue) {
      ensurePwdItemIsMutable();
      pwdItem_.add(builderForValue.build());
    }
    private void addPwdItem(
        int index, PasswordItem.Builder builderForValue) {
      ensurePwdItemIsMutable();
      pwdItem_.add(index, builderForValue.build());
    }
    /**
     * Appends the iterable's elements in iteration order.
     */
    private void addAllPwdItem(
        Iterable<? extends PasswordItem> values) {
      ensurePwdItemIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, pwdItem_);
    }
    /**
     * Resets to the shared empty list rather than clearing in place.
     */
    private void clearPwdItem() {
      pwdItem_ = emptyProtobufList();
    }
    /**
     * Removes one entry and shifts the rest down by one.
     */
    private void removePwdItem(int index) {
      ensurePwdItemIsMutable();
      pwdItem_.remove(index);
    }

    /**
     * Cached answer for the whole list: -1 unknown, 0 some item incomplete, 1 every item complete.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * One field-1 record per PasswordItem, in list order, then unknown fields.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < pwdItem_.size(); i++) {
        output.writeMessage(1, pwdItem_.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: two 12-byte PasswordItems give 2 × (1 + 1 + 12) = 28 bytes before unknown fields.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < pwdItem_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, pwdItem_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Non-partial parsing checks every PasswordItem, so one incomplete entry fails the whole
     * parse.
     */
    public static PasswordData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data);
    }
    public static PasswordData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data, extensionRegistry);
    }
    public static PasswordData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data);
    }
    public static PasswordData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parser().parseFrom(data, extensionRegistry);
    }
    public static PasswordData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parser().parseFrom(input);
    }
    public static PasswordData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseFrom(input, extensionRegistry);
    }
    public static PasswordData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parser().parseDelimitedFrom(input);
    }
    public static PasswordData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseDelimitedFrom(input, extensionRegistry);
    }
    public static PasswordData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return parser().parseFrom(input);
    }
    public static PasswordData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parser().parseFrom(input, extensionRegistry);
    }

    /**
     * Starts from the blank PasswordData, which has no items and so passes IS_INITIALIZED.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PasswordData prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable front for PasswordData; each change copies the wrapped instance first, and build()
     * fails if any item is incomplete.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          PasswordData, Builder> implements
        PasswordDataOrBuilder {
      // Construct using UserConfig.PasswordData.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * Unmodifiable view, so the list changes only through this builder.
       */
      public java.util.List<PasswordItem> getPwdItemList() {
        return java.util.Collections.unmodifiableList(
            instance.getPwdItemList());
      }
      public int getPwdItemCount() {
        return instance.getPwdItemCount();
      }
      public PasswordItem getPwdItem(int index) {
        return instance.getPwdItem(index);
      }
      public Builder setPwdItem(
          int index, PasswordItem value) {
        copyOnWrite();
        instance.setPwdItem(index, value);
        return this;
      }
      public Builder setPwdItem(
          int index, PasswordItem.Builder builderForValue) {
        copyOnWrite();
        instance.setPwdItem(index, builderForValue);
        return this;
      }
      public Builder addPwdItem(PasswordItem value) {
        copyOnWrite();
        instance.addPwdItem(value);
        return this;
      }
      public Builder addPwdItem(
          int index, PasswordItem value) {
        copyOnWrite();
        instance.addPwdItem(index, value);
        return this;
      }
      public Builder addPwdItem(
          PasswordItem.Builder builderForValue) {
        copyOnWrite();
        instance.addPwdItem(builderForValue);
        return this;
      }
      public Builder addPwdItem(
          int index, PasswordItem.Builder builderForValue) {
        copyOnWrite();
        instance.addPwdItem(index, builderForValue);
        return this;
      }
      public Builder addAllPwdItem(
          Iterable<? extends PasswordItem> values) {
        copyOnWrite();
        instance.addAllPwdItem(values);
        return this;
      }
      public Builder clearPwdItem() {
        copyOnWrite();
        instance.clearPwdItem();
        return this;
      }
      public Builder removePwdItem(int index) {
        copyOnWrite();
        instance.removePwdItem(index);
        return this;
      }
    }
    /**
     * Dispatch for PasswordData; IS_INITIALIZED walks the list, and MERGE_FROM concatenates.
     */
    @Override
    @java.lang.SuppressWarnings({"dynamic", "unchecked"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case PARSE_PARTIAL_FROM: {
          return new PasswordData(
              (com.google.protobuf.CodedInputStream) arg0,
              (com.google.protobuf.ExtensionRegistryLite) arg1);
        }
        case NEW_INSTANCE: {
          return new PasswordData(
              com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
              com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
        }
        // Initialized only when every PasswordItem is; an empty list passes.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          boolean shouldMemoize = ((Boolean) arg0).booleanValue();
          // Stops at the first incomplete item. Example: items [complete, typeId only] fail at
          // index 1.
          for (int i = 0; i < getPwdItemCount(); i++) {
            if (!getPwdItem(i).isInitialized()) {
              if (shouldMemoize) {
                memoizedIsInitialized = 0;
              }
              return null;
            }
          }

          if (shouldMemoize) {
                  memoizedIsInitialized = 1;
          }
          return DEFAULT_INSTANCE;
        }
        // Freezes pwdItem_ once a build finishes, so the built list cannot be changed.
        case MAKE_IMMUTABLE: {
          pwdItem_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Appends arg0's items after this message's; with this list empty, arg0's list object is
        // adopted and copied only on a later edit.
        case MERGE_FROM: {
          if (arg0 != getDefaultInstance()) {
            PasswordData other = (PasswordData) arg0;
            if (!other.pwdItem_.isEmpty()) {
              if (pwdItem_.isEmpty()) {
                pwdItem_ = other.pwdItem_;
              } else {
                ensurePwdItemIsMutable();
                pwdItem_.addAll(other.pwdItem_);
              }
            }
            mergeUnknownFields(other.unknownFields);
          }
          return this;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (PasswordData.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<PasswordData>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Blank PasswordData with the shared empty list.
     */
    private static final PasswordData DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PasswordData(
          com.google.protobuf.Internal.EMPTY_CODED_INPUT_STREAM,
          com.google.protobuf.ExtensionRegistryLite.getEmptyRegistry());
    }

    public static PasswordData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<PasswordData> PARSER;

    /**
     * Through getParserForType and GET_PARSER, the first call creates the one PasswordData parser.
     */
    public static com.google.protobuf.Parser<PasswordData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
