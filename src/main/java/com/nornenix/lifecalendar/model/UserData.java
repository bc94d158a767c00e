package com.nornenix.lifecalendar.model;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.IOException;
import java.util.List;

public final class UserData {
	private UserData() {
	}

	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}

	/**
	 * Protobuf type {@code SolidToLunar}
	 */
	public static final class SolidToLunar
			extends GeneratedMessageLite<SolidToLunar, SolidToLunar.Builder>
			implements SolidToLunarOrBuilder {
		private static final long serialVersionUID = 0L;

		private int bitField0_;

		public static final int TYPEID_FIELD_NUMBER = 1;
		/**
		 * Holds 1, not 0, so getTypeId returns 1 whenever TypeId was never set or was cleared.
		 */
		private int typeId_ = 1;

		/**
		 * <code>optional int32 TypeId = 1 [default = 1];</code>
		 */
		public boolean hasTypeId() {
			// Bit 0x1 of bitField0_ records whether TypeId was set, so an explicit 1 and an unset
			// default can be told apart.
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * <code>optional int32 TypeId = 1 [default = 1];</code>
		 */
		public int getTypeId() {
			return typeId_;
		}

		/**
		 * <code>optional int32 TypeId = 1 [default = 1];</code>
		 */
		private void setTypeId(int value) {
			bitField0_ |= 0x00000001;
			typeId_ = value;
		}

		/**
		 * <code>optional int32 TypeId = 1 [default = 1];</code>
		 */
		private void clearTypeId() {
			bitField0_ = (bitField0_ & ~0x00000001);
			// Reset to the declared default of 1, matching the field initializer, not to 0.
			typeId_ = 1;
		}

		public static final int NSOLID_FIELD_NUMBER = 2;
		private int nSolid_;

		/**
		 * <code>optional int32 NSolid = 2;</code>
		 */
		public boolean hasNSolid() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * <code>optional int32 NSolid = 2;</code>
		 */
		public int getNSolid() {
			return nSolid_;
		}

		/**
		 * <code>optional int32 NSolid = 2;</code>
		 */
		private void setNSolid(int value) {
			bitField0_ |= 0x00000002;
			nSolid_ = value;
		}

		/**
		 * <code>optional int32 NSolid = 2;</code>
		 */
		private void clearNSolid() {
			bitField0_ = (bitField0_ & ~0x00000002);
			nSolid_ = 0;
		}

		public static final int NLUNAR_FIELD_NUMBER = 3;
		private int nLunar_;

		/**
		 * <code>optional int32 NLunar = 3;</code>
		 */
		public boolean hasNLunar() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		/**
		 * <code>optional int32 NLunar = 3;</code>
		 */
		public int getNLunar() {
			return nLunar_;
		}

		/**
		 * <code>optional int32 NLunar = 3;</code>
		 */
		private void setNLunar(int value) {
			bitField0_ |= 0x00000004;
			nLunar_ = value;
		}

		/**
		 * <code>optional int32 NLunar = 3;</code>
		 */
		private void clearNLunar() {
			bitField0_ = (bitField0_ & ~0x00000004);
			nLunar_ = 0;
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			// Only fields whose presence bit is set are written; a field holding its default but
			// never set takes no bytes.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeInt32(1, typeId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeInt32(2, nSolid_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeInt32(3, nLunar_);
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			// memoizedSerializedSize is -1 until first computed; later calls return the cached
			// total without walking the fields again.
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeInt32Size(1, typeId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeInt32Size(2, nSolid_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
						.computeInt32Size(3, nLunar_);
			}
			size += unknownFields.getSerializedSize();
			// The size is cached on the instance, so it must only be computed once the message is
			// no longer changing.
			memoizedSerializedSize = size;
			return size;
		}

		public static SolidToLunar parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			// Every parseFrom variant goes through the one shared parser built from
			// DEFAULT_INSTANCE.
			return parser().parseFrom(data);
		}

		public static SolidToLunar parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static SolidToLunar parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static SolidToLunar parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static SolidToLunar parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static SolidToLunar parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static SolidToLunar parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input);
		}

		public static SolidToLunar parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input, extensionRegistry);
		}

		public static SolidToLunar parseFrom(
				CodedInputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static SolidToLunar parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			// toBuilder on the default instance gives a builder whose fields start at their
			// defaults, for example TypeId at 1.
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(SolidToLunar prototype) {
			// Fields set in the prototype overwrite the builder's; fields not set in the prototype
			// keep their defaults.
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Protobuf type {@code SolidToLunar}
		 */
		public static final class Builder extends
				GeneratedMessageLite.Builder<
						SolidToLunar, Builder>
				implements
				SolidToLunarOrBuilder {
			// Construct using com.nornenix.lifecalendar.model.UserData.SolidToLunar.newBuilder()
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>optional int32 TypeId = 1 [default = 1];</code>
			 */
			public boolean hasTypeId() {
				return instance.hasTypeId();
			}

			/**
			 * <code>optional int32 TypeId = 1 [default = 1];</code>
			 */
			public int getTypeId() {
				return instance.getTypeId();
			}

			/**
			 * <code>optional int32 TypeId = 1 [default = 1];</code>
			 */
			public Builder setTypeId(int value) {
				// copyOnWrite gives the builder its own instance before the change, so messages
				// already built from it are not altered.
				copyOnWrite();
				instance.setTypeId(value);
				return this;
			}

			/**
			 * <code>optional int32 TypeId = 1 [default = 1];</code>
			 */
			public Builder clearTypeId() {
				copyOnWrite();
				instance.clearTypeId();
				return this;
			}

			/**
			 * <code>optional int32 NSolid = 2;</code>
			 */
			public boolean hasNSolid() {
				return instance.hasNSolid();
			}

			/**
			 * <code>optional int32 NSolid = 2;</code>
			 */
			public int getNSolid() {
				return instance.getNSolid();
			}

			/**
			 * <code>optional int32 NSolid = 2;</code>
			 */
			public Builder setNSolid(int value) {
				copyOnWrite();
				instance.setNSolid(value);
				return this;
			}

			/**
			 * <code>optional int32 NSolid = 2;</code>
			 */
			public Builder clearNSolid() {
				copyOnWrite();
				instance.clearNSolid();
				return this;
			}

			/**
			 * <code>optional int32 NLunar = 3;</code>
			 */
			public boolean hasNLunar() {
				return instance.hasNLunar();
			}

			/**
			 * <code>optional int32 NLunar = 3;</code>
			 */
			public int getNLunar() {
				return instance.getNLunar();
			}

			/**
			 * <code>optional int32 NLunar = 3;</code>
			 */
			public Builder setNLunar(int value) {
				copyOnWrite();
				instance.setNLunar(value);
				return this;
			}

			/**
			 * <code>optional int32 NLunar = 3;</code>
			 */
			public Builder clearNLunar() {
				copyOnWrite();
				instance.clearNLunar();
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case PARSE_PARTIAL_FROM: {
					return new SolidToLunar((CodedInputStream) arg0, (ExtensionRegistryLite) arg1);
				}
				case NEW_INSTANCE: {
					return new SolidToLunar(Internal.EMPTY_CODED_INPUT_STREAM,
							ExtensionRegistryLite.getEmptyRegistry());
				}
				// Non-null means initialized; this type has no required fields, so it always
				// answers with DEFAULT_INSTANCE.
				case IS_INITIALIZED: {
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE: {
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case MERGE_FROM: {
					// Merging the default instance is skipped because it has no set fields to
					// copy.
					if (arg0 != getDefaultInstance()) {
						SolidToLunar other = (SolidToLunar) arg0;
						// Only fields set in other overwrite this one; unset fields in other leave
						// existing values alone.
						if (other.hasTypeId()) {
							setTypeId(other.getTypeId());
						}
						if (other.hasNSolid()) {
							setNSolid(other.getNSolid());
						}
						if (other.hasNLunar()) {
							setNLunar(other.getNLunar());
						}
						mergeUnknownFields(other.unknownFields);
					}
					return this;
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					// Double-checked lazy creation: PARSER is volatile, so the first read needs no
					// lock and only the first callers take the class lock.
					com.google.protobuf.Parser<SolidToLunar> parser = PARSER;
					if (parser == null) {
						synchronized (SolidToLunar.class) {
							parser = PARSER;
							// Checked again inside the lock because another thread may have
							// created the parser while this one waited.
							if (parser == null) {
								parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser
												<SolidToLunar>(
												DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
				default: {
					throw new UnsupportedOperationException();
				}
			}
		}


		private static final SolidToLunar DEFAULT_INSTANCE;

		static {
			// The default instance is parsed from an empty stream, so every field sits at its
			// declared default and no presence bit is set.
			DEFAULT_INSTANCE = new SolidToLunar(Internal.EMPTY_CODED_INPUT_STREAM,
					ExtensionRegistryLite.getEmptyRegistry());
		}

		public static SolidToLunar getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<SolidToLunar> PARSER;

		public static com.google.protobuf.Parser<SolidToLunar> parser() {
			// getParserForType reaches GET_PARSER in dynamicMethod, which creates PARSER on first
			// use.
			return DEFAULT_INSTANCE.getParserForType();
		}

		private SolidToLunar(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
			boolean done = false;
			while (!done) {
				try {
					int tag = 0;
					try {
						// A failed tag read is logged and treated as the end of the message.
						try {
							tag = input.readTag();
						} catch (Exception e) {
							LogUtil.writeLogToFile("同步：" + e.getLocalizedMessage(), false);
						}
						switch (tag) {
							// Tag 0 means the input has no more data, or a tag read failed above;
							// either way parsing stops here.
							case 0:
								done = true;
								break;
							// Tag 8 is field 1 with wire type 0 (varint): (1 << 3) | 0 = 8. Tags
							// 16 and 24 follow the same rule for fields 2 and 3.
							case 8: {
								bitField0_ |= 0x00000001;
								typeId_ = input.readInt32();
								break;
							}
							case 16: {
								bitField0_ |= 0x00000002;
								nSolid_ = input.readInt32();
								break;
							}
							case 24: {
								bitField0_ |= 0x00000004;
								nLunar_ = input.readInt32();
								break;
							}
							default: {
								// Unknown fields are kept in unknownFields so they are written
								// back out by writeTo; false means an end-group tag, which also
								// ends this message.
								if (!parseUnknownField(tag, input)) {
									done = true;
								}
								break;
							}
						}
					} catch (InvalidProtocolBufferException e) {
						// Parse errors are wrapped in RuntimeException because a constructor
						// cannot throw the checked type; the partly built message rides along as
						// the unfinished message.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				} catch (Throwable e) {
					// doneParsing runs on both the error path and the normal path, so unknown
					// fields are sealed however the loop ends.
					doneParsing();
					throw e;
				}
			}
			doneParsing();
		}
	}

	public interface SolidToLunarOrBuilder extends
			MessageLiteOrBuilder {

		/**
		 * <code>optional int32 TypeId = 1 [default = 1];</code>
		 */
		boolean hasTypeId();

		/**
		 * <code>optional int32 TypeId = 1 [default = 1];</code>
		 */
		int getTypeId();

		/**
		 * <code>optional int32 NSolid = 2;</code>
		 */
		boolean hasNSolid();

		/**
		 * <code>optional int32 NSolid = 2;</code>
		 */
		int getNSolid();

		/**
		 * <code>optional int32 NLunar = 3;</code>
		 */
		boolean hasNLunar();

		/**
		 * <code>optional int32 NLunar = 3;</code>
		 */
		int getNLunar();
	}

	/**
	 * Protobuf type {@code RemindData}
	 */
	public static final class RemindData
			extends GeneratedMessageLite<RemindData, RemindData.Builder>
			implements RemindDataOrBuilder {
		private static final long serialVersionUID = 0L;

		private int bitField0_;

		public static final int NTYPEID_FIELD_NUMBER = 1;
		private int nTypeId_;

		/**
		 * <code>optional int32 NTypeId = 1;</code>
		 */
		public boolean hasNTypeId() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * <code>optional int32 NTypeId = 1;</code>
		 */
		public int getNTypeId() {
			return nTypeId_;
		}

		/**
		 * <code>optional int32 NTypeId = 1;</code>
		 */
		private void setNTypeId(int value) {
			bitField0_ |= 0x00000001;
			nTypeId_ = value;
		}

		/**
		 * <code>optional int32 NTypeId = 1;</code>
		 */
		private void clearNTypeId() {
			bitField0_ = (bitField0_ & ~0x00000001);
			nTypeId_ = 0;
		}

		public static final int NSTARTDATE_FIELD_NUMBER = 2;
		private int nStartDate_;

		/**
		 * <code>optional int32 NStartDate = 2;</code>
		 */
		public boolean hasNStartDate() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * <code>optional int32 NStartDate = 2;</code>
		 */
		public int getNStartDate() {
			return nStartDate_;
		}

		/**
		 * <code>optional int32 NStartDate = 2;</code>
		 */
		private void setNStartDate(int value) {
			bitField0_ |= 0x00000002;
			nStartDate_ = value;
		}

		/**
		 * <code>optional int32 NStartDate = 2;</code>
		 */
		private void clearNStartDate() {
			bitField0_ = (bitField0_ & ~0x00000002);
			nStartDate_ = 0;
		}

		public static final int NENDDATE_FIELD_NUMBER = 3;
		private int nEndDate_;

		/**
		 * <code>optional int32 NEndDate = 3;</code>
		 */
		public boolean hasNEndDate() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		/**
		 * <code>optional int32 NEndDate = 3;</code>
		 */
		public int getNEndDate() {
			return nEndDate_;
		}

		/**
		 * <code>optional int32 NEndDate = 3;</code>
		 */
		private void setNEndDate(int value) {
			bitField0_ |= 0x00000004;
			nEndDate_ = value;
		}

		/**
		 * <code>optional int32 NEndDate = 3;</code>
		 */
		private void clearNEndDate() {
			bitField0_ = (bitField0_ & ~0x00000004);
			nEndDate_ = 0;
		}

		public static final int REMINDDATE_FIELD_NUMBER = 4;
		private SolidToLunar remindDate_;

		/**
		 * <code>optional .SolidToLunar RemindDate = 4;</code>
		 */
		public boolean hasRemindDate() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		/**
		 * <code>optional .SolidToLunar RemindDate = 4;</code>
		 */
		public SolidToLunar getRemindDate() {
			// Never returns null: an unset RemindDate reads as the SolidToLunar default instance,
			// whose TypeId is 1.
			return remindDate_ == null ?
					SolidToLunar.getDefaultInstance() : remindDate_;
		}

		/**
		 * <code>optional .SolidToLunar RemindDate = 4;</code>
		 */
		private void setRemindDate(SolidToLunar value) {
			if (value == null) {
				throw new NullPointerException();
			}
			remindDate_ = value;
			bitField0_ |= 0x00000008;
		}

		/**
		 * <code>optional .SolidToLunar RemindDate = 4;</code>
		 */
		private void setRemindDate(SolidToLunar.Builder builderForValue) {
			// No explicit null check here; a null builder fails inside the build call instead.
			remindDate_ = builderForValue.build();
			bitField0_ |= 0x00000008;
		}

		/**
		 * <code>optional .SolidToLunar RemindDate = 4;</code>
		 */
		private void mergeRemindDate(SolidToLunar value) {
			// An existing non-default value is merged field by field with the new one; otherwise
			// the new value is taken as is.
			if (remindDate_ != null &&
					remindDate_ != SolidToLunar.getDefaultInstance()) {
				remindDate_ =
						SolidToLunar.newBuilder(remindDate_).mergeFrom(value).buildPartial();
			} else {
				remindDate_ = value;
			}
			bitField0_ |= 0x00000008;
		}

		/**
		 * <code>optional .SolidToLunar RemindDate = 4;</code>
		 */
		private void clearRemindDate() {
			// Set to null rather than the default instance; the getter maps null back to the
			// default.
			remindDate_ = null;
			bitField0_ = (bitField0_ & ~0x00000008);
		}

		public static final int NREMINDTIME_FIELD_NUMBER = 5;
		private int nRemindTime_;

		/**
		 * <code>optional int32 NRemindTime = 5;</code>
		 */
		public boolean hasNRemindTime() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		/**
		 * <code>optional int32 NRemindTime = 5;</code>
		 */
		public int getNRemindTime() {
			return nRemindTime_;
		}

		/**
		 * <code>optional int32 NRemindTime = 5;</code>
		 */
		private void setNRemindTime(int value) {
			bitField0_ |= 0x00000010;
			nRemindTime_ = value;
		}

		/**
		 * <code>optional int32 NRemindTime = 5;</code>
		 */
		private void clearNRemindTime() {
			bitField0_ = (bitField0_ & ~0x00000010);
			nRemindTime_ = 0;
		}

		public static final int NSOMEDAYINWEEK_FIELD_NUMBER = 6;
		private int nSomeDayInWeek_;

		/**
		 * <pre>
		 * 第几周  日到六 0-6
		 * </pre>
		 * <p>
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInWeek = 6;</code>
		 */
		public boolean hasNSomeDayInWeek() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		/**
		 * <pre>
		 * 第几周  日到六 0-6
		 * </pre>
		 * <p>
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInWeek = 6;</code>
		 */
		public int getNSomeDayInWeek() {
			return nSomeDayInWeek_;
		}

		/**
		 * <pre>
		 * 第几周  日到六 0-6
		 * </pre>
		 * <p>
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInWeek = 6;</code>
		 */
		private void setNSomeDayInWeek(int value) {
			bitField0_ |= 0x00000020;
			nSomeDayInWeek_ = value;
		}

		/**
		 * <pre>
		 * 第几周  日到六 0-6
		 * </pre>
		 * <p>
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInWeek = 6;</code>
		 */
		private void clearNSomeDayInWeek() {
			bitField0_ = (bitField0_ & ~0x00000020);
			nSomeDayInWeek_ = 0;
		}

		public static final int NSOMEDAYINMONTH_FIELD_NUMBER = 7;
		private int nSomeDayInMonth_;

		/**
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInMonth = 7;</code>
		 */
		public boolean hasNSomeDayInMonth() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}

		/**
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInMonth = 7;</code>
		 */
		public int getNSomeDayInMonth() {
			return nSomeDayInMonth_;
		}

		/**
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInMonth = 7;</code>
		 */
		private void setNSomeDayInMonth(int value) {
			bitField0_ |= 0x00000040;
			nSomeDayInMonth_ = value;
		}

		/**
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInMonth = 7;</code>
		 */
		private void clearNSomeDayInMonth() {
			bitField0_ = (bitField0_ & ~0x00000040);
			nSomeDayInMonth_ = 0;
		}

		public static final int NMOREDAYS_FIELD_NUMBER = 8;
		/**
		 * Starts as the shared empty immutable list; it is replaced by a writable copy on the
		 * first change.
		 */
		private Internal.ProtobufList<SolidToLunar> nMoredays_ = emptyProtobufList();

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		public List<SolidToLunar> getNMoredaysList() {
			// Returns the backing list itself; after parsing or building it is immutable, so
			// callers cannot change it through this reference.
			return nMoredays_;
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		public List<? extends SolidToLunarOrBuilder>
		getNMoredaysOrBuilderList() {
			return nMoredays_;
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		public int getNMoredaysCount() {
			return nMoredays_.size();
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		public SolidToLunar getNMoredays(int index) {
			return nMoredays_.get(index);
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		public SolidToLunarOrBuilder getNMoredaysOrBuilder(
				int index) {
			return nMoredays_.get(index);
		}

		private void ensureNMoredaysIsMutable() {
			// A list shared with another message, or made immutable, is copied before any write so
			// the other holder never sees the change.
			if (!nMoredays_.isModifiable()) {
				nMoredays_ =
						newProtobufList(nMoredays_);
			}
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		private void setNMoredays(
				int index, SolidToLunar value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureNMoredaysIsMutable();
			nMoredays_.set(index, value);
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		private void setNMoredays(
				int index, SolidToLunar.Builder builderForValue) {
			ensureNMoredaysIsMutable();
			nMoredays_.set(index, builderForValue.build());
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		private void addNMoredays(SolidToLunar value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureNMoredaysIsMutable();
			nMoredays_.add(value);
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		private void addNMoredays(
				int index, SolidToLunar value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureNMoredaysIsMutable();
			nMoredays_.add(index, value);
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		private void addNMoredays(
				SolidToLunar.Builder builderForValue) {
			ensureNMoredaysIsMutable();
			nMoredays_.add(builderForValue.build());
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		private void addNMoredays(
				int index, SolidToLunar.Builder builderForValue) {
			ensureNMoredaysIsMutable();
			nMoredays_.add(index, builderForValue.build());
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		private void addAllNMoredays(
				Iterable<? extends SolidToLunar> values) {
			ensureNMoredaysIsMutable();
			// AbstractMessageLite.addAll rejects null elements in values before they can enter the
			// list.
			AbstractMessageLite.addAll(
					values, nMoredays_);
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		private void clearNMoredays() {
			// Clearing swaps in the shared empty list instead of emptying in place, which keeps
			// any list shared with another message intact.
			nMoredays_ = emptyProtobufList();
		}

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		private void removeNMoredays(int index) {
			ensureNMoredaysIsMutable();
			nMoredays_.remove(index);
		}

		public static final int NUSERREMIND_FIELD_NUMBER = 9;
		private int nUserRemind_;

		/**
		 * <code>optional int32 NUserRemind = 9;</code>
		 */
		public boolean hasNUserRemind() {
			// Presence bits run in field order but skip the repeated field 8, which has no bit:
			// field 9 uses 0x80, field 14 uses 0x1000.
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}

		/**
		 * <code>optional int32 NUserRemind = 9;</code>
		 */
		public int getNUserRemind() {
			return nUserRemind_;
		}

		/**
		 * <code>optional int32 NUserRemind = 9;</code>
		 */
		private void setNUserRemind(int value) {
			bitField0_ |= 0x00000080;
			nUserRemind_ = value;
		}

		/**
		 * <code>optional int32 NUserRemind = 9;</code>
		 */
		private void clearNUserRemind() {
			bitField0_ = (bitField0_ & ~0x00000080);
			nUserRemind_ = 0;
		}

		public static final int NSCHSTARTTIME_FIELD_NUMBER = 10;
		private int nschStartTime_;

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =109点半，2 10点半，3 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间  其实时间。周一到六 用这个就行
		 * </pre>
		 * <p>
		 * <code>optional int32 NschStartTime = 10;</code>
		 */
		public boolean hasNschStartTime() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =109点半，2 10点半，3 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间  其实时间。周一到六 用这个就行
		 * </pre>
		 * <p>
		 * <code>optional int32 NschStartTime = 10;</code>
		 */
		public int getNschStartTime() {
			return nschStartTime_;
		}

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =109点半，2 10点半，3 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间  其实时间。周一到六 用这个就行
		 * </pre>
		 * <p>
		 * <code>optional int32 NschStartTime = 10;</code>
		 */
		private void setNschStartTime(int value) {
			bitField0_ |= 0x00000100;
			nschStartTime_ = value;
		}

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =109点半，2 10点半，3 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间  其实时间。周一到六 用这个就行
		 * </pre>
		 * <p>
		 * <code>optional int32 NschStartTime = 10;</code>
		 */
		private void clearNschStartTime() {
			bitField0_ = (bitField0_ & ~0x00000100);
			nschStartTime_ = 0;
		}

		public static final int NSCHENDTIME_FIELD_NUMBER = 11;
		private int nschEndTime_;

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =1：09点半，2： 10点半，3： 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间   周一到六 用这个
		 * </pre>
		 * <p>
		 * <code>optional int32 NschEndTime = 11;</code>
		 */
		public boolean hasNschEndTime() {
			return ((bitField0_ & 0x00000200) == 0x00000200);
		}

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =1：09点半，2： 10点半，3： 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间   周一到六 用这个
		 * </pre>
		 * <p>
		 * <code>optional int32 NschEndTime = 11;</code>
		 */
		public int getNschEndTime() {
			return nschEndTime_;
		}

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =1：09点半，2： 10点半，3： 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间   周一到六 用这个
		 * </pre>
		 * <p>
		 * <code>optional int32 NschEndTime = 11;</code>
		 */
		private void setNschEndTime(int value) {
			bitField0_ |= 0x00000200;
			nschEndTime_ = value;
		}

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =1：09点半，2： 10点半，3： 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间   周一到六 用这个
		 * </pre>
		 * <p>
		 * <code>optional int32 NschEndTime = 11;</code>
		 */
		private void clearNschEndTime() {
			bitField0_ = (bitField0_ & ~0x00000200);
			nschEndTime_ = 0;
		}

		public static final int SCHSTARATDATE_FIELD_NUMBER = 12;
		private SolidToLunar schStaratDate_;

		/**
		 * <pre>
		 * 按日期提醒时间， 按月日提醒
		 * </pre>
		 * <p>
		 * <pre>
		 * 日期由我们手机管理记录  不再上传日历
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
		 */
		public boolean hasSchStaratDate() {
			return ((bitField0_ & 0x00000400) == 0x00000400);
		}

		/**
		 * <pre>
		 * 按日期提醒时间， 按月日提醒
		 * </pre>
		 * <p>
		 * <pre>
		 * 日期由我们手机管理记录  不再上传日历
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
		 */
		public SolidToLunar getSchStaratDate() {
			return schStaratDate_ == null ?
					SolidToLunar.getDefaultInstance() : schStaratDate_;
		}

		/**
		 * <pre>
		 * 按日期提醒时间， 按月日提醒
		 * </pre>
		 * <p>
		 * <pre>
		 * 日期由我们手机管理记录  不再上传日历
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
		 */
		private void setSchStaratDate(SolidToLunar value) {
			if (value == null) {
				throw new NullPointerException();
			}
			schStaratDate_ = value;
			bitField0_ |= 0x00000400;
		}

		/**
		 * <pre>
		 * 按日期提醒时间， 按月日提醒
		 * </pre>
		 * <p>
		 * <pre>
		 * 日期由我们手机管理记录  不再上传日历
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
		 */
		private void setSchStaratDate(SolidToLunar.Builder builderForValue) {
			schStaratDate_ = builderForValue.build();
			bitField0_ |= 0x00000400;
		}

		/**
		 * <pre>
		 * 按日期提醒时间， 按月日提醒
		 * </pre>
		 * <p>
		 * <pre>
		 * 日期由我们手机管理记录  不再上传日历
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
		 */
		private void mergeSchStaratDate(SolidToLunar value) {
			if (schStaratDate_ != null &&
					schStaratDate_ != SolidToLunar.getDefaultInstance()) {
				schStaratDate_ =
						SolidToLunar.newBuilder(schStaratDate_).mergeFrom(value).buildPartial();
			} else {
				schStaratDate_ = value;
			}
			bitField0_ |= 0x00000400;
		}

		/**
		 * <pre>
		 * 按日期提醒时间， 按月日提醒
		 * </pre>
		 * <p>
		 * <pre>
		 * 日期由我们手机管理记录  不再上传日历
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
		 */
		private void clearSchStaratDate() {
			schStaratDate_ = null;
			bitField0_ = (bitField0_ & ~0x00000400);
		}

		public static final int SCHENDDATE_FIELD_NUMBER = 13;
		private SolidToLunar schEndDate_;

		/**
		 * <code>optional .SolidToLunar SchEndDate = 13;</code>
		 */
		public boolean hasSchEndDate() {
			return ((bitField0_ & 0x00000800) == 0x00000800);
		}

		/**
		 * <code>optional .SolidToLunar SchEndDate = 13;</code>
		 */
		public SolidToLunar getSchEndDate() {
			return schEndDate_ == null ?
					SolidToLunar.getDefaultInstance() : schEndDate_;
		}

		/**
		 * <code>optional .SolidToLunar SchEndDate = 13;</code>
		 */
		private void setSchEndDate(SolidToLunar value) {
			if (value == null) {
				throw new NullPointerException();
			}
			schEndDate_ = value;
			bitField0_ |= 0x00000800;
		}

		/**
		 * <code>optional .SolidToLunar SchEndDate = 13;</code>
		 */
		private void setSchEndDate(SolidToLunar.Builder builderForValue) {
			schEndDate_ = builderForValue.build();
			bitField0_ |= 0x00000800;
		}

		/**
		 * <code>optional .SolidToLunar SchEndDate = 13;</code>
		 */
		private void mergeSchEndDate(SolidToLunar value) {
			if (schEndDate_ != null &&
					schEndDate_ != SolidToLunar.getDefaultInstance()) {
				schEndDate_ =
						SolidToLunar.newBuilder(schEndDate_).mergeFrom(value).buildPartial();
			} else {
				schEndDate_ = value;
			}
			bitField0_ |= 0x00000800;
		}

		/**
		 * <code>optional .SolidToLunar SchEndDate = 13;</code>
		 */
		private void clearSchEndDate() {
			schEndDate_ = null;
			bitField0_ = (bitField0_ & ~0x00000800);
		}

		public static final int NSELECTID_FIELD_NUMBER = 14;
		private int nSelectId_;

		/**
		 * <pre>
		 * 提醒时间 选中项
		 * </pre>
		 * <p>
		 * <code>optional int32 NSelectId = 14;</code>
		 */
		public boolean hasNSelectId() {
			return ((bitField0_ & 0x00001000) == 0x00001000);
		}

		/**
		 * <pre>
		 * 提醒时间 选中项
		 * </pre>
		 * <p>
		 * <code>optional int32 NSelectId = 14;</code>
		 */
		public int getNSelectId() {
			return nSelectId_;
		}

		/**
		 * <pre>
		 * 提醒时间 选中项
		 * </pre>
		 * <p>
		 * <code>optional int32 NSelectId = 14;</code>
		 */
		private void setNSelectId(int value) {
			bitField0_ |= 0x00001000;
			nSelectId_ = value;
		}

		/**
		 * <pre>
		 * 提醒时间 选中项
		 * </pre>
		 * <p>
		 * <code>optional int32 NSelectId = 14;</code>
		 */
		private void clearNSelectId() {
			bitField0_ = (bitField0_ & ~0x00001000);
			nSelectId_ = 0;
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeInt32(1, nTypeId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeInt32(2, nStartDate_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeInt32(3, nEndDate_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeMessage(4, getRemindDate());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeInt32(5, nRemindTime_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeInt32(6, nSomeDayInWeek_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeInt32(7, nSomeDayInMonth_);
			}
			// Repeated entries are written one by one with field number 8, in list order; an empty
			// list writes nothing.
			for (int i = 0; i < nMoredays_.size(); i++) {
				output.writeMessage(8, nMoredays_.get(i));
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeInt32(9, nUserRemind_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeInt32(10, nschStartTime_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeInt32(11, nschEndTime_);
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				output.writeMessage(12, getSchStaratDate());
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				output.writeMessage(13, getSchEndDate());
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				output.writeInt32(14, nSelectId_);
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeInt32Size(1, nTypeId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeInt32Size(2, nStartDate_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
						.computeInt32Size(3, nEndDate_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream
						.computeMessageSize(4, getRemindDate());
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream
						.computeInt32Size(5, nRemindTime_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream
						.computeInt32Size(6, nSomeDayInWeek_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream
						.computeInt32Size(7, nSomeDayInMonth_);
			}
			for (int i = 0; i < nMoredays_.size(); i++) {
				size += CodedOutputStream
						.computeMessageSize(8, nMoredays_.get(i));
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += CodedOutputStream
						.computeInt32Size(9, nUserRemind_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += CodedOutputStream
						.computeInt32Size(10, nschStartTime_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += CodedOutputStream
						.computeInt32Size(11, nschEndTime_);
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				size += CodedOutputStream
						.computeMessageSize(12, getSchStaratDate());
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				size += CodedOutputStream
						.computeMessageSize(13, getSchEndDate());
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				size += CodedOutputStream
						.computeInt32Size(14, nSelectId_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static RemindData parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static RemindData parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static RemindData parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static RemindData parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static RemindData parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static RemindData parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static RemindData parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input);
		}

		public static RemindData parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input, extensionRegistry);
		}

		public static RemindData parseFrom(
				CodedInputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static RemindData parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(RemindData prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Protobuf type {@code RemindData}
		 */
		public static final class Builder extends
				GeneratedMessageLite.Builder<
						RemindData, Builder>
				implements
				RemindDataOrBuilder {
			// Construct using com.nornenix.lifecalendar.model.UserData.RemindData.newBuilder()
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>optional int32 NTypeId = 1;</code>
			 */
			public boolean hasNTypeId() {
				return instance.hasNTypeId();
			}

			/**
			 * <code>optional int32 NTypeId = 1;</code>
			 */
			public int getNTypeId() {
				return instance.getNTypeId();
			}

			/**
			 * <code>optional int32 NTypeId = 1;</code>
			 */
			public Builder setNTypeId(int value) {
				copyOnWrite();
				instance.setNTypeId(value);
				return this;
			}

			/**
			 * <code>optional int32 NTypeId = 1;</code>
			 */
			public Builder clearNTypeId() {
				copyOnWrite();
				instance.clearNTypeId();
				return this;
			}

			/**
			 * <code>optional int32 NStartDate = 2;</code>
			 */
			public boolean hasNStartDate() {
				return instance.hasNStartDate();
			}

			/**
			 * <code>optional int32 NStartDate = 2;</code>
			 */
			public int getNStartDate() {
				return instance.getNStartDate();
			}

			/**
			 * <code>optional int32 NStartDate = 2;</code>
			 */
			public Builder setNStartDate(int value) {
				copyOnWrite();
				instance.setNStartDate(value);
				return this;
			}

			/**
			 * <code>optional int32 NStartDate = 2;</code>
			 */
			public Builder clearNStartDate() {
				copyOnWrite();
				instance.clearNStartDate();
				return this;
			}

			/**
			 * <code>optional int32 NEndDate = 3;</code>
			 */
			public boolean hasNEndDate() {
				return instance.hasNEndDate();
			}

			/**
			 * <code>optional int32 NEndDate = 3;</code>
			 */
			public int getNEndDate() {
				return instance.getNEndDate();
			}

			/**
			 * <code>optional int32 NEndDate = 3;</code>
			 */
			public Builder setNEndDate(int value) {
				copyOnWrite();
				instance.setNEndDate(value);
				return this;
			}

			/**
			 * <code>optional int32 NEndDate = 3;</code>
			 */
			public Builder clearNEndDate() {
				copyOnWrite();
				instance.clearNEndDate();
				return this;
			}

			/**
			 * <code>optional .SolidToLunar RemindDate = 4;</code>
			 */
			public boolean hasRemindDate() {
				return instance.hasRemindDate();
			}

			/**
			 * <code>optional .SolidToLunar RemindDate = 4;</code>
			 */
			public SolidToLunar getRemindDate() {
				return instance.getRemindDate();
			}

			/**
			 * <code>optional .SolidToLunar RemindDate = 4;</code>
			 */
			public Builder setRemindDate(SolidToLunar value) {
				copyOnWrite();
				instance.setRemindDate(value);
				return this;
			}

			/**
			 * <code>optional .SolidToLunar RemindDate = 4;</code>
			 */
			public Builder setRemindDate(
					SolidToLunar.Builder builderForValue) {
				copyOnWrite();
				instance.setRemindDate(builderForValue);
				return this;
			}

			/**
			 * <code>optional .SolidToLunar RemindDate = 4;</code>
			 */
			public Builder mergeRemindDate(SolidToLunar value) {
				copyOnWrite();
				instance.mergeRemindDate(value);
				return this;
			}

			/**
			 * <code>optional .SolidToLunar RemindDate = 4;</code>
			 */
			public Builder clearRemindDate() {
				copyOnWrite();
				instance.clearRemindDate();
				return this;
			}

			/**
			 * <code>optional int32 NRemindTime = 5;</code>
			 */
			public boolean hasNRemindTime() {
				return instance.hasNRemindTime();
			}

			/**
			 * <code>optional int32 NRemindTime = 5;</code>
			 */
			public int getNRemindTime() {
				return instance.getNRemindTime();
			}

			/**
			 * <code>optional int32 NRemindTime = 5;</code>
			 */
			public Builder setNRemindTime(int value) {
				copyOnWrite();
				instance.setNRemindTime(value);
				return this;
			}

			/**
			 * <code>optional int32 NRemindTime = 5;</code>
			 */
			public Builder clearNRemindTime() {
				copyOnWrite();
				instance.clearNRemindTime();
				return this;
			}

			/**
			 * <pre>
			 * 第几周  日到六 0-6
			 * </pre>
			 * <p>
			 * <pre>
			 * 或者每周那些天
			 * </pre>
			 * <p>
			 * <code>optional int32 NSomeDayInWeek = 6;</code>
			 */
			public boolean hasNSomeDayInWeek() {
				return instance.hasNSomeDayInWeek();
			}

			/**
			 * <pre>
			 * 第几周  日到六 0-6
			 * </pre>
			 * <p>
			 * <pre>
			 * 或者每周那些天
			 * </pre>
			 * <p>
			 * <code>optional int32 NSomeDayInWeek = 6;</code>
			 */
			public int getNSomeDayInWeek() {
				return instance.getNSomeDayInWeek();
			}

			/**
			 * <pre>
			 * 第几周  日到六 0-6
			 * </pre>
			 * <p>
			 * <pre>
			 * 或者每周那些天
			 * </pre>
			 * <p>
			 * <code>optional int32 NSomeDayInWeek = 6;</code>
			 */
			public Builder setNSomeDayInWeek(int value) {
				copyOnWrite();
				instance.setNSomeDayInWeek(value);
				return this;
			}

			/**
			 * <pre>
			 * 第几周  日到六 0-6
			 * </pre>
			 * <p>
			 * <pre>
			 * 或者每周那些天
			 * </pre>
			 * <p>
			 * <code>optional int32 NSomeDayInWeek = 6;</code>
			 */
			public Builder clearNSomeDayInWeek() {
				copyOnWrite();
				instance.clearNSomeDayInWeek();
				return this;
			}

			/**
			 * <pre>
			 * 或者每周那些天
			 * </pre>
			 * <p>
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <code>optional int32 NSomeDayInMonth = 7;</code>
			 */
			public boolean hasNSomeDayInMonth() {
				return instance.hasNSomeDayInMonth();
			}

			/**
			 * <pre>
			 * 或者每周那些天
			 * </pre>
			 * <p>
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <code>optional int32 NSomeDayInMonth = 7;</code>
			 */
			public int getNSomeDayInMonth() {
				return instance.getNSomeDayInMonth();
			}

			/**
			 * <pre>
			 * 或者每周那些天
			 * </pre>
			 * <p>
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <code>optional int32 NSomeDayInMonth = 7;</code>
			 */
			public Builder setNSomeDayInMonth(int value) {
				copyOnWrite();
				instance.setNSomeDayInMonth(value);
				return this;
			}

			/**
			 * <pre>
			 * 或者每周那些天
			 * </pre>
			 * <p>
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <code>optional int32 NSomeDayInMonth = 7;</code>
			 */
			public Builder clearNSomeDayInMonth() {
				copyOnWrite();
				instance.clearNSomeDayInMonth();
				return this;
			}

			/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public List<SolidToLunar> getNMoredaysList() {
				// The builder hands out a read-only view so callers must go through the builder
				// methods, which copy on write.
				return java.util.Collections.unmodifiableList(
						instance.getNMoredaysList());
			}

			/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public int getNMoredaysCount() {
				return instance.getNMoredaysCount();
			}/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public SolidToLunar getNMoredays(int index) {
				return instance.getNMoredays(index);
			}
			/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public Builder setNMoredays(
					int index, SolidToLunar value) {
				copyOnWrite();
				instance.setNMoredays(index, value);
				return this;
			}
			/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public Builder setNMoredays(
					int index, SolidToLunar.Builder builderForValue) {
				copyOnWrite();
				instance.setNMoredays(index, builderForValue);
				return this;
			}
			/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public Builder addNMoredays(SolidToLunar value) {
				copyOnWrite();
				instance.addNMoredays(value);
				return this;
			}/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public Builder addNMoredays(
					int index, SolidToLunar value) {
				copyOnWrite();
				instance.addNMoredays(index, value);
				return this;
			}
			/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public Builder addNMoredays(
					SolidToLunar.Builder builderForValue) {
				copyOnWrite();
				instance.addNMoredays(builderForValue);
				return this;
			}
			/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public Builder addNMoredays(
					int index, SolidToLunar.Builder builderForValue) {
				copyOnWrite();
				instance.addNMoredays(index, builderForValue);
				return this;
			}
			/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public Builder addAllNMoredays(
					Iterable<? extends SolidToLunar> values) {
				copyOnWrite();
				instance.addAllNMoredays(values);
				return this;
			}
			/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public Builder clearNMoredays() {
				copyOnWrite();
				instance.clearNMoredays();
				return this;
			}
			/**
			 * <pre>
			 * 月第几天
			 * </pre>
			 * <p>
			 * <pre>
			 * id 为4提醒日期改为自定义时间
			 * </pre>
			 * <p>
			 * <code>repeated .SolidToLunar NMoredays = 8;</code>
			 */
			public Builder removeNMoredays(int index) {
				copyOnWrite();
				instance.removeNMoredays(index);
				return this;
			}

			/**
			 * <code>optional int32 NUserRemind = 9;</code>
			 */
			public boolean hasNUserRemind() {
				return instance.hasNUserRemind();
			}

			/**
			 * <code>optional int32 NUserRemind = 9;</code>
			 */
			public int getNUserRemind() {
				return instance.getNUserRemind();
			}

			/**
			 * <code>optional int32 NUserRemind = 9;</code>
			 */
			public Builder setNUserRemind(int value) {
				copyOnWrite();
				instance.setNUserRemind(value);
				return this;
			}

			/**
			 * <code>optional int32 NUserRemind = 9;</code>
			 */
			public Builder clearNUserRemind() {
				copyOnWrite();
				instance.clearNUserRemind();
				return this;
			}

			/**
			 * <pre>
			 * 以上内容为老UI功能 NUserRemind =109点半，2 10点半，3 11点半.....
			 * </pre>
			 * <p>
			 * <pre>
			 * 以下为新UI功能--------------------------
			 * </pre>
			 * <p>
			 * <pre>
			 * 当日历事项与日程内容一致时，才生效。
			 * </pre>
			 * <p>
			 * <pre>
			 * 用日程内容用这两个
			 * </pre>
			 * <p>
			 * <pre>
			 * 多长时间  其实时间。周一到六 用这个就行
			 * </pre>
			 * <p>
			 * <code>optional int32 NschStartTime = 10;</code>
			 */
			public boolean hasNschStartTime() {
				return instance.hasNschStartTime();
			}

			/**
			 * <pre>
			 * 以上内容为老UI功能 NUserRemind =109点半，2 10点半，3 11点半.....
			 * </pre>
			 * <p>
			 * <pre>
			 * 以下为新UI功能--------------------------
			 * </pre>
			 * <p>
			 * <pre>
			 * 当日历事项与日程内容一致时，才生效。
			 * </pre>
			 * <p>
			 * <pre>
			 * 用日程内容用这两个
			 * </pre>
			 * <p>
			 * <pre>
			 * 多长时间  其实时间。周一到六 用这个就行
			 * </pre>
			 * <p>
			 * <code>optional int32 NschStartTime = 10;</code>
			 */
			public int getNschStartTime() {
				return instance.getNschStartTime();
			}

			/**
			 * <pre>
			 * 以上内容为老UI功能 NUserRemind =109点半，2 10点半，3 11点半.....
			 * </pre>
			 * <p>
			 * <pre>
			 * 以下为新UI功能--------------------------
			 * </pre>
			 * <p>
			 * <pre>
			 * 当日历事项与日程内容一致时，才生效。
			 * </pre>
			 * <p>
			 * <pre>
			 * 用日程内容用这两个
			 * </pre>
			 * <p>
			 * <pre>
			 * 多长时间  其实时间。周一到六 用这个就行
			 * </pre>
			 * <p>
			 * <code>optional int32 NschStartTime = 10;</code>
			 */
			public Builder setNschStartTime(int value) {
				copyOnWrite();
				instance.setNschStartTime(value);
				return this;
			}

			/**
			 * <pre>
			 * 以上内容为老UI功能 NUserRemind =109点半，2 10点半，3 11点半.....
			 * </pre>
			 * <p>
			 * <pre>
			 * 以下为新UI功能--------------------------
			 * </pre>
			 * <p>
			 * <pre>
			 * 当日历事项与日程内容一致时，才生效。
			 * </pre>
			 * <p>
			 * <pre>
			 * 用日程内容用这两个
			 * </pre>
			 * <p>
			 * <pre>
			 * 多长时间  其实时间。周一到六 用这个就行
			 * </pre>
			 * <p>
			 * <code>optional int32 NschStartTime = 10;</code>
			 */
			public Builder clearNschStartTime() {
				copyOnWrite();
				instance.clearNschStartTime();
				return this;
			}

			/**
			 * <pre>
			 * 以上内容为老UI功能 NUserRemind =1：09点半，2： 10点半，3： 11点半.....
			 * </pre>
			 * <p>
			 * <pre>
			 * 以下为新UI功能--------------------------
			 * </pre>
			 * <p>
			 * <pre>
			 * 当日历事项与日程内容一致时，才生效。
			 * </pre>
			 * <p>
			 * <pre>
			 * 用日程内容用这两个
			 * </pre>
			 * <p>
			 * <pre>
			 * 多长时间   周一到六 用这个
			 * </pre>
			 * <p>
			 * <code>optional int32 NschEndTime = 11;</code>
			 */
			public boolean hasNschEndTime() {
				return instance.hasNschEndTime();
			}

			/**
			 * <pre>
			 * 以上内容为老UI功能 NUserRemind =1：09点半，2： 10点半，3： 11点半.....
			 * </pre>
			 * <p>
			 * <pre>
			 * 以下为新UI功能--------------------------
			 * </pre>
			 * <p>
			 * <pre>
			 * 当日历事项与日程内容一致时，才生效。
			 * </pre>
			 * <p>
			 * <pre>
			 * 用日程内容用这两个
			 * </pre>
			 * <p>
			 * <pre>
			 * 多长时间   周一到六 用这个
			 * </pre>
			 * <p>
			 * <code>optional int32 NschEndTime = 11;</code>
			 */
			public int getNschEndTime() {
				return instance.getNschEndTime();
			}

			/**
			 * <pre>
			 * 以上内容为老UI功能 NUserRemind =1：09点半，2： 10点半，3： 11点半.....
			 * </pre>
			 * <p>
			 * <pre>
			 * 以下为新UI功能--------------------------
			 * </pre>
			 * <p>
			 * <pre>
			 * 当日历事项与日程内容一致时，才生效。
			 * </pre>
			 * <p>
			 * <pre>
			 * 用日程内容用这两个
			 * </pre>
			 * <p>
			 * <pre>
			 * 多长时间   周一到六 用这个
			 * </pre>
			 * <p>
			 * <code>optional int32 NschEndTime = 11;</code>
			 */
			public Builder setNschEndTime(int value) {
				copyOnWrite();
				instance.setNschEndTime(value);
				return this;
			}

			/**
			 * <pre>
			 * 以上内容为老UI功能 NUserRemind =1：09点半，2： 10点半，3： 11点半.....
			 * </pre>
			 * <p>
			 * <pre>
			 * 以下为新UI功能--------------------------
			 * </pre>
			 * <p>
			 * <pre>
			 * 当日历事项与日程内容一致时，才生效。
			 * </pre>
			 * <p>
			 * <pre>
			 * 用日程内容用这两个
			 * </pre>
			 * <p>
			 * <pre>
			 * 多长时间   周一到六 用这个
			 * </pre>
			 * <p>
			 * <code>optional int32 NschEndTime = 11;</code>
			 */
			public Builder clearNschEndTime() {
				copyOnWrite();
				instance.clearNschEndTime();
				return this;
			}

			/**
			 * <pre>
			 * 按日期提醒时间， 按月日提醒
			 * </pre>
			 * <p>
			 * <pre>
			 * 日期由我们手机管理记录  不再上传日历
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
			 */
			public boolean hasSchStaratDate() {
				return instance.hasSchStaratDate();
			}

			/**
			 * <pre>
			 * 按日期提醒时间， 按月日提醒
			 * </pre>
			 * <p>
			 * <pre>
			 * 日期由我们手机管理记录  不再上传日历
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
			 */
			public SolidToLunar getSchStaratDate() {
				return instance.getSchStaratDate();
			}

			/**
			 * <pre>
			 * 按日期提醒时间， 按月日提醒
			 * </pre>
			 * <p>
			 * <pre>
			 * 日期由我们手机管理记录  不再上传日历
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
			 */
			public Builder setSchStaratDate(SolidToLunar value) {
				copyOnWrite();
				instance.setSchStaratDate(value);
				return this;
			}

			/**
			 * <pre>
			 * 按日期提醒时间， 按月日提醒
			 * </pre>
			 * <p>
			 * <pre>
			 * 日期由我们手机管理记录  不再上传日历
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
			 */
			public Builder setSchStaratDate(
					SolidToLunar.Builder builderForValue) {
				copyOnWrite();
				instance.setSchStaratDate(builderForValue);
				return this;
			}

			/**
			 * <pre>
			 * 按日期提醒时间， 按月日提醒
			 * </pre>
			 * <p>
			 * <pre>
			 * 日期由我们手机管理记录  不再上传日历
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
			 */
			public Builder mergeSchStaratDate(SolidToLunar value) {
				copyOnWrite();
				instance.mergeSchStaratDate(value);
				return this;
			}

			/**
			 * <pre>
			 * 按日期提醒时间， 按月日提醒
			 * </pre>
			 * <p>
			 * <pre>
			 * 日期由我们手机管理记录  不再上传日历
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
			 */
			public Builder clearSchStaratDate() {
				copyOnWrite();
				instance.clearSchStaratDate();
				return this;
			}

			/**
			 * <code>optional .SolidToLunar SchEndDate = 13;</code>
			 */
			public boolean hasSchEndDate() {
				return instance.hasSchEndDate();
			}

			/**
			 * <code>optional .SolidToLunar SchEndDate = 13;</code>
			 */
			public SolidToLunar getSchEndDate() {
				return instance.getSchEndDate();
			}

			/**
			 * <code>optional .SolidToLunar SchEndDate = 13;</code>
			 */
			public Builder setSchEndDate(SolidToLunar value) {
				copyOnWrite();
				instance.setSchEndDate(value);
				return this;
			}

			/**
			 * <code>optional .SolidToLunar SchEndDate = 13;</code>
			 */
			public Builder setSchEndDate(
					SolidToLunar.Builder builderForValue) {
				copyOnWrite();
				instance.setSchEndDate(builderForValue);
				return this;
			}

			/**
			 * <code>optional .SolidToLunar SchEndDate = 13;</code>
			 */
			public Builder mergeSchEndDate(SolidToLunar value) {
				copyOnWrite();
				instance.mergeSchEndDate(value);
				return this;
			}

			/**
			 * <code>optional .SolidToLunar SchEndDate = 13;</code>
			 */
			public Builder clearSchEndDate() {
				copyOnWrite();
				instance.clearSchEndDate();
				return this;
			}

			/**
			 * <pre>
			 * 提醒时间 选中项
			 * </pre>
			 * <p>
			 * <code>optional int32 NSelectId = 14;</code>
			 */
			public boolean hasNSelectId() {
				return instance.hasNSelectId();
			}

			/**
			 * <pre>
			 * 提醒时间 选中项
			 * </pre>
			 * <p>
			 * <code>optional int32 NSelectId = 14;</code>
			 */
			public int getNSelectId() {
				return instance.getNSelectId();
			}

			/**
			 * <pre>
			 * 提醒时间 选中项
			 * </pre>
			 * <p>
			 * <code>optional int32 NSelectId = 14;</code>
			 */
			public Builder setNSelectId(int value) {
				copyOnWrite();
				instance.setNSelectId(value);
				return this;
			}

			/**
			 * <pre>
			 * 提醒时间 选中项
			 * </pre>
			 * <p>
			 * <code>optional int32 NSelectId = 14;</code>
			 */
			public Builder clearNSelectId() {
				copyOnWrite();
				instance.clearNSelectId();
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case PARSE_PARTIAL_FROM: {
					return new RemindData((CodedInputStream) arg0, (ExtensionRegistryLite) arg1);
				}
				case NEW_INSTANCE: {
					return new RemindData(Internal.EMPTY_CODED_INPUT_STREAM,
							ExtensionRegistryLite.getEmptyRegistry());
				}
				case IS_INITIALIZED: {
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE: {
					// Freezes the repeated list when the message is built so later writers must
					// copy it first.
					nMoredays_.makeImmutable();
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case MERGE_FROM: {
					if (arg0 != getDefaultInstance()) {
						RemindData other = (RemindData) arg0;
						if (other.hasNTypeId()) {
							setNTypeId(other.getNTypeId());
						}
						if (other.hasNStartDate()) {
							setNStartDate(other.getNStartDate());
						}
						if (other.hasNEndDate()) {
							setNEndDate(other.getNEndDate());
						}
						if (other.hasRemindDate()) {
							mergeRemindDate(other.getRemindDate());
						}
						if (other.hasNRemindTime()) {
							setNRemindTime(other.getNRemindTime());
						}
						if (other.hasNSomeDayInWeek()) {
							setNSomeDayInWeek(other.getNSomeDayInWeek());
						}
						if (other.hasNSomeDayInMonth()) {
							setNSomeDayInMonth(other.getNSomeDayInMonth());
						}
						// When this list is empty it takes other's list by reference instead of
						// copying; ensureNMoredaysIsMutable copies it before any later write.
						if (!other.nMoredays_.isEmpty()) {
							if (nMoredays_.isEmpty()) {
								nMoredays_ = other.nMoredays_;
							} else {
								ensureNMoredaysIsMutable();
								nMoredays_.addAll(other.nMoredays_);
							}
						}
						if (other.hasNUserRemind()) {
							setNUserRemind(other.getNUserRemind());
						}
						if (other.hasNschStartTime()) {
							setNschStartTime(other.getNschStartTime());
						}
						if (other.hasNschEndTime()) {
							setNschEndTime(other.getNschEndTime());
						}
						if (other.hasSchStaratDate()) {
							mergeSchStaratDate(other.getSchStaratDate());
						}
						if (other.hasSchEndDate()) {
							mergeSchEndDate(other.getSchEndDate());
						}
						if (other.hasNSelectId()) {
							setNSelectId(other.getNSelectId());
						}
						mergeUnknownFields(other.unknownFields);
					}
					return this;
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<RemindData> parser = PARSER;
					if (parser == null) {
						synchronized (RemindData.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser
												<RemindData>(
												DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
				default: {
					throw new UnsupportedOperationException();
				}
			}
		}


		private static final RemindData DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new RemindData(Internal.EMPTY_CODED_INPUT_STREAM,
					ExtensionRegistryLite.getEmptyRegistry());
		}

		public static RemindData getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<RemindData> PARSER;

		public static com.google.protobuf.Parser<RemindData> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		private RemindData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {

			boolean done = false;
			while (!done) {
				try {
					int tag = 0;
					try {
						// A failed tag read is logged and treated as the end of the message.
						try {
							tag = input.readTag();
						} catch (Exception e) {
							LogUtil.writeLogToFile("同步：" + e.getLocalizedMessage(), false);
						}
						switch (tag) {
							case 0:
								done = true;
								break;
							case 8: {
								bitField0_ |= 0x00000001;
								nTypeId_ = input.readInt32();
								break;
							}
							case 16: {
								bitField0_ |= 0x00000002;
								nStartDate_ = input.readInt32();
								break;
							}
							case 24: {
								bitField0_ |= 0x00000004;
								nEndDate_ = input.readInt32();
								break;
							}
							// Tag 34 is field 4 with wire type 2 (length-delimited): (4 << 3) | 2
							// = 34. Tags 98 and 106 are fields 12 and 13 the same way.
							case 34: {
								SolidToLunar.Builder subBuilder = null;
								// If field 4 appears twice, the second occurrence is merged into
								// the first rather than replacing it.
								if (((bitField0_ & 0x00000008) == 0x00000008)) {
									subBuilder = remindDate_.toBuilder();
								}
								remindDate_ =
										input.readMessage(SolidToLunar.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(remindDate_);
									remindDate_ = subBuilder.buildPartial();
								}
								bitField0_ |= 0x00000008;
								break;
							}
							case 40: {
								bitField0_ |= 0x00000010;
								nRemindTime_ = input.readInt32();
								break;
							}
							case 48: {
								bitField0_ |= 0x00000020;
								nSomeDayInWeek_ = input.readInt32();
								break;
							}
							case 56: {
								bitField0_ |= 0x00000040;
								nSomeDayInMonth_ = input.readInt32();
								break;
							}
							// Tag 66 is field 8 length-delimited: (8 << 3) | 2 = 66. Each
							// occurrence adds one SolidToLunar in arrival order.
							case 66: {
								// The first entry replaces the shared empty list with a fresh
								// writable one; later entries append to it.
								if (!nMoredays_.isModifiable()) {
									nMoredays_ = newProtobufList();
								}
								nMoredays_.add(
										input.readMessage(SolidToLunar.parser(), extensionRegistry));
								break;
							}
							case 72: {
								bitField0_ |= 0x00000080;
								nUserRemind_ = input.readInt32();
								break;
							}
							case 80: {
								bitField0_ |= 0x00000100;
								nschStartTime_ = input.readInt32();
								break;
							}
							case 88: {
								bitField0_ |= 0x00000200;
								nschEndTime_ = input.readInt32();
								break;
							}
							case 98: {
								SolidToLunar.Builder subBuilder = null;
								if (((bitField0_ & 0x00000400) == 0x00000400)) {
									subBuilder = schStaratDate_.toBuilder();
								}
								schStaratDate_ =
										input.readMessage(SolidToLunar.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(schStaratDate_);
									schStaratDate_ = subBuilder.buildPartial();
								}
								bitField0_ |= 0x00000400;
								break;
							}
							case 106: {
								SolidToLunar.Builder subBuilder = null;
								if (((bitField0_ & 0x00000800) == 0x00000800)) {
									subBuilder = schEndDate_.toBuilder();
								}
								schEndDate_ =
										input.readMessage(SolidToLunar.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(schEndDate_);
									schEndDate_ = subBuilder.buildPartial();
								}
								bitField0_ |= 0x00000800;
								break;
							}
							case 112: {
								bitField0_ |= 0x00001000;
								nSelectId_ = input.readInt32();
								break;
							}
							default: {
								if (!parseUnknownField(tag, input)) {
									done = true;
								}
								break;
							}
						}
					} catch (InvalidProtocolBufferException e) {
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				} catch (Throwable e) {
					// The list is frozen even when parsing fails, so the unfinished message
					// attached to the error cannot be changed through it.
					if (nMoredays_.isModifiable()) {
						nMoredays_.makeImmutable();
					}
					doneParsing();
					throw e;
				}
			}
			// Freezes the parsed list so the finished message is read-only.
			if (nMoredays_.isModifiable()) {
				nMoredays_.makeImmutable();
			}
			doneParsing();
		}
	}

	public interface RemindDataOrBuilder extends
			MessageLiteOrBuilder {

		/**
		 * <code>optional int32 NTypeId = 1;</code>
		 */
		boolean hasNTypeId();

		/**
		 * <code>optional int32 NTypeId = 1;</code>
		 */
		int getNTypeId();

		/**
		 * <code>optional int32 NStartDate = 2;</code>
		 */
		boolean hasNStartDate();

		/**
		 * <code>optional int32 NStartDate = 2;</code>
		 */
		int getNStartDate();

		/**
		 * <code>optional int32 NEndDate = 3;</code>
		 */
		boolean hasNEndDate();

		/**
		 * <code>optional int32 NEndDate = 3;</code>
		 */
		int getNEndDate();

		/**
		 * <code>optional .SolidToLunar RemindDate = 4;</code>
		 */
		boolean hasRemindDate();

		/**
		 * <code>optional .SolidToLunar RemindDate = 4;</code>
		 */
		public SolidToLunar getRemindDate();

		/**
		 * <code>optional int32 NRemindTime = 5;</code>
		 */
		boolean hasNRemindTime();

		/**
		 * <code>optional int32 NRemindTime = 5;</code>
		 */
		int getNRemindTime();

		/**
		 * <pre>
		 * 第几周  日到六 0-6
		 * </pre>
		 * <p>
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInWeek = 6;</code>
		 */
		boolean hasNSomeDayInWeek();

		/**
		 * <pre>
		 * 第几周  日到六 0-6
		 * </pre>
		 * <p>
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInWeek = 6;</code>
		 */
		int getNSomeDayInWeek();

		/**
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInMonth = 7;</code>
		 */
		boolean hasNSomeDayInMonth();

		/**
		 * <pre>
		 * 或者每周那些天
		 * </pre>
		 * <p>
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <code>optional int32 NSomeDayInMonth = 7;</code>
		 */
		int getNSomeDayInMonth();

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		public List<SolidToLunar>
		getNMoredaysList();

		/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		public int getNMoredaysCount();/**
		 * <pre>
		 * 月第几天
		 * </pre>
		 * <p>
		 * <pre>
		 * id 为4提醒日期改为自定义时间
		 * </pre>
		 * <p>
		 * <code>repeated .SolidToLunar NMoredays = 8;</code>
		 */
		public SolidToLunar getNMoredays(int index);

		/**
		 * <code>optional int32 NUserRemind = 9;</code>
		 */
		boolean hasNUserRemind();

		/**
		 * <code>optional int32 NUserRemind = 9;</code>
		 */
		int getNUserRemind();

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =109点半，2 10点半，3 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间  其实时间。周一到六 用这个就行
		 * </pre>
		 * <p>
		 * <code>optional int32 NschStartTime = 10;</code>
		 */
		boolean hasNschStartTime();

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =109点半，2 10点半，3 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间  其实时间。周一到六 用这个就行
		 * </pre>
		 * <p>
		 * <code>optional int32 NschStartTime = 10;</code>
		 */
		int getNschStartTime();

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =1：09点半，2： 10点半，3： 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间   周一到六 用这个
		 * </pre>
		 * <p>
		 * <code>optional int32 NschEndTime = 11;</code>
		 */
		boolean hasNschEndTime();

		/**
		 * <pre>
		 * 以上内容为老UI功能 NUserRemind =1：09点半，2： 10点半，3： 11点半.....
		 * </pre>
		 * <p>
		 * <pre>
		 * 以下为新UI功能--------------------------
		 * </pre>
		 * <p>
		 * <pre>
		 * 当日历事项与日程内容一致时，才生效。
		 * </pre>
		 * <p>
		 * <pre>
		 * 用日程内容用这两个
		 * </pre>
		 * <p>
		 * <pre>
		 * 多长时间   周一到六 用这个
		 * </pre>
		 * <p>
		 * <code>optional int32 NschEndTime = 11;</code>
		 */
		int getNschEndTime();

		/**
		 * <pre>
		 * 按日期提醒时间， 按月日提醒
		 * </pre>
		 * <p>
		 * <pre>
		 * 日期由我们手机管理记录  不再上传日历
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
		 */
		boolean hasSchStaratDate();

		/**
		 * <pre>
		 * 按日期提醒时间， 按月日提醒
		 * </pre>
		 * <p>
		 * <pre>
		 * 日期由我们手机管理记录  不再上传日历
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar SchStaratDate = 12;</code>
		 */
		public SolidToLunar getSchStaratDate();

		/**
		 * <code>optional .SolidToLunar SchEndDate = 13;</code>
		 */
		boolean hasSchEndDate();

		/**
		 * <code>optional .SolidToLunar SchEndDate = 13;</code>
		 */
		public SolidToLunar getSchEndDate();

		/**
		 * <pre>
		 * 提醒时间 选中项
		 * </pre>
		 * <p>
		 * <code>optional int32 NSelectId = 14;</code>
		 */
		boolean hasNSelectId();

		/**
		 * <pre>
		 * 提醒时间 选中项
		 * </pre>
		 * <p>
		 * <code>optional int32 NSelectId = 14;</code>
		 */
		int getNSelectId();
	}

	/**
	 * Protobuf type {@code ExtendParam}
	 */
	public static final class ExtendParam
			extends GeneratedMessageLite<ExtendParam, ExtendParam.Builder>
			implements ExtendParamOrBuilder {
		private static final long serialVersionUID = 0L;

		public interface ParamItemOrBuilder extends
				MessageLiteOrBuilder {

			/**
			 * <pre>
			 * 由扩展类型请与 .proto 维护者联系
			 * </pre>
			 * <p>
			 * <pre>
			 * 枚举类型定义
			 * </pre>
			 * <p>
			 * <pre>
			 * 1 => 用户列表 U 参数列表
			 * </pre>
			 * <p>
			 * <code>optional int32 NExpType = 1;</code>
			 */
			boolean hasNExpType();

			/**
			 * <pre>
			 * 由扩展类型请与 .proto 维护者联系
			 * </pre>
			 * <p>
			 * <pre>
			 * 枚举类型定义
			 * </pre>
			 * <p>
			 * <pre>
			 * 1 => 用户列表 U 参数列表
			 * </pre>
			 * <p>
			 * <code>optional int32 NExpType = 1;</code>
			 */
			int getNExpType();

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			List<KeyValueItem>
			getItemListList();

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			int getItemListCount();

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			KeyValueItem getItemList(int index);

		}

		/**
		 * Protobuf type {@code ExtendParam.ParamItem}
		 */
		public static final class ParamItem
				extends GeneratedMessageLite<ParamItem, ParamItem.Builder>
				implements ParamItemOrBuilder {
			private static final long serialVersionUID = 0L;

			private int bitField0_;

			public static final int NEXPTYPE_FIELD_NUMBER = 1;
			private int nExpType_;

			/**
			 * <pre>
			 * 由扩展类型请与 .proto 维护者联系
			 * </pre>
			 * <p>
			 * <pre>
			 * 枚举类型定义
			 * </pre>
			 * <p>
			 * <pre>
			 * 1 => 用户列表 U 参数列表
			 * </pre>
			 * <p>
			 * <code>optional int32 NExpType = 1;</code>
			 */
			public boolean hasNExpType() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			/**
			 * <pre>
			 * 由扩展类型请与 .proto 维护者联系
			 * </pre>
			 * <p>
			 * <pre>
			 * 枚举类型定义
			 * </pre>
			 * <p>
			 * <pre>
			 * 1 => 用户列表 U 参数列表
			 * </pre>
			 * <p>
			 * <code>optional int32 NExpType = 1;</code>
			 */
			public int getNExpType() {
				return nExpType_;
			}

			/**
			 * <pre>
			 * 由扩展类型请与 .proto 维护者联系
			 * </pre>
			 * <p>
			 * <pre>
			 * 枚举类型定义
			 * </pre>
			 * <p>
			 * <pre>
			 * 1 => 用户列表 U 参数列表
			 * </pre>
			 * <p>
			 * <code>optional int32 NExpType = 1;</code>
			 */
			private void setNExpType(int value) {
				bitField0_ |= 0x00000001;
				nExpType_ = value;
			}

			/**
			 * <pre>
			 * 由扩展类型请与 .proto 维护者联系
			 * </pre>
			 * <p>
			 * <pre>
			 * 枚举类型定义
			 * </pre>
			 * <p>
			 * <pre>
			 * 1 => 用户列表 U 参数列表
			 * </pre>
			 * <p>
			 * <code>optional int32 NExpType = 1;</code>
			 */
			private void clearNExpType() {
				bitField0_ = (bitField0_ & ~0x00000001);
				nExpType_ = 0;
			}

			public static final int ITEMLIST_FIELD_NUMBER = 2;
			private Internal.ProtobufList<KeyValueItem> itemList_ = emptyProtobufList();

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			public List<KeyValueItem> getItemListList() {
				return itemList_;
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			public List<? extends KeyValueItemOrBuilder>
			getItemListOrBuilderList() {
				return itemList_;
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			public int getItemListCount() {
				return itemList_.size();
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			public KeyValueItem getItemList(int index) {
				return itemList_.get(index);
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			public KeyValueItemOrBuilder getItemListOrBuilder(
					int index) {
				return itemList_.get(index);
			}

			private void ensureItemListIsMutable() {
				if (!itemList_.isModifiable()) {
					itemList_ =
							newProtobufList(itemList_);
				}
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			private void setItemList(
					int index, KeyValueItem value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureItemListIsMutable();
				itemList_.set(index, value);
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			private void setItemList(
					int index, KeyValueItem.Builder builderForValue) {
				ensureItemListIsMutable();
				itemList_.set(index, builderForValue.build());
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			private void addItemList(KeyValueItem value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureItemListIsMutable();
				itemList_.add(value);
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			private void addItemList(
					int index, KeyValueItem value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureItemListIsMutable();
				itemList_.add(index, value);
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			private void addItemList(
					KeyValueItem.Builder builderForValue) {
				ensureItemListIsMutable();
				itemList_.add(builderForValue.build());
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			private void addItemList(
					int index, KeyValueItem.Builder builderForValue) {
				ensureItemListIsMutable();
				itemList_.add(index, builderForValue.build());
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			private void addAllItemList(
					Iterable<? extends KeyValueItem> values) {
				ensureItemListIsMutable();
				AbstractMessageLite.addAll(
						values, itemList_);
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			private void clearItemList() {
				itemList_ = emptyProtobufList();
			}

			/**
			 * <code>repeated .KeyValueItem itemList = 2;</code>
			 */
			private void removeItemList(int index) {
				ensureItemListIsMutable();
				itemList_.remove(index);
			}

			@Override
			public void writeTo(CodedOutputStream output)
					throws IOException {
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					output.writeInt32(1, nExpType_);
				}
				for (int i = 0; i < itemList_.size(); i++) {
					output.writeMessage(2, itemList_.get(i));
				}
				unknownFields.writeTo(output);
			}

			@Override
			public int getSerializedSize() {
				int size = memoizedSerializedSize;
				if (size != -1) {
					return size;
				}

				size = 0;
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					size += CodedOutputStream
							.computeInt32Size(1, nExpType_);
				}
				for (int i = 0; i < itemList_.size(); i++) {
					size += CodedOutputStream
							.computeMessageSize(2, itemList_.get(i));
				}
				size += unknownFields.getSerializedSize();
				memoizedSerializedSize = size;
				return size;
			}

			public static ParamItem parseFrom(
					ByteString data)
					throws InvalidProtocolBufferException {
				return parser().parseFrom(data);
			}

			public static ParamItem parseFrom(
					ByteString data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return parser().parseFrom(data, extensionRegistry);
			}

			public static ParamItem parseFrom(byte[] data)
					throws InvalidProtocolBufferException {
				return parser().parseFrom(data);
			}

			public static ParamItem parseFrom(
					byte[] data,
					ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return parser().parseFrom(data, extensionRegistry);
			}

			public static ParamItem parseFrom(java.io.InputStream input)
					throws java.io.IOException {
				return parser().parseFrom(input);
			}

			public static ParamItem parseFrom(
					java.io.InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				return parser().parseFrom(input, extensionRegistry);
			}

			public static ParamItem parseDelimitedFrom(java.io.InputStream input)
					throws java.io.IOException {
				return parser().parseDelimitedFrom(input);
			}

			public static ParamItem parseDelimitedFrom(
					java.io.InputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				return parser().parseDelimitedFrom(input, extensionRegistry);
			}

			public static ParamItem parseFrom(
					CodedInputStream input)
					throws java.io.IOException {
				return parser().parseFrom(input);
			}

			public static ParamItem parseFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
					throws java.io.IOException {
				return parser().parseFrom(input, extensionRegistry);
			}

			public static Builder newBuilder() {
				return DEFAULT_INSTANCE.toBuilder();
			}

			public static Builder newBuilder(ParamItem prototype) {
				return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
			}

			/**
			 * Protobuf type {@code ExtendParam.ParamItem}
			 */
			public static final class Builder extends
					GeneratedMessageLite.Builder<
							ParamItem, Builder>
					implements
					ParamItemOrBuilder {
				// Construct using com.nornenix.lifecalendar.model.UserData.ExtendParam.ParamItem.newBuilder()
				private Builder() {
					super(DEFAULT_INSTANCE);
				}

				/**
				 * <pre>
				 * 由扩展类型请与 .proto 维护者联系
				 * </pre>
				 * <p>
				 * <pre>
				 * 枚举类型定义
				 * </pre>
				 * <p>
				 * <pre>
				 * 1 => 用户列表 U 参数列表
				 * </pre>
				 * <p>
				 * <code>optional int32 NExpType = 1;</code>
				 */
				public boolean hasNExpType() {
					return instance.hasNExpType();
				}

				/**
				 * <pre>
				 * 由扩展类型请与 .proto 维护者联系
				 * </pre>
				 * <p>
				 * <pre>
				 * 枚举类型定义
				 * </pre>
				 * <p>
				 * <pre>
				 * 1 => 用户列表 U 参数列表
				 * </pre>
				 * <p>
				 * <code>optional int32 NExpType = 1;</code>
				 */
				public int getNExpType() {
					return instance.getNExpType();
				}

				/**
				 * <pre>
				 * 由扩展类型请与 .proto 维护者联系
				 * </pre>
				 * <p>
				 * <pre>
				 * 枚举类型定义
				 * </pre>
				 * <p>
				 * <pre>
				 * 1 => 用户列表 U 参数列表
				 * </pre>
				 * <p>
				 * <code>optional int32 NExpType = 1;</code>
				 */
				public Builder setNExpType(int value) {
					copyOnWrite();
					instance.setNExpType(value);
					return this;
				}

				/**
				 * <pre>
				 * 由扩展类型请与 .proto 维护者联系
				 * </pre>
				 * <p>
				 * <pre>
				 * 枚举类型定义
				 * </pre>
				 * <p>
				 * <pre>
				 * 1 => 用户列表 U 参数列表
				 * </pre>
				 * <p>
				 * <code>optional int32 NExpType = 1;</code>
				 */
				public Builder clearNExpType() {
					copyOnWrite();
					instance.clearNExpType();
					return this;
				}

				/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public List<KeyValueItem> getItemListList() {
					return java.util.Collections.unmodifiableList(
							instance.getItemListList());
				}

				/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public int getItemListCount() {
					return instance.getItemListCount();
				}/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public KeyValueItem getItemList(int index) {
					return instance.getItemList(index);
				}
				/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public Builder setItemList(
						int index, KeyValueItem value) {
					copyOnWrite();
					instance.setItemList(index, value);
					return this;
				}
				/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public Builder setItemList(
						int index, KeyValueItem.Builder builderForValue) {
					copyOnWrite();
					instance.setItemList(index, builderForValue);
					return this;
				}
				/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public Builder addItemList(KeyValueItem value) {
					copyOnWrite();
					instance.addItemList(value);
					return this;
				}/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public Builder addItemList(
						int index, KeyValueItem value) {
					copyOnWrite();
					instance.addItemList(index, value);
					return this;
				}
				/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public Builder addItemList(
						KeyValueItem.Builder builderForValue) {
					copyOnWrite();
					instance.addItemList(builderForValue);
					return this;
				}
				/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public Builder addItemList(
						int index, KeyValueItem.Builder builderForValue) {
					copyOnWrite();
					instance.addItemList(index, builderForValue);
					return this;
				}
				/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public Builder addAllItemList(
						Iterable<? extends KeyValueItem> values) {
					copyOnWrite();
					instance.addAllItemList(values);
					return this;
				}
				/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public Builder clearItemList() {
					copyOnWrite();
					instance.clearItemList();
					return this;
				}
				/**
				 * <code>repeated .KeyValueItem itemList = 2;</code>
				 */
				public Builder removeItemList(int index) {
					copyOnWrite();
					instance.removeItemList(index);
					return this;
				}
			}

			@Override
			@SuppressWarnings({"unchecked", "fallthrough"})
			protected final Object dynamicMethod(
					MethodToInvoke method,
					Object arg0, Object arg1) {
				switch (method) {
					case PARSE_PARTIAL_FROM: {
						return new ParamItem((CodedInputStream) arg0, (ExtensionRegistryLite) arg1);
					}
					case NEW_INSTANCE: {
						return new ParamItem(Internal.EMPTY_CODED_INPUT_STREAM,
								ExtensionRegistryLite.getEmptyRegistry());
					}
					case IS_INITIALIZED: {
						// -1 means not yet checked, 0 means a required field is missing somewhere,
						// 1 means all present.
						byte isInitialized = memoizedIsInitialized;
						if (isInitialized == 1) {
							return DEFAULT_INSTANCE;
						}
						if (isInitialized == 0) {
							return null;
						}
						// arg0 tells whether the answer may be cached; when false the check runs
						// again next time.
						boolean shouldMemoize = ((Boolean) arg0).booleanValue();
						for (int i = 0; i < getItemListCount(); i++) {
							// ParamItem is only initialized if every KeyValueItem in itemList has
							// both of its required fields.
							if (!getItemList(i).isInitialized()) {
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
					case MAKE_IMMUTABLE: {
						itemList_.makeImmutable();
						return null;
					}
					case NEW_BUILDER: {
						return new Builder();
					}
					case MERGE_FROM: {
						if (arg0 != getDefaultInstance()) {
							ParamItem other = (ParamItem) arg0;
							if (other.hasNExpType()) {
								setNExpType(other.getNExpType());
							}
							if (!other.itemList_.isEmpty()) {
								if (itemList_.isEmpty()) {
									itemList_ = other.itemList_;
								} else {
									ensureItemListIsMutable();
									itemList_.addAll(other.itemList_);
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
						com.google.protobuf.Parser<ParamItem> parser = PARSER;
						if (parser == null) {
							synchronized (ParamItem.class) {
								parser = PARSER;
								if (parser == null) {
									parser =
											new GeneratedMessageLite.DefaultInstanceBasedParser
													<ParamItem>(
													DEFAULT_INSTANCE);
									PARSER = parser;
								}
							}
						}
						return parser;
					}
					default: {
						throw new UnsupportedOperationException();
					}
				}
			}


			private static final ParamItem DEFAULT_INSTANCE;

			static {
				DEFAULT_INSTANCE = new ParamItem(Internal.EMPTY_CODED_INPUT_STREAM,
						ExtensionRegistryLite.getEmptyRegistry());
			}

			public static ParamItem getDefaultInstance() {
				return DEFAULT_INSTANCE;
			}

			private static volatile com.google.protobuf.Parser<ParamItem> PARSER;

			public static com.google.protobuf.Parser<ParamItem> parser() {
				return DEFAULT_INSTANCE.getParserForType();
			}

			/**
			 * (byte) -1 = not computed, 0=false, 1=true
			 */
			private byte memoizedIsInitialized = -1;

			private ParamItem(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {

				boolean done = false;
				while (!done) {
					try {
						try {
							// Unlike SolidToLunar, RemindData and NotepadData, a failed tag read
							// here is not caught locally and ends the parse with an error.
							int tag = input.readTag();
							switch (tag) {
								case 0:
									done = true;
									break;
								case 8: {
									bitField0_ |= 0x00000001;
									nExpType_ = input.readInt32();
									break;
								}
								// Tag 18 is field 2 length-delimited: (2 << 3) | 2 = 18.
								case 18: {
									if (!itemList_.isModifiable()) {
										itemList_ = newProtobufList();
									}
									itemList_.add(
											input.readMessage(KeyValueItem.parser(), extensionRegistry));
									break;
								}
								default: {
									if (!parseUnknownField(tag, input)) {
										done = true;
									}
									break;
								}
							}
						} catch (InvalidProtocolBufferException e) {
							throw new RuntimeException(e.setUnfinishedMessage(this));
						} catch (java.io.IOException e) {
							throw new RuntimeException(
									new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
						}
					} catch (Throwable e) {
						if (itemList_.isModifiable()) {
							itemList_.makeImmutable();
						}
						doneParsing();
						throw e;
					}
				}
				if (itemList_.isModifiable()) {
					itemList_.makeImmutable();
				}
				doneParsing();
			}
		}

		public static final int PARAMS_FIELD_NUMBER = 1;
		private Internal.ProtobufList<ParamItem> params_ = emptyProtobufList();

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		public List<ParamItem> getParamsList() {
			return params_;
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		public List<? extends ParamItemOrBuilder>
		getParamsOrBuilderList() {
			return params_;
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		public int getParamsCount() {
			return params_.size();
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		public ParamItem getParams(int index) {
			return params_.get(index);
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		public ParamItemOrBuilder getParamsOrBuilder(
				int index) {
			return params_.get(index);
		}

		private void ensureParamsIsMutable() {
			if (!params_.isModifiable()) {
				params_ =
						newProtobufList(params_);
			}
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		private void setParams(
				int index, ParamItem value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureParamsIsMutable();
			params_.set(index, value);
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		private void setParams(
				int index, ParamItem.Builder builderForValue) {
			ensureParamsIsMutable();
			params_.set(index, builderForValue.build());
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		private void addParams(ParamItem value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureParamsIsMutable();
			params_.add(value);
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		private void addParams(
				int index, ParamItem value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureParamsIsMutable();
			params_.add(index, value);
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		private void addParams(
				ParamItem.Builder builderForValue) {
			ensureParamsIsMutable();
			params_.add(builderForValue.build());
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		private void addParams(
				int index, ParamItem.Builder builderForValue) {
			ensureParamsIsMutable();
			params_.add(index, builderForValue.build());
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		private void addAllParams(
				Iterable<? extends ParamItem> values) {
			ensureParamsIsMutable();
			AbstractMessageLite.addAll(
					values, params_);
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		private void clearParams() {
			params_ = emptyProtobufList();
		}

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		private void removeParams(int index) {
			ensureParamsIsMutable();
			params_.remove(index);
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			for (int i = 0; i < params_.size(); i++) {
				output.writeMessage(1, params_.get(i));
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			for (int i = 0; i < params_.size(); i++) {
				size += CodedOutputStream
						.computeMessageSize(1, params_.get(i));
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static ExtendParam parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static ExtendParam parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static ExtendParam parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static ExtendParam parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static ExtendParam parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static ExtendParam parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static ExtendParam parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input);
		}

		public static ExtendParam parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input, extensionRegistry);
		}

		public static ExtendParam parseFrom(
				CodedInputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static ExtendParam parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(ExtendParam prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Protobuf type {@code ExtendParam}
		 */
		public static final class Builder extends
				GeneratedMessageLite.Builder<
						ExtendParam, Builder>
				implements
				ExtendParamOrBuilder {
			// Construct using com.nornenix.lifecalendar.model.UserData.ExtendParam.newBuilder()
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public List<ParamItem> getParamsList() {
				return java.util.Collections.unmodifiableList(
						instance.getParamsList());
			}

			/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public int getParamsCount() {
				return instance.getParamsCount();
			}/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public ParamItem getParams(int index) {
				return instance.getParams(index);
			}
			/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public Builder setParams(
					int index, ParamItem value) {
				copyOnWrite();
				instance.setParams(index, value);
				return this;
			}
			/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public Builder setParams(
					int index, ParamItem.Builder builderForValue) {
				copyOnWrite();
				instance.setParams(index, builderForValue);
				return this;
			}
			/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public Builder addParams(ParamItem value) {
				copyOnWrite();
				instance.addParams(value);
				return this;
			}/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public Builder addParams(
					int index, ParamItem value) {
				copyOnWrite();
				instance.addParams(index, value);
				return this;
			}
			/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public Builder addParams(
					ParamItem.Builder builderForValue) {
				copyOnWrite();
				instance.addParams(builderForValue);
				return this;
			}
			/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public Builder addParams(
					int index, ParamItem.Builder builderForValue) {
				copyOnWrite();
				instance.addParams(index, builderForValue);
				return this;
			}
			/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public Builder addAllParams(
					Iterable<? extends ParamItem> values) {
				copyOnWrite();
				instance.addAllParams(values);
				return this;
			}
			/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public Builder clearParams() {
				copyOnWrite();
				instance.clearParams();
				return this;
			}
			/**
			 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
			 */
			public Builder removeParams(int index) {
				copyOnWrite();
				instance.removeParams(index);
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case PARSE_PARTIAL_FROM: {
					return new ExtendParam((CodedInputStream) arg0, (ExtensionRegistryLite) arg1);
				}
				case NEW_INSTANCE: {
					return new ExtendParam(Internal.EMPTY_CODED_INPUT_STREAM,
							ExtensionRegistryLite.getEmptyRegistry());
				}
				case IS_INITIALIZED: {
					byte isInitialized = memoizedIsInitialized;
					if (isInitialized == 1) {
						return DEFAULT_INSTANCE;
					}
					if (isInitialized == 0) {
						return null;
					}
					boolean shouldMemoize = ((Boolean) arg0).booleanValue();
					// ExtendParam is initialized only when every ParamItem, and through them every
					// KeyValueItem, has its required fields.
					for (int i = 0; i < getParamsCount(); i++) {
						if (!getParams(i).isInitialized()) {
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
				case MAKE_IMMUTABLE: {
					params_.makeImmutable();
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case MERGE_FROM: {
					if (arg0 != getDefaultInstance()) {
						ExtendParam other = (ExtendParam) arg0;
						if (!other.params_.isEmpty()) {
							if (params_.isEmpty()) {
								params_ = other.params_;
							} else {
								ensureParamsIsMutable();
								params_.addAll(other.params_);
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
					com.google.protobuf.Parser<ExtendParam> parser = PARSER;
					if (parser == null) {
						synchronized (ExtendParam.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser
												<ExtendParam>(
												DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
				default: {
					throw new UnsupportedOperationException();
				}
			}
		}


		private static final ExtendParam DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new ExtendParam(Internal.EMPTY_CODED_INPUT_STREAM,
					ExtensionRegistryLite.getEmptyRegistry());
		}

		public static ExtendParam getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<ExtendParam> PARSER;

		public static com.google.protobuf.Parser<ExtendParam> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		/**
		 * (byte) -1 = not computed, 0=false, 1=true
		 */
		private byte memoizedIsInitialized = -1;

		private ExtendParam(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {

			boolean done = false;
			while (!done) {
				try {
					try {
						int tag = input.readTag();
						switch (tag) {
							case 0:
								done = true;
								break;
							// Tag 10 is field 1 length-delimited: (1 << 3) | 2 = 10.
							case 10: {
								if (!params_.isModifiable()) {
									params_ = newProtobufList();
								}
								params_.add(
										input.readMessage(ParamItem.parser(), extensionRegistry));
								break;
							}
							default: {
								if (!parseUnknownField(tag, input)) {
									done = true;
								}
								break;
							}
						}
					} catch (InvalidProtocolBufferException e) {
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				} catch (Throwable e) {
					if (params_.isModifiable()) {
						params_.makeImmutable();
					}
					doneParsing();
					throw e;
				}
			}
			if (params_.isModifiable()) {
				params_.makeImmutable();
			}
			doneParsing();
		}
	}

	public interface ExtendParamOrBuilder extends
			MessageLiteOrBuilder {

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		List<ExtendParam.ParamItem>
		getParamsList();

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		int getParamsCount();

		/**
		 * <code>repeated .ExtendParam.ParamItem params = 1;</code>
		 */
		ExtendParam.ParamItem getParams(int index);

	}

	/**
	 * Protobuf type {@code NotepadData}
	 */
	public static final class NotepadData
			extends GeneratedMessageLite<NotepadData, NotepadData.Builder>
			implements NotepadDataOrBuilder {
		private static final long serialVersionUID = 0L;

		private int bitField0_;

		public static final int NCATEGORYID_FIELD_NUMBER = 1;
		/**
		 * Holds 2, so an unset or cleared category reads as 2.
		 */
		private int nCategoryId_ = 2;

		/**
		 * <pre>
		 * 2新记事
		 * </pre>
		 * <p>
		 * <code>optional int32 NCategoryId = 1 [default = 2];</code>
		 */
		public boolean hasNCategoryId() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * <pre>
		 * 2新记事
		 * </pre>
		 * <p>
		 * <code>optional int32 NCategoryId = 1 [default = 2];</code>
		 */
		public int getNCategoryId() {
			return nCategoryId_;
		}

		/**
		 * <pre>
		 * 2新记事
		 * </pre>
		 * <p>
		 * <code>optional int32 NCategoryId = 1 [default = 2];</code>
		 */
		private void setNCategoryId(int value) {
			bitField0_ |= 0x00000001;
			nCategoryId_ = value;
		}

		/**
		 * <pre>
		 * 2新记事
		 * </pre>
		 * <p>
		 * <code>optional int32 NCategoryId = 1 [default = 2];</code>
		 */
		private void clearNCategoryId() {
			bitField0_ = (bitField0_ & ~0x00000001);
			// Reset to the declared default of 2, not to 0.
			nCategoryId_ = 2;
		}

		public static final int NCREATEDATE_FIELD_NUMBER = 2;
		private int nCreateDate_;

		/**
		 * <code>optional int32 NCreateDate = 2;</code>
		 */
		public boolean hasNCreateDate() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * <code>optional int32 NCreateDate = 2;</code>
		 */
		public int getNCreateDate() {
			return nCreateDate_;
		}

		/**
		 * <code>optional int32 NCreateDate = 2;</code>
		 */
		private void setNCreateDate(int value) {
			bitField0_ |= 0x00000002;
			nCreateDate_ = value;
		}

		/**
		 * <code>optional int32 NCreateDate = 2;</code>
		 */
		private void clearNCreateDate() {
			bitField0_ = (bitField0_ & ~0x00000002);
			nCreateDate_ = 0;
		}

		public static final int NCREATETIME_FIELD_NUMBER = 3;
		private int nCreateTime_;

		/**
		 * <code>optional int32 NCreateTime = 3;</code>
		 */
		public boolean hasNCreateTime() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		/**
		 * <code>optional int32 NCreateTime = 3;</code>
		 */
		public int getNCreateTime() {
			return nCreateTime_;
		}

		/**
		 * <code>optional int32 NCreateTime = 3;</code>
		 */
		private void setNCreateTime(int value) {
			bitField0_ |= 0x00000004;
			nCreateTime_ = value;
		}

		/**
		 * <code>optional int32 NCreateTime = 3;</code>
		 */
		private void clearNCreateTime() {
			bitField0_ = (bitField0_ & ~0x00000004);
			nCreateTime_ = 0;
		}

		public static final int NMODIFYDATE_FIELD_NUMBER = 4;
		private int nModifyDate_;

		/**
		 * <code>optional int32 NModifyDate = 4;</code>
		 */
		public boolean hasNModifyDate() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		/**
		 * <code>optional int32 NModifyDate = 4;</code>
		 */
		public int getNModifyDate() {
			return nModifyDate_;
		}

		/**
		 * <code>optional int32 NModifyDate = 4;</code>
		 */
		private void setNModifyDate(int value) {
			bitField0_ |= 0x00000008;
			nModifyDate_ = value;
		}

		/**
		 * <code>optional int32 NModifyDate = 4;</code>
		 */
		private void clearNModifyDate() {
			bitField0_ = (bitField0_ & ~0x00000008);
			nModifyDate_ = 0;
		}

		public static final int NMODIFYTIME_FIELD_NUMBER = 5;
		private int nModifyTime_;

		/**
		 * <code>optional int32 NModifyTime = 5;</code>
		 */
		public boolean hasNModifyTime() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		/**
		 * <code>optional int32 NModifyTime = 5;</code>
		 */
		public int getNModifyTime() {
			return nModifyTime_;
		}

		/**
		 * <code>optional int32 NModifyTime = 5;</code>
		 */
		private void setNModifyTime(int value) {
			bitField0_ |= 0x00000010;
			nModifyTime_ = value;
		}

		/**
		 * <code>optional int32 NModifyTime = 5;</code>
		 */
		private void clearNModifyTime() {
			bitField0_ = (bitField0_ & ~0x00000010);
			nModifyTime_ = 0;
		}

		public static final int NEVENTDATE_FIELD_NUMBER = 6;
		private int nEventDate_;

		/**
		 * <pre>
		 * 记事时间
		 * </pre>
		 * <p>
		 * <code>optional int32 NEventDate = 6;</code>
		 */
		public boolean hasNEventDate() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		/**
		 * <pre>
		 * 记事时间
		 * </pre>
		 * <p>
		 * <code>optional int32 NEventDate = 6;</code>
		 */
		public int getNEventDate() {
			return nEventDate_;
		}

		/**
		 * <pre>
		 * 记事时间
		 * </pre>
		 * <p>
		 * <code>optional int32 NEventDate = 6;</code>
		 */
		private void setNEventDate(int value) {
			bitField0_ |= 0x00000020;
			nEventDate_ = value;
		}

		/**
		 * <pre>
		 * 记事时间
		 * </pre>
		 * <p>
		 * <code>optional int32 NEventDate = 6;</code>
		 */
		private void clearNEventDate() {
			bitField0_ = (bitField0_ & ~0x00000020);
			nEventDate_ = 0;
		}

		public static final int NPASSWORDTYPE_FIELD_NUMBER = 7;
		private int nPasswordType_;

		/**
		 * <pre>
		 * 隐私记事 0正常 ，1隐私
		 * </pre>
		 * <p>
		 * <code>optional int32 NPasswordType = 7;</code>
		 */
		public boolean hasNPasswordType() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}

		/**
		 * <pre>
		 * 隐私记事 0正常 ，1隐私
		 * </pre>
		 * <p>
		 * <code>optional int32 NPasswordType = 7;</code>
		 */
		public int getNPasswordType() {
			return nPasswordType_;
		}

		/**
		 * <pre>
		 * 隐私记事 0正常 ，1隐私
		 * </pre>
		 * <p>
		 * <code>optional int32 NPasswordType = 7;</code>
		 */
		private void setNPasswordType(int value) {
			bitField0_ |= 0x00000040;
			nPasswordType_ = value;
		}

		/**
		 * <pre>
		 * 隐私记事 0正常 ，1隐私
		 * </pre>
		 * <p>
		 * <code>optional int32 NPasswordType = 7;</code>
		 */
		private void clearNPasswordType() {
			bitField0_ = (bitField0_ & ~0x00000040);
			nPasswordType_ = 0;
		}

		public static final int STRTITLE_FIELD_NUMBER = 8;
		private String strTitle_ = "";

		/**
		 * <pre>
		 * 标题
		 * </pre>
		 * <p>
		 * <code>optional string strTitle = 8;</code>
		 */
		public boolean hasStrTitle() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}

		/**
		 * <pre>
		 * 标题
		 * </pre>
		 * <p>
		 * <code>optional string strTitle = 8;</code>
		 */
		public String getStrTitle() {
			return strTitle_;
		}

		/**
		 * <pre>
		 * 标题
		 * </pre>
		 * <p>
		 * <code>optional string strTitle = 8;</code>
		 */
		public ByteString
		getStrTitleBytes() {
			// Encodes the string to UTF-8 anew on every call; callers that need the bytes twice
			// should keep the result.
			return ByteString.copyFromUtf8(strTitle_);
		}

		/**
		 * <pre>
		 * 标题
		 * </pre>
		 * <p>
		 * <code>optional string strTitle = 8;</code>
		 */
		private void setStrTitle(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000080;
			strTitle_ = value;
		}

		/**
		 * <pre>
		 * 标题
		 * </pre>
		 * <p>
		 * <code>optional string strTitle = 8;</code>
		 */
		private void clearStrTitle() {
			bitField0_ = (bitField0_ & ~0x00000080);
			// Takes the empty string from the default instance so a cleared title equals the
			// default.
			strTitle_ = getDefaultInstance().getStrTitle();
		}

		/**
		 * <pre>
		 * 标题
		 * </pre>
		 * <p>
		 * <code>optional string strTitle = 8;</code>
		 */
		private void setStrTitleBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000080;
			// The bytes are decoded as UTF-8; invalid sequences are replaced, not rejected.
			strTitle_ = value.toStringUtf8();
		}

		public static final int STRCONTEXT_FIELD_NUMBER = 9;
		private String strContext_ = "";

		/**
		 * <pre>
		 * 内容
		 * </pre>
		 * <p>
		 * <code>optional string strContext = 9;</code>
		 */
		public boolean hasStrContext() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}

		/**
		 * <pre>
		 * 内容
		 * </pre>
		 * <p>
		 * <code>optional string strContext = 9;</code>
		 */
		public String getStrContext() {
			return strContext_;
		}

		/**
		 * <pre>
		 * 内容
		 * </pre>
		 * <p>
		 * <code>optional string strContext = 9;</code>
		 */
		public ByteString
		getStrContextBytes() {
			return ByteString.copyFromUtf8(strContext_);
		}

		/**
		 * <pre>
		 * 内容
		 * </pre>
		 * <p>
		 * <code>optional string strContext = 9;</code>
		 */
		private void setStrContext(
				String value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000100;
			strContext_ = value;
		}

		/**
		 * <pre>
		 * 内容
		 * </pre>
		 * <p>
		 * <code>optional string strContext = 9;</code>
		 */
		private void clearStrContext() {
			bitField0_ = (bitField0_ & ~0x00000100);
			strContext_ = getDefaultInstance().getStrContext();
		}

		/**
		 * <pre>
		 * 内容
		 * </pre>
		 * <p>
		 * <code>optional string strContext = 9;</code>
		 */
		private void setStrContextBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000100;
			strContext_ = value.toStringUtf8();
		}

		public static final int STRREMINDDATA_FIELD_NUMBER = 10;
		/**
		 * Raw bytes; this message does not parse them, callers decode them as needed.
		 */
		private ByteString strRemindData_ = ByteString.EMPTY;

		/**
		 * <pre>
		 * RemindData
		 * </pre>
		 * <p>
		 * <code>optional bytes strRemindData = 10;</code>
		 */
		public boolean hasStrRemindData() {
			return ((bitField0_ & 0x00000200) == 0x00000200);
		}

		/**
		 * <pre>
		 * RemindData
		 * </pre>
		 * <p>
		 * <code>optional bytes strRemindData = 10;</code>
		 */
		public ByteString getStrRemindData() {
			return strRemindData_;
		}

		/**
		 * <pre>
		 * RemindData
		 * </pre>
		 * <p>
		 * <code>optional bytes strRemindData = 10;</code>
		 */
		private void setStrRemindData(ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000200;
			strRemindData_ = value;
		}

		/**
		 * <pre>
		 * RemindData
		 * </pre>
		 * <p>
		 * <code>optional bytes strRemindData = 10;</code>
		 */
		private void clearStrRemindData() {
			bitField0_ = (bitField0_ & ~0x00000200);
			strRemindData_ = getDefaultInstance().getStrRemindData();
		}

		public static final int STREXPPARAM_FIELD_NUMBER = 11;
		private ByteString strexpParam_ = ByteString.EMPTY;

		/**
		 * <pre>
		 * 扩展数据
		 * </pre>
		 * <p>
		 * <code>optional bytes strexpParam = 11;</code>
		 */
		public boolean hasStrexpParam() {
			return ((bitField0_ & 0x00000400) == 0x00000400);
		}

		/**
		 * <pre>
		 * 扩展数据
		 * </pre>
		 * <p>
		 * <code>optional bytes strexpParam = 11;</code>
		 */
		public ByteString getStrexpParam() {
			return strexpParam_;
		}

		/**
		 * <pre>
		 * 扩展数据
		 * </pre>
		 * <p>
		 * <code>optional bytes strexpParam = 11;</code>
		 */
		private void setStrexpParam(ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000400;
			strexpParam_ = value;
		}

		/**
		 * <pre>
		 * 扩展数据
		 * </pre>
		 * <p>
		 * <code>optional bytes strexpParam = 11;</code>
		 */
		private void clearStrexpParam() {
			bitField0_ = (bitField0_ & ~0x00000400);
			strexpParam_ = getDefaultInstance().getStrexpParam();
		}

		public static final int NEVENTSLDATE_FIELD_NUMBER = 12;
		private SolidToLunar nEventSLDate_;

		/**
		 * <pre>
		 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
		 * </pre>
		 * <p>
		 * <pre>
		 * 以后可以加类别id 在strexpParam
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
		 */
		public boolean hasNEventSLDate() {
			return ((bitField0_ & 0x00000800) == 0x00000800);
		}

		/**
		 * <pre>
		 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
		 * </pre>
		 * <p>
		 * <pre>
		 * 以后可以加类别id 在strexpParam
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
		 */
		public SolidToLunar getNEventSLDate() {
			return nEventSLDate_ == null ?
					SolidToLunar.getDefaultInstance() : nEventSLDate_;
		}

		/**
		 * <pre>
		 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
		 * </pre>
		 * <p>
		 * <pre>
		 * 以后可以加类别id 在strexpParam
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
		 */
		private void setNEventSLDate(SolidToLunar value) {
			if (value == null) {
				throw new NullPointerException();
			}
			nEventSLDate_ = value;
			bitField0_ |= 0x00000800;
		}

		/**
		 * <pre>
		 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
		 * </pre>
		 * <p>
		 * <pre>
		 * 以后可以加类别id 在strexpParam
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
		 */
		private void setNEventSLDate(SolidToLunar.Builder builderForValue) {
			nEventSLDate_ = builderForValue.build();
			bitField0_ |= 0x00000800;
		}

		/**
		 * <pre>
		 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
		 * </pre>
		 * <p>
		 * <pre>
		 * 以后可以加类别id 在strexpParam
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
		 */
		private void mergeNEventSLDate(SolidToLunar value) {
			if (nEventSLDate_ != null &&
					nEventSLDate_ != SolidToLunar.getDefaultInstance()) {
				nEventSLDate_ =
						SolidToLunar.newBuilder(nEventSLDate_).mergeFrom(value).buildPartial();
			} else {
				nEventSLDate_ = value;
			}
			bitField0_ |= 0x00000800;
		}

		/**
		 * <pre>
		 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
		 * </pre>
		 * <p>
		 * <pre>
		 * 以后可以加类别id 在strexpParam
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
		 */
		private void clearNEventSLDate() {
			nEventSLDate_ = null;
			bitField0_ = (bitField0_ & ~0x00000800);
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeInt32(1, nCategoryId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeInt32(2, nCreateDate_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeInt32(3, nCreateTime_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeInt32(4, nModifyDate_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeInt32(5, nModifyTime_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeInt32(6, nEventDate_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeInt32(7, nPasswordType_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeString(8, getStrTitle());
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeString(9, getStrContext());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeBytes(10, strRemindData_);
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				output.writeBytes(11, strexpParam_);
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				output.writeMessage(12, getNEventSLDate());
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeInt32Size(1, nCategoryId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeInt32Size(2, nCreateDate_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
						.computeInt32Size(3, nCreateTime_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream
						.computeInt32Size(4, nModifyDate_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream
						.computeInt32Size(5, nModifyTime_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream
						.computeInt32Size(6, nEventDate_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream
						.computeInt32Size(7, nPasswordType_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += CodedOutputStream
						.computeStringSize(8, getStrTitle());
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += CodedOutputStream
						.computeStringSize(9, getStrContext());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += CodedOutputStream
						.computeBytesSize(10, strRemindData_);
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				size += CodedOutputStream
						.computeBytesSize(11, strexpParam_);
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				size += CodedOutputStream
						.computeMessageSize(12, getNEventSLDate());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static NotepadData parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static NotepadData parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static NotepadData parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static NotepadData parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static NotepadData parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static NotepadData parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static NotepadData parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input);
		}

		public static NotepadData parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input, extensionRegistry);
		}

		public static NotepadData parseFrom(
				CodedInputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static NotepadData parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(NotepadData prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Protobuf type {@code NotepadData}
		 */
		public static final class Builder extends
				GeneratedMessageLite.Builder<
						NotepadData, Builder>
				implements
				NotepadDataOrBuilder {
			// Construct using com.nornenix.lifecalendar.model.UserData.NotepadData.newBuilder()
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <pre>
			 * 2新记事
			 * </pre>
			 * <p>
			 * <code>optional int32 NCategoryId = 1 [default = 2];</code>
			 */
			public boolean hasNCategoryId() {
				return instance.hasNCategoryId();
			}

			/**
			 * <pre>
			 * 2新记事
			 * </pre>
			 * <p>
			 * <code>optional int32 NCategoryId = 1 [default = 2];</code>
			 */
			public int getNCategoryId() {
				return instance.getNCategoryId();
			}

			/**
			 * <pre>
			 * 2新记事
			 * </pre>
			 * <p>
			 * <code>optional int32 NCategoryId = 1 [default = 2];</code>
			 */
			public Builder setNCategoryId(int value) {
				copyOnWrite();
				instance.setNCategoryId(value);
				return this;
			}

			/**
			 * <pre>
			 * 2新记事
			 * </pre>
			 * <p>
			 * <code>optional int32 NCategoryId = 1 [default = 2];</code>
			 */
			public Builder clearNCategoryId() {
				copyOnWrite();
				instance.clearNCategoryId();
				return this;
			}

			/**
			 * <code>optional int32 NCreateDate = 2;</code>
			 */
			public boolean hasNCreateDate() {
				return instance.hasNCreateDate();
			}

			/**
			 * <code>optional int32 NCreateDate = 2;</code>
			 */
			public int getNCreateDate() {
				return instance.getNCreateDate();
			}

			/**
			 * <code>optional int32 NCreateDate = 2;</code>
			 */
			public Builder setNCreateDate(int value) {
				copyOnWrite();
				instance.setNCreateDate(value);
				return this;
			}

			/**
			 * <code>optional int32 NCreateDate = 2;</code>
			 */
			public Builder clearNCreateDate() {
				copyOnWrite();
				instance.clearNCreateDate();
				return this;
			}

			/**
			 * <code>optional int32 NCreateTime = 3;</code>
			 */
			public boolean hasNCreateTime() {
				return instance.hasNCreateTime();
			}

			/**
			 * <code>optional int32 NCreateTime = 3;</code>
			 */
			public int getNCreateTime() {
				return instance.getNCreateTime();
			}

			/**
			 * <code>optional int32 NCreateTime = 3;</code>
			 */
			public Builder setNCreateTime(int value) {
				copyOnWrite();
				instance.setNCreateTime(value);
				return this;
			}

			/**
			 * <code>optional int32 NCreateTime = 3;</code>
			 */
			public Builder clearNCreateTime() {
				copyOnWrite();
				instance.clearNCreateTime();
				return this;
			}

			/**
			 * <code>optional int32 NModifyDate = 4;</code>
			 */
			public boolean hasNModifyDate() {
				return instance.hasNModifyDate();
			}

			/**
			 * <code>optional int32 NModifyDate = 4;</code>
			 */
			public int getNModifyDate() {
				return instance.getNModifyDate();
			}

			/**
			 * <code>optional int32 NModifyDate = 4;</code>
			 */
			public Builder setNModifyDate(int value) {
				copyOnWrite();
				instance.setNModifyDate(value);
				return this;
			}

			/**
			 * <code>optional int32 NModifyDate = 4;</code>
			 */
			public Builder clearNModifyDate() {
				copyOnWrite();
				instance.clearNModifyDate();
				return this;
			}

			/**
			 * <code>optional int32 NModifyTime = 5;</code>
			 */
			public boolean hasNModifyTime() {
				return instance.hasNModifyTime();
			}

			/**
			 * <code>optional int32 NModifyTime = 5;</code>
			 */
			public int getNModifyTime() {
				return instance.getNModifyTime();
			}

			/**
			 * <code>optional int32 NModifyTime = 5;</code>
			 */
			public Builder setNModifyTime(int value) {
				copyOnWrite();
				instance.setNModifyTime(value);
				return this;
			}

			/**
			 * <code>optional int32 NModifyTime = 5;</code>
			 */
			public Builder clearNModifyTime() {
				copyOnWrite();
				instance.clearNModifyTime();
				return this;
			}

			/**
			 * <pre>
			 * 记事时间
			 * </pre>
			 * <p>
			 * <code>optional int32 NEventDate = 6;</code>
			 */
			public boolean hasNEventDate() {
				return instance.hasNEventDate();
			}

			/**
			 * <pre>
			 * 记事时间
			 * </pre>
			 * <p>
			 * <code>optional int32 NEventDate = 6;</code>
			 */
			public int getNEventDate() {
				return instance.getNEventDate();
			}

			/**
			 * <pre>
			 * 记事时间
			 * </pre>
			 * <p>
			 * <code>optional int32 NEventDate = 6;</code>
			 */
			public Builder setNEventDate(int value) {
				copyOnWrite();
				instance.setNEventDate(value);
				return this;
			}

			/**
			 * <pre>
			 * 记事时间
			 * </pre>
			 * <p>
			 * <code>optional int32 NEventDate = 6;</code>
			 */
			public Builder clearNEventDate() {
				copyOnWrite();
				instance.clearNEventDate();
				return this;
			}

			/**
			 * <pre>
			 * 隐私记事 0正常 ，1隐私
			 * </pre>
			 * <p>
			 * <code>optional int32 NPasswordType = 7;</code>
			 */
			public boolean hasNPasswordType() {
				return instance.hasNPasswordType();
			}

			/**
			 * <pre>
			 * 隐私记事 0正常 ，1隐私
			 * </pre>
			 * <p>
			 * <code>optional int32 NPasswordType = 7;</code>
			 */
			public int getNPasswordType() {
				return instance.getNPasswordType();
			}

			/**
			 * <pre>
			 * 隐私记事 0正常 ，1隐私
			 * </pre>
			 * <p>
			 * <code>optional int32 NPasswordType = 7;</code>
			 */
			public Builder setNPasswordType(int value) {
				copyOnWrite();
				instance.setNPasswordType(value);
				return this;
			}

			/**
			 * <pre>
			 * 隐私记事 0正常 ，1隐私
			 * </pre>
			 * <p>
			 * <code>optional int32 NPasswordType = 7;</code>
			 */
			public Builder clearNPasswordType() {
				copyOnWrite();
				instance.clearNPasswordType();
				return this;
			}

			/**
			 * <pre>
			 * 标题
			 * </pre>
			 * <p>
			 * <code>optional string strTitle = 8;</code>
			 */
			public boolean hasStrTitle() {
				return instance.hasStrTitle();
			}

			/**
			 * <pre>
			 * 标题
			 * </pre>
			 * <p>
			 * <code>optional string strTitle = 8;</code>
			 */
			public String getStrTitle() {
				return instance.getStrTitle();
			}

			/**
			 * <pre>
			 * 标题
			 * </pre>
			 * <p>
			 * <code>optional string strTitle = 8;</code>
			 */
			public ByteString
			getStrTitleBytes() {
				return instance.getStrTitleBytes();
			}

			/**
			 * <pre>
			 * 标题
			 * </pre>
			 * <p>
			 * <code>optional string strTitle = 8;</code>
			 */
			public Builder setStrTitle(
					String value) {
				copyOnWrite();
				instance.setStrTitle(value);
				return this;
			}

			/**
			 * <pre>
			 * 标题
			 * </pre>
			 * <p>
			 * <code>optional string strTitle = 8;</code>
			 */
			public Builder clearStrTitle() {
				copyOnWrite();
				instance.clearStrTitle();
				return this;
			}

			/**
			 * <pre>
			 * 标题
			 * </pre>
			 * <p>
			 * <code>optional string strTitle = 8;</code>
			 */
			public Builder setStrTitleBytes(
					ByteString value) {
				copyOnWrite();
				instance.setStrTitleBytes(value);
				return this;
			}

			/**
			 * <pre>
			 * 内容
			 * </pre>
			 * <p>
			 * <code>optional string strContext = 9;</code>
			 */
			public boolean hasStrContext() {
				return instance.hasStrContext();
			}

			/**
			 * <pre>
			 * 内容
			 * </pre>
			 * <p>
			 * <code>optional string strContext = 9;</code>
			 */
			public String getStrContext() {
				return instance.getStrContext();
			}

			/**
			 * <pre>
			 * 内容
			 * </pre>
			 * <p>
			 * <code>optional string strContext = 9;</code>
			 */
			public ByteString
			getStrContextBytes() {
				return instance.getStrContextBytes();
			}

			/**
			 * <pre>
			 * 内容
			 * </pre>
			 * <p>
			 * <code>optional string strContext = 9;</code>
			 */
			public Builder setStrContext(
					String value) {
				copyOnWrite();
				instance.setStrContext(value);
				return this;
			}

			/**
			 * <pre>
			 * 内容
			 * </pre>
			 * <p>
			 * <code>optional string strContext = 9;</code>
			 */
			public Builder clearStrContext() {
				copyOnWrite();
				instance.clearStrContext();
				return this;
			}

			/**
			 * <pre>
			 * 内容
			 * </pre>
			 * <p>
			 * <code>optional string strContext = 9;</code>
			 */
			public Builder setStrContextBytes(
					ByteString value) {
				copyOnWrite();
				instance.setStrContextBytes(value);
				return this;
			}

			/**
			 * <pre>
			 * RemindData
			 * </pre>
			 * <p>
			 * <code>optional bytes strRemindData = 10;</code>
			 */
			public boolean hasStrRemindData() {
				return instance.hasStrRemindData();
			}

			/**
			 * <pre>
			 * RemindData
			 * </pre>
			 * <p>
			 * <code>optional bytes strRemindData = 10;</code>
			 */
			public ByteString getStrRemindData() {
				return instance.getStrRemindData();
			}

			/**
			 * <pre>
			 * RemindData
			 * </pre>
			 * <p>
			 * <code>optional bytes strRemindData = 10;</code>
			 */
			public Builder setStrRemindData(ByteString value) {
				copyOnWrite();
				instance.setStrRemindData(value);
				return this;
			}

			/**
			 * <pre>
			 * RemindData
			 * </pre>
			 * <p>
			 * <code>optional bytes strRemindData = 10;</code>
			 */
			public Builder clearStrRemindData() {
				copyOnWrite();
				instance.clearStrRemindData();
				return this;
			}

			/**
			 * <pre>
			 * 扩展数据
			 * </pre>
			 * <p>
			 * <code>optional bytes strexpParam = 11;</code>
			 */
			public boolean hasStrexpParam() {
				return instance.hasStrexpParam();
			}

			/**
			 * <pre>
			 * 扩展数据
			 * </pre>
			 * <p>
			 * <code>optional bytes strexpParam = 11;</code>
			 */
			public ByteString getStrexpParam() {
				return instance.getStrexpParam();
			}

			/**
			 * <pre>
			 * 扩展数据
			 * </pre>
			 * <p>
			 * <code>optional bytes strexpParam = 11;</code>
			 */
			public Builder setStrexpParam(ByteString value) {
				copyOnWrite();
				instance.setStrexpParam(value);
				return this;
			}

			/**
			 * <pre>
			 * 扩展数据
			 * </pre>
			 * <p>
			 * <code>optional bytes strexpParam = 11;</code>
			 */
			public Builder clearStrexpParam() {
				copyOnWrite();
				instance.clearStrexpParam();
				return this;
			}

			/**
			 * <pre>
			 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
			 * </pre>
			 * <p>
			 * <pre>
			 * 以后可以加类别id 在strexpParam
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
			 */
			public boolean hasNEventSLDate() {
				return instance.hasNEventSLDate();
			}

			/**
			 * <pre>
			 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
			 * </pre>
			 * <p>
			 * <pre>
			 * 以后可以加类别id 在strexpParam
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
			 */
			public SolidToLunar getNEventSLDate() {
				return instance.getNEventSLDate();
			}

			/**
			 * <pre>
			 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
			 * </pre>
			 * <p>
			 * <pre>
			 * 以后可以加类别id 在strexpParam
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
			 */
			public Builder setNEventSLDate(SolidToLunar value) {
				copyOnWrite();
				instance.setNEventSLDate(value);
				return this;
			}

			/**
			 * <pre>
			 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
			 * </pre>
			 * <p>
			 * <pre>
			 * 以后可以加类别id 在strexpParam
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
			 */
			public Builder setNEventSLDate(
					SolidToLunar.Builder builderForValue) {
				copyOnWrite();
				instance.setNEventSLDate(builderForValue);
				return this;
			}

			/**
			 * <pre>
			 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
			 * </pre>
			 * <p>
			 * <pre>
			 * 以后可以加类别id 在strexpParam
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
			 */
			public Builder mergeNEventSLDate(SolidToLunar value) {
				copyOnWrite();
				instance.mergeNEventSLDate(value);
				return this;
			}

			/**
			 * <pre>
			 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
			 * </pre>
			 * <p>
			 * <pre>
			 * 以后可以加类别id 在strexpParam
			 * </pre>
			 * <p>
			 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
			 */
			public Builder clearNEventSLDate() {
				copyOnWrite();
				instance.clearNEventSLDate();
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case PARSE_PARTIAL_FROM: {
					return new NotepadData((CodedInputStream) arg0, (ExtensionRegistryLite) arg1);
				}
				case NEW_INSTANCE: {
					return new NotepadData(Internal.EMPTY_CODED_INPUT_STREAM,
							ExtensionRegistryLite.getEmptyRegistry());
				}
				case IS_INITIALIZED: {
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE: {
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case MERGE_FROM: {
					if (arg0 != getDefaultInstance()) {
						NotepadData other = (NotepadData) arg0;
						if (other.hasNCategoryId()) {
							setNCategoryId(other.getNCategoryId());
						}
						if (other.hasNCreateDate()) {
							setNCreateDate(other.getNCreateDate());
						}
						if (other.hasNCreateTime()) {
							setNCreateTime(other.getNCreateTime());
						}
						if (other.hasNModifyDate()) {
							setNModifyDate(other.getNModifyDate());
						}
						if (other.hasNModifyTime()) {
							setNModifyTime(other.getNModifyTime());
						}
						if (other.hasNEventDate()) {
							setNEventDate(other.getNEventDate());
						}
						if (other.hasNPasswordType()) {
							setNPasswordType(other.getNPasswordType());
						}
						if (other.hasStrTitle()) {
							// The string is copied straight across; other's value cannot be null,
							// so the setter's null check is not needed.
							bitField0_ |= 0x00000080;
							strTitle_ = other.strTitle_;
						}
						if (other.hasStrContext()) {
							bitField0_ |= 0x00000100;
							strContext_ = other.strContext_;
						}
						if (other.hasStrRemindData()) {
							setStrRemindData(other.getStrRemindData());
						}
						if (other.hasStrexpParam()) {
							setStrexpParam(other.getStrexpParam());
						}
						if (other.hasNEventSLDate()) {
							mergeNEventSLDate(other.getNEventSLDate());
						}
						mergeUnknownFields(other.unknownFields);
					}
					return this;
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<NotepadData> parser = PARSER;
					if (parser == null) {
						synchronized (NotepadData.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser
												<NotepadData>(
												DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
				default: {
					throw new UnsupportedOperationException();
				}
			}
		}


		private static final NotepadData DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new NotepadData(Internal.EMPTY_CODED_INPUT_STREAM,
					ExtensionRegistryLite.getEmptyRegistry());
		}

		public static NotepadData getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<NotepadData> PARSER;

		public static com.google.protobuf.Parser<NotepadData> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		private NotepadData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {

			boolean done = false;
			while (!done) {
				try {
					int tag = 0;
					try {
						// A failed tag read is logged and treated as the end of the message.
						try {
							tag = input.readTag();
						} catch (Exception e) {
							// Unlike the other two lenient parsers, the log line here has no
							// prefix.
							LogUtil.writeLogToFile(e.getLocalizedMessage(), false);
						}
						switch (tag) {
							case 0:
								done = true;
								break;
							case 8: {
								bitField0_ |= 0x00000001;
								nCategoryId_ = input.readInt32();
								break;
							}
							case 16: {
								bitField0_ |= 0x00000002;
								nCreateDate_ = input.readInt32();
								break;
							}
							case 24: {
								bitField0_ |= 0x00000004;
								nCreateTime_ = input.readInt32();
								break;
							}
							case 32: {
								bitField0_ |= 0x00000008;
								nModifyDate_ = input.readInt32();
								break;
							}
							case 40: {
								bitField0_ |= 0x00000010;
								nModifyTime_ = input.readInt32();
								break;
							}
							case 48: {
								bitField0_ |= 0x00000020;
								nEventDate_ = input.readInt32();
								break;
							}
							case 56: {
								bitField0_ |= 0x00000040;
								nPasswordType_ = input.readInt32();
								break;
							}
							// Tag 66 is field 8 length-delimited: (8 << 3) | 2 = 66; tag 74 is
							// field 9 the same way.
							case 66: {
								// The string is read before the presence bit is set, so a failed
								// read leaves the bit clear.
								String s = input.readString();
								bitField0_ |= 0x00000080;
								strTitle_ = s;
								break;
							}
							case 74: {
								String s = input.readString();
								bitField0_ |= 0x00000100;
								strContext_ = s;
								break;
							}
							case 82: {
								bitField0_ |= 0x00000200;
								strRemindData_ = input.readBytes();
								break;
							}
							case 90: {
								bitField0_ |= 0x00000400;
								strexpParam_ = input.readBytes();
								break;
							}
							case 98: {
								SolidToLunar.Builder subBuilder = null;
								if (((bitField0_ & 0x00000800) == 0x00000800)) {
									subBuilder = nEventSLDate_.toBuilder();
								}
								nEventSLDate_ =
										input.readMessage(SolidToLunar.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(nEventSLDate_);
									nEventSLDate_ = subBuilder.buildPartial();
								}
								bitField0_ |= 0x00000800;
								break;
							}
							default: {
								if (!parseUnknownField(tag, input)) {
									done = true;
								}
								break;
							}
						}
					} catch (InvalidProtocolBufferException e) {
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				} catch (Throwable e) {
					doneParsing();
					throw e;
				}
			}
			doneParsing();
		}
	}

	public interface NotepadDataOrBuilder extends
			MessageLiteOrBuilder {

		/**
		 * <pre>
		 * 2新记事
		 * </pre>
		 * <p>
		 * <code>optional int32 NCategoryId = 1 [default = 2];</code>
		 */
		boolean hasNCategoryId();

		/**
		 * <pre>
		 * 2新记事
		 * </pre>
		 * <p>
		 * <code>optional int32 NCategoryId = 1 [default = 2];</code>
		 */
		int getNCategoryId();

		/**
		 * <code>optional int32 NCreateDate = 2;</code>
		 */
		boolean hasNCreateDate();

		/**
		 * <code>optional int32 NCreateDate = 2;</code>
		 */
		int getNCreateDate();

		/**
		 * <code>optional int32 NCreateTime = 3;</code>
		 */
		boolean hasNCreateTime();

		/**
		 * <code>optional int32 NCreateTime = 3;</code>
		 */
		int getNCreateTime();

		/**
		 * <code>optional int32 NModifyDate = 4;</code>
		 */
		boolean hasNModifyDate();

		/**
		 * <code>optional int32 NModifyDate = 4;</code>
		 */
		int getNModifyDate();

		/**
		 * <code>optional int32 NModifyTime = 5;</code>
		 */
		boolean hasNModifyTime();

		/**
		 * <code>optional int32 NModifyTime = 5;</code>
		 */
		int getNModifyTime();

		/**
		 * <pre>
		 * 记事时间
		 * </pre>
		 * <p>
		 * <code>optional int32 NEventDate = 6;</code>
		 */
		boolean hasNEventDate();

		/**
		 * <pre>
		 * 记事时间
		 * </pre>
		 * <p>
		 * <code>optional int32 NEventDate = 6;</code>
		 */
		int getNEventDate();

		/**
		 * <pre>
		 * 隐私记事 0正常 ，1隐私
		 * </pre>
		 * <p>
		 * <code>optional int32 NPasswordType = 7;</code>
		 */
		boolean hasNPasswordType();

		/**
		 * <pre>
		 * 隐私记事 0正常 ，1隐私
		 * </pre>
		 * <p>
		 * <code>optional int32 NPasswordType = 7;</code>
		 */
		int getNPasswordType();

		/**
		 * <pre>
		 * 标题
		 * </pre>
		 * <p>
		 * <code>optional string strTitle = 8;</code>
		 */
		boolean hasStrTitle();

		/**
		 * <pre>
		 * 标题
		 * </pre>
		 * <p>
		 * <code>optional string strTitle = 8;</code>
		 */
		String getStrTitle();

		/**
		 * <pre>
		 * 标题
		 * </pre>
		 * <p>
		 * <code>optional string strTitle = 8;</code>
		 */
		ByteString
		getStrTitleBytes();

		/**
		 * <pre>
		 * 内容
		 * </pre>
		 * <p>
		 * <code>optional string strContext = 9;</code>
		 */
		boolean hasStrContext();

		/**
		 * <pre>
		 * 内容
		 * </pre>
		 * <p>
		 * <code>optional string strContext = 9;</code>
		 */
		String getStrContext();

		/**
		 * <pre>
		 * 内容
		 * </pre>
		 * <p>
		 * <code>optional string strContext = 9;</code>
		 */
		ByteString
		getStrContextBytes();

		/**
		 * <pre>
		 * RemindData
		 * </pre>
		 * <p>
		 * <code>optional bytes strRemindData = 10;</code>
		 */
		boolean hasStrRemindData();

		/**
		 * <pre>
		 * RemindData
		 * </pre>
		 * <p>
		 * <code>optional bytes strRemindData = 10;</code>
		 */
		ByteString getStrRemindData();

		/**
		 * <pre>
		 * 扩展数据
		 * </pre>
		 * <p>
		 * <code>optional bytes strexpParam = 11;</code>
		 */
		boolean hasStrexpParam();

		/**
		 * <pre>
		 * 扩展数据
		 * </pre>
		 * <p>
		 * <code>optional bytes strexpParam = 11;</code>
		 */
		ByteString getStrexpParam();

		/**
		 * <pre>
		 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
		 * </pre>
		 * <p>
		 * <pre>
		 * 以后可以加类别id 在strexpParam
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
		 */
		boolean hasNEventSLDate();

		/**
		 * <pre>
		 * 例如每年10154日紧急报警 不从服务器下来时间还是用公历10154开始
		 * </pre>
		 * <p>
		 * <pre>
		 * 以后可以加类别id 在strexpParam
		 * </pre>
		 * <p>
		 * <code>optional .SolidToLunar NEventSLDate = 12;</code>
		 */
		SolidToLunar getNEventSLDate();
	}

	/**
	 * Protobuf type {@code UserConfigData}
	 */
	public static final class UserConfigData
			extends GeneratedMessageLite<UserConfigData, UserConfigData.Builder>
			implements UserConfigDataOrBuilder {
		private static final long serialVersionUID = 0L;

		public static final int USERCONFIGLIST_FIELD_NUMBER = 1;
		private Internal.ProtobufList<KeyByteValueItem> userConfigList_ = emptyProtobufList();

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		public List<KeyByteValueItem> getUserConfigListList() {
			return userConfigList_;
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		public List<? extends KeyByteValueItemOrBuilder>
		getUserConfigListOrBuilderList() {
			return userConfigList_;
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		public int getUserConfigListCount() {
			return userConfigList_.size();
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		public KeyByteValueItem getUserConfigList(int index) {
			return userConfigList_.get(index);
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		public KeyByteValueItemOrBuilder getUserConfigListOrBuilder(
				int index) {
			return userConfigList_.get(index);
		}

		private void ensureUserConfigListIsMutable() {
			if (!userConfigList_.isModifiable()) {
				userConfigList_ =
						newProtobufList(userConfigList_);
			}
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		private void setUserConfigList(
				int index, KeyByteValueItem value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureUserConfigListIsMutable();
			userConfigList_.set(index, value);
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		private void setUserConfigList(
				int index, KeyByteValueItem.Builder builderForValue) {
			ensureUserConfigListIsMutable();
			userConfigList_.set(index, builderForValue.build());
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		private void addUserConfigList(KeyByteValueItem value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureUserConfigListIsMutable();
			userConfigList_.add(value);
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		private void addUserConfigList(
				int index, KeyByteValueItem value) {
			if (value == null) {
				throw new NullPointerException();
			}
			ensureUserConfigListIsMutable();
			userConfigList_.add(index, value);
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		private void addUserConfigList(
				KeyByteValueItem.Builder builderForValue) {
			ensureUserConfigListIsMutable();
			userConfigList_.add(builderForValue.build());
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		private void addUserConfigList(
				int index, KeyByteValueItem.Builder builderForValue) {
			ensureUserConfigListIsMutable();
			userConfigList_.add(index, builderForValue.build());
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		private void addAllUserConfigList(
				Iterable<? extends KeyByteValueItem> values) {
			ensureUserConfigListIsMutable();
			AbstractMessageLite.addAll(
					values, userConfigList_);
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		private void clearUserConfigList() {
			userConfigList_ = emptyProtobufList();
		}

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		private void removeUserConfigList(int index) {
			ensureUserConfigListIsMutable();
			userConfigList_.remove(index);
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			for (int i = 0; i < userConfigList_.size(); i++) {
				output.writeMessage(1, userConfigList_.get(i));
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			for (int i = 0; i < userConfigList_.size(); i++) {
				size += CodedOutputStream
						.computeMessageSize(1, userConfigList_.get(i));
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static UserConfigData parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static UserConfigData parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static UserConfigData parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static UserConfigData parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static UserConfigData parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static UserConfigData parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static UserConfigData parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input);
		}

		public static UserConfigData parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input, extensionRegistry);
		}

		public static UserConfigData parseFrom(
				CodedInputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static UserConfigData parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(UserConfigData prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Protobuf type {@code UserConfigData}
		 */
		public static final class Builder extends
				GeneratedMessageLite.Builder<
						UserConfigData, Builder>
				implements
				UserConfigDataOrBuilder {
			// Construct using com.nornenix.lifecalendar.model.UserData.UserConfigData.newBuilder()
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public List<KeyByteValueItem> getUserConfigListList() {
				return java.util.Collections.unmodifiableList(
						instance.getUserConfigListList());
			}

			/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public int getUserConfigListCount() {
				return instance.getUserConfigListCount();
			}/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public KeyByteValueItem getUserConfigList(int index) {
				return instance.getUserConfigList(index);
			}
			/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public Builder setUserConfigList(
					int index, KeyByteValueItem value) {
				copyOnWrite();
				instance.setUserConfigList(index, value);
				return this;
			}
			/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public Builder setUserConfigList(
					int index, KeyByteValueItem.Builder builderForValue) {
				copyOnWrite();
				instance.setUserConfigList(index, builderForValue);
				return this;
			}
			/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public Builder addUserConfigList(KeyByteValueItem value) {
				copyOnWrite();
				instance.addUserConfigList(value);
				return this;
			}/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public Builder addUserConfigList(
					int index, KeyByteValueItem value) {
				copyOnWrite();
				instance.addUserConfigList(index, value);
				return this;
			}
			/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public Builder addUserConfigList(
					KeyByteValueItem.Builder builderForValue) {
				copyOnWrite();
				instance.addUserConfigList(builderForValue);
				return this;
			}
			/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public Builder addUserConfigList(
					int index, KeyByteValueItem.Builder builderForValue) {
				copyOnWrite();
				instance.addUserConfigList(index, builderForValue);
				return this;
			}
			/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public Builder addAllUserConfigList(
					Iterable<? extends KeyByteValueItem> values) {
				copyOnWrite();
				instance.addAllUserConfigList(values);
				return this;
			}
			/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public Builder clearUserConfigList() {
				copyOnWrite();
				instance.clearUserConfigList();
				return this;
			}
			/**
			 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
			 */
			public Builder removeUserConfigList(int index) {
				copyOnWrite();
				instance.removeUserConfigList(index);
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case PARSE_PARTIAL_FROM: {
					return new UserConfigData((CodedInputStream) arg0, (ExtensionRegistryLite) arg1);
				}
				case NEW_INSTANCE: {
					return new UserConfigData(Internal.EMPTY_CODED_INPUT_STREAM,
							ExtensionRegistryLite.getEmptyRegistry());
				}
				case IS_INITIALIZED: {
					byte isInitialized = memoizedIsInitialized;
					if (isInitialized == 1) {
						return DEFAULT_INSTANCE;
					}
					if (isInitialized == 0) {
						return null;
					}
					boolean shouldMemoize = ((Boolean) arg0).booleanValue();
					for (int i = 0; i < getUserConfigListCount(); i++) {
						// The whole list counts as initialized only if each KeyByteValueItem has
						// both strKey and strByteValue.
						if (!getUserConfigList(i).isInitialized()) {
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
				case MAKE_IMMUTABLE: {
					userConfigList_.makeImmutable();
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case MERGE_FROM: {
					if (arg0 != getDefaultInstance()) {
						UserConfigData other = (UserConfigData) arg0;
						if (!other.userConfigList_.isEmpty()) {
							if (userConfigList_.isEmpty()) {
								userConfigList_ = other.userConfigList_;
							} else {
								ensureUserConfigListIsMutable();
								userConfigList_.addAll(other.userConfigList_);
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
					com.google.protobuf.Parser<UserConfigData> parser = PARSER;
					if (parser == null) {
						synchronized (UserConfigData.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser
												<UserConfigData>(
												DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
				default: {
					throw new UnsupportedOperationException();
				}
			}
		}


		private static final UserConfigData DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new UserConfigData(Internal.EMPTY_CODED_INPUT_STREAM,
					ExtensionRegistryLite.getEmptyRegistry());
		}

		public static UserConfigData getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<UserConfigData> PARSER;

		public static com.google.protobuf.Parser<UserConfigData> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		/**
		 * (byte) -1 = not computed, 0=false, 1=true
		 */
		private byte memoizedIsInitialized = -1;

		private UserConfigData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {

			boolean done = false;
			while (!done) {
				try {
					try {
						int tag = input.readTag();
						switch (tag) {
							case 0:
								done = true;
								break;
							case 10: {
								if (!userConfigList_.isModifiable()) {
									userConfigList_ = newProtobufList();
								}
								userConfigList_.add(
										input.readMessage(KeyByteValueItem.parser(), extensionRegistry));
								break;
							}
							default: {
								if (!parseUnknownField(tag, input)) {
									done = true;
								}
								break;
							}
						}
					} catch (InvalidProtocolBufferException e) {
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				} catch (Throwable e) {
					if (userConfigList_.isModifiable()) {
						userConfigList_.makeImmutable();
					}
					doneParsing();
					throw e;
				}
			}
			if (userConfigList_.isModifiable()) {
				userConfigList_.makeImmutable();
			}
			doneParsing();
		}
	}

	public interface UserConfigDataOrBuilder extends
			MessageLiteOrBuilder {

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		List<KeyByteValueItem>
		getUserConfigListList();

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		int getUserConfigListCount();

		/**
		 * <code>repeated .KeyByteValueItem userConfigList = 1;</code>
		 */
		KeyByteValueItem getUserConfigList(int index);

	}

	/**
	 * Protobuf type {@code KeyByteValueItem}
	 */
	public static final class KeyByteValueItem
			extends GeneratedMessageLite<KeyByteValueItem, KeyByteValueItem.Builder>
			implements KeyByteValueItemOrBuilder {
		private static final long serialVersionUID = 0L;

		private int bitField0_;

		public static final int STRKEY_FIELD_NUMBER = 1;
		private String strKey_ = "";

		/**
		 * <code>required string strKey = 1;</code>
		 */
		public boolean hasStrKey() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * <code>required string strKey = 1;</code>
		 */
		public String getStrKey() {
			return strKey_;
		}

		/**
		 * <code>required string strKey = 1;</code>
		 */
		public ByteString
		getStrKeyBytes() {
			return ByteString.copyFromUtf8(strKey_);
		}

		/**
		 * <code>required string strKey = 1;</code>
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
		 * <code>required string strKey = 1;</code>
		 */
		private void clearStrKey() {
			bitField0_ = (bitField0_ & ~0x00000001);
			strKey_ = getDefaultInstance().getStrKey();
		}

		/**
		 * <code>required string strKey = 1;</code>
		 */
		private void setStrKeyBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000001;
			strKey_ = value.toStringUtf8();
		}

		public static final int STRBYTEVALUE_FIELD_NUMBER = 2;
		private ByteString strByteValue_ = ByteString.EMPTY;

		/**
		 * <code>required bytes strByteValue = 2;</code>
		 */
		public boolean hasStrByteValue() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * <code>required bytes strByteValue = 2;</code>
		 */
		public ByteString getStrByteValue() {
			return strByteValue_;
		}

		/**
		 * <code>required bytes strByteValue = 2;</code>
		 */
		private void setStrByteValue(ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000002;
			strByteValue_ = value;
		}

		/**
		 * <code>required bytes strByteValue = 2;</code>
		 */
		private void clearStrByteValue() {
			bitField0_ = (bitField0_ & ~0x00000002);
			strByteValue_ = getDefaultInstance().getStrByteValue();
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeString(1, getStrKey());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, strByteValue_);
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeStringSize(1, getStrKey());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeBytesSize(2, strByteValue_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static KeyByteValueItem parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static KeyByteValueItem parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static KeyByteValueItem parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static KeyByteValueItem parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static KeyByteValueItem parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static KeyByteValueItem parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static KeyByteValueItem parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input);
		}

		public static KeyByteValueItem parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input, extensionRegistry);
		}

		public static KeyByteValueItem parseFrom(
				CodedInputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static KeyByteValueItem parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(KeyByteValueItem prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Protobuf type {@code KeyByteValueItem}
		 */
		public static final class Builder extends
				GeneratedMessageLite.Builder<
						KeyByteValueItem, Builder>
				implements
				KeyByteValueItemOrBuilder {
			// Construct using com.nornenix.lifecalendar.model.UserData.KeyByteValueItem.newBuilder()
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public boolean hasStrKey() {
				return instance.hasStrKey();
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public String getStrKey() {
				return instance.getStrKey();
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public ByteString
			getStrKeyBytes() {
				return instance.getStrKeyBytes();
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public Builder setStrKey(
					String value) {
				copyOnWrite();
				instance.setStrKey(value);
				return this;
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public Builder clearStrKey() {
				copyOnWrite();
				instance.clearStrKey();
				return this;
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public Builder setStrKeyBytes(
					ByteString value) {
				copyOnWrite();
				instance.setStrKeyBytes(value);
				return this;
			}

			/**
			 * <code>required bytes strByteValue = 2;</code>
			 */
			public boolean hasStrByteValue() {
				return instance.hasStrByteValue();
			}

			/**
			 * <code>required bytes strByteValue = 2;</code>
			 */
			public ByteString getStrByteValue() {
				return instance.getStrByteValue();
			}

			/**
			 * <code>required bytes strByteValue = 2;</code>
			 */
			public Builder setStrByteValue(ByteString value) {
				copyOnWrite();
				instance.setStrByteValue(value);
				return this;
			}

			/**
			 * <code>required bytes strByteValue = 2;</code>
			 */
			public Builder clearStrByteValue() {
				copyOnWrite();
				instance.clearStrByteValue();
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case PARSE_PARTIAL_FROM: {
					return new KeyByteValueItem((CodedInputStream) arg0, (ExtensionRegistryLite) arg1);
				}
				case NEW_INSTANCE: {
					return new KeyByteValueItem(Internal.EMPTY_CODED_INPUT_STREAM,
							ExtensionRegistryLite.getEmptyRegistry());
				}
				case IS_INITIALIZED: {
					byte isInitialized = memoizedIsInitialized;
					if (isInitialized == 1) {
						return DEFAULT_INSTANCE;
					}
					if (isInitialized == 0) {
						return null;
					}
					boolean shouldMemoize = ((Boolean) arg0).booleanValue();
					// Both fields are declared required, so a message missing either reports as
					// not initialized; build would then refuse it.
					if (!hasStrKey()) {
						if (shouldMemoize) {
							memoizedIsInitialized = 0;
						}
						return null;
					}
					if (!hasStrByteValue()) {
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
				case MERGE_FROM: {
					if (arg0 != getDefaultInstance()) {
						KeyByteValueItem other = (KeyByteValueItem) arg0;
						if (other.hasStrKey()) {
							// Assigns the field directly; other's strKey is never null, so no
							// check is needed.
							bitField0_ |= 0x00000001;
							strKey_ = other.strKey_;
						}
						if (other.hasStrByteValue()) {
							setStrByteValue(other.getStrByteValue());
						}
						mergeUnknownFields(other.unknownFields);
					}
					return this;
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<KeyByteValueItem> parser = PARSER;
					if (parser == null) {
						synchronized (KeyByteValueItem.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser
												<KeyByteValueItem>(
												DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
				default: {
					throw new UnsupportedOperationException();
				}
			}
		}


		private static final KeyByteValueItem DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new KeyByteValueItem(Internal.EMPTY_CODED_INPUT_STREAM,
					ExtensionRegistryLite.getEmptyRegistry());
		}

		public static KeyByteValueItem getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<KeyByteValueItem> PARSER;

		public static com.google.protobuf.Parser<KeyByteValueItem> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		/**
		 * (byte) -1 = not computed, 0=false, 1=true
		 */
		private byte memoizedIsInitialized = -1;

		private KeyByteValueItem(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {

			boolean done = false;
			while (!done) {
				try {
					try {
						int tag = input.readTag();
						switch (tag) {
							case 0:
								done = true;
								break;
							case 10: {
								String s = input.readString();
								bitField0_ |= 0x00000001;
								strKey_ = s;
								break;
							}
							case 18: {
								bitField0_ |= 0x00000002;
								strByteValue_ = input.readBytes();
								break;
							}
							default: {
								if (!parseUnknownField(tag, input)) {
									done = true;
								}
								break;
							}
						}
					} catch (InvalidProtocolBufferException e) {
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				} catch (Throwable e) {
					doneParsing();
					throw e;
				}
			}
			doneParsing();
		}
	}

	public interface KeyByteValueItemOrBuilder extends
			MessageLiteOrBuilder {

		/**
		 * <code>required string strKey = 1;</code>
		 */
		boolean hasStrKey();

		/**
		 * <code>required string strKey = 1;</code>
		 */
		String getStrKey();

		/**
		 * <code>required string strKey = 1;</code>
		 */
		ByteString
		getStrKeyBytes();

		/**
		 * <code>required bytes strByteValue = 2;</code>
		 */
		boolean hasStrByteValue();

		/**
		 * <code>required bytes strByteValue = 2;</code>
		 */
		ByteString getStrByteValue();
	}

	/**
	 * Protobuf type {@code KeyValueItem}
	 */
	public static final class KeyValueItem
			extends GeneratedMessageLite<KeyValueItem, KeyValueItem.Builder>
			implements KeyValueItemOrBuilder {
		private static final long serialVersionUID = 0L;

		private int bitField0_;

		public static final int STRKEY_FIELD_NUMBER = 1;
		private String strKey_ = "";

		/**
		 * <code>required string strKey = 1;</code>
		 */
		public boolean hasStrKey() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * <code>required string strKey = 1;</code>
		 */
		public String getStrKey() {
			return strKey_;
		}

		/**
		 * <code>required string strKey = 1;</code>
		 */
		public ByteString
		getStrKeyBytes() {
			return ByteString.copyFromUtf8(strKey_);
		}

		/**
		 * <code>required string strKey = 1;</code>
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
		 * <code>required string strKey = 1;</code>
		 */
		private void clearStrKey() {
			bitField0_ = (bitField0_ & ~0x00000001);
			strKey_ = getDefaultInstance().getStrKey();
		}

		/**
		 * <code>required string strKey = 1;</code>
		 */
		private void setStrKeyBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000001;
			strKey_ = value.toStringUtf8();
		}

		public static final int STRVALUE_FIELD_NUMBER = 2;
		private String strValue_ = "";

		/**
		 * <code>required string strValue = 2;</code>
		 */
		public boolean hasStrValue() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * <code>required string strValue = 2;</code>
		 */
		public String getStrValue() {
			return strValue_;
		}

		/**
		 * <code>required string strValue = 2;</code>
		 */
		public ByteString
		getStrValueBytes() {
			return ByteString.copyFromUtf8(strValue_);
		}

		/**
		 * <code>required string strValue = 2;</code>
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
		 * <code>required string strValue = 2;</code>
		 */
		private void clearStrValue() {
			bitField0_ = (bitField0_ & ~0x00000002);
			strValue_ = getDefaultInstance().getStrValue();
		}

		/**
		 * <code>required string strValue = 2;</code>
		 */
		private void setStrValueBytes(
				ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000002;
			strValue_ = value.toStringUtf8();
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeString(1, getStrKey());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeString(2, getStrValue());
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeStringSize(1, getStrKey());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeStringSize(2, getStrValue());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static KeyValueItem parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static KeyValueItem parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static KeyValueItem parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static KeyValueItem parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static KeyValueItem parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static KeyValueItem parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static KeyValueItem parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input);
		}

		public static KeyValueItem parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input, extensionRegistry);
		}

		public static KeyValueItem parseFrom(
				CodedInputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static KeyValueItem parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(KeyValueItem prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Protobuf type {@code KeyValueItem}
		 */
		public static final class Builder extends
				GeneratedMessageLite.Builder<
						KeyValueItem, Builder>
				implements
				KeyValueItemOrBuilder {
			// Construct using com.nornenix.lifecalendar.model.UserData.KeyValueItem.newBuilder()
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public boolean hasStrKey() {
				return instance.hasStrKey();
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public String getStrKey() {
				return instance.getStrKey();
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public ByteString
			getStrKeyBytes() {
				return instance.getStrKeyBytes();
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public Builder setStrKey(
					String value) {
				copyOnWrite();
				instance.setStrKey(value);
				return this;
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public Builder clearStrKey() {
				copyOnWrite();
				instance.clearStrKey();
				return this;
			}

			/**
			 * <code>required string strKey = 1;</code>
			 */
			public Builder setStrKeyBytes(
					ByteString value) {
				copyOnWrite();
				instance.setStrKeyBytes(value);
				return this;
			}

			/**
			 * <code>required string strValue = 2;</code>
			 */
			public boolean hasStrValue() {
				return instance.hasStrValue();
			}

			/**
			 * <code>required string strValue = 2;</code>
			 */
			public String getStrValue() {
				return instance.getStrValue();
			}

			/**
			 * <code>required string strValue = 2;</code>
			 */
			public ByteString
			getStrValueBytes() {
				return instance.getStrValueBytes();
			}

			/**
			 * <code>required string strValue = 2;</code>
			 */
			public Builder setStrValue(
					String value) {
				copyOnWrite();
				instance.setStrValue(value);
				return this;
			}

			/**
			 * <code>required string strValue = 2;</code>
			 */
			public Builder clearStrValue() {
				copyOnWrite();
				instance.clearStrValue();
				return this;
			}

			/**
			 * <code>required string strValue = 2;</code>
			 */
			public Builder setStrValueBytes(
					ByteString value) {
				copyOnWrite();
				instance.setStrValueBytes(value);
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case PARSE_PARTIAL_FROM: {
					return new KeyValueItem((CodedInputStream) arg0, (ExtensionRegistryLite) arg1);
				}
				case NEW_INSTANCE: {
					return new KeyValueItem(Internal.EMPTY_CODED_INPUT_STREAM,
							ExtensionRegistryLite.getEmptyRegistry());
				}
				case IS_INITIALIZED: {
					byte isInitialized = memoizedIsInitialized;
					if (isInitialized == 1) {
						return DEFAULT_INSTANCE;
					}
					if (isInitialized == 0) {
						return null;
					}
					boolean shouldMemoize = ((Boolean) arg0).booleanValue();
					// Both strKey and strValue are required; missing either makes the item, and
					// any list holding it, uninitialized.
					if (!hasStrKey()) {
						if (shouldMemoize) {
							memoizedIsInitialized = 0;
						}
						return null;
					}
					if (!hasStrValue()) {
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
				case MERGE_FROM: {
					if (arg0 != getDefaultInstance()) {
						KeyValueItem other = (KeyValueItem) arg0;
						if (other.hasStrKey()) {
							bitField0_ |= 0x00000001;
							strKey_ = other.strKey_;
						}
						if (other.hasStrValue()) {
							bitField0_ |= 0x00000002;
							strValue_ = other.strValue_;
						}
						mergeUnknownFields(other.unknownFields);
					}
					return this;
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<KeyValueItem> parser = PARSER;
					if (parser == null) {
						synchronized (KeyValueItem.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser
												<KeyValueItem>(
												DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
				default: {
					throw new UnsupportedOperationException();
				}
			}
		}


		private static final KeyValueItem DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new KeyValueItem(Internal.EMPTY_CODED_INPUT_STREAM,
					ExtensionRegistryLite.getEmptyRegistry());
		}

		public static KeyValueItem getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<KeyValueItem> PARSER;

		public static com.google.protobuf.Parser<KeyValueItem> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		/**
		 * (byte) -1 = not computed, 0=false, 1=true
		 */
		private byte memoizedIsInitialized = -1;

		private KeyValueItem(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {

			boolean done = false;
			while (!done) {
				try {
					try {
						int tag = input.readTag();
						switch (tag) {
							case 0:
								done = true;
								break;
							case 10: {
								String s = input.readString();
								bitField0_ |= 0x00000001;
								strKey_ = s;
								break;
							}
							case 18: {
								String s = input.readString();
								bitField0_ |= 0x00000002;
								strValue_ = s;
								break;
							}
							default: {
								if (!parseUnknownField(tag, input)) {
									done = true;
								}
								break;
							}
						}
					} catch (InvalidProtocolBufferException e) {
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				} catch (Throwable e) {
					doneParsing();
					throw e;
				}
			}
			doneParsing();
		}
	}

	public interface KeyValueItemOrBuilder extends
			MessageLiteOrBuilder {

		/**
		 * <code>required string strKey = 1;</code>
		 */
		boolean hasStrKey();

		/**
		 * <code>required string strKey = 1;</code>
		 */
		String getStrKey();

		/**
		 * <code>required string strKey = 1;</code>
		 */
		ByteString
		getStrKeyBytes();

		/**
		 * <code>required string strValue = 2;</code>
		 */
		boolean hasStrValue();

		/**
		 * <code>required string strValue = 2;</code>
		 */
		String getStrValue();

		/**
		 * <code>required string strValue = 2;</code>
		 */
		ByteString
		getStrValueBytes();
	}

	/**
	 * Protobuf type {@code UserSynData}
	 */
	public static final class UserSynData
			extends GeneratedMessageLite<UserSynData, UserSynData.Builder>
			implements UserSynDataOrBuilder {
		private static final long serialVersionUID = 0L;

		private int bitField0_;

		public static final int NAFFAIRSID_FIELD_NUMBER = 1;
		/**
		 * The only 64-bit field in this file; it is written with writeInt64 and read with
		 * readInt64.
		 */
		private long nAffairsId_;

		/**
		 * <pre>
		 * 多用户操作用
		 * </pre>
		 * <p>
		 * <code>required int64 NAffairsId = 1;</code>
		 */
		public boolean hasNAffairsId() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * <pre>
		 * 多用户操作用
		 * </pre>
		 * <p>
		 * <code>required int64 NAffairsId = 1;</code>
		 */
		public long getNAffairsId() {
			return nAffairsId_;
		}

		/**
		 * <pre>
		 * 多用户操作用
		 * </pre>
		 * <p>
		 * <code>required int64 NAffairsId = 1;</code>
		 */
		private void setNAffairsId(long value) {
			bitField0_ |= 0x00000001;
			nAffairsId_ = value;
		}

		/**
		 * <pre>
		 * 多用户操作用
		 * </pre>
		 * <p>
		 * <code>required int64 NAffairsId = 1;</code>
		 */
		private void clearNAffairsId() {
			bitField0_ = (bitField0_ & ~0x00000001);
			nAffairsId_ = 0L;
		}

		public static final int NSTRUCTVER_FIELD_NUMBER = 2;
		/**
		 * Holds 2, so an unset or cleared version reads as 2.
		 */
		private int nStructVer_ = 2;

		/**
		 * <pre>
		 * == 2
		 * </pre>
		 * <p>
		 * <code>optional int32 NStructVer = 2 [default = 2];</code>
		 */
		public boolean hasNStructVer() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * <pre>
		 * == 2
		 * </pre>
		 * <p>
		 * <code>optional int32 NStructVer = 2 [default = 2];</code>
		 */
		public int getNStructVer() {
			return nStructVer_;
		}

		/**
		 * <pre>
		 * == 2
		 * </pre>
		 * <p>
		 * <code>optional int32 NStructVer = 2 [default = 2];</code>
		 */
		private void setNStructVer(int value) {
			bitField0_ |= 0x00000002;
			nStructVer_ = value;
		}

		/**
		 * <pre>
		 * == 2
		 * </pre>
		 * <p>
		 * <code>optional int32 NStructVer = 2 [default = 2];</code>
		 */
		private void clearNStructVer() {
			bitField0_ = (bitField0_ & ~0x00000002);
			// Reset to the declared default of 2, not to 0.
			nStructVer_ = 2;
		}

		public static final int NCOMID_FIELD_NUMBER = 3;
		private int nComId_;

		/**
		 * <pre>
		 * 操作类型 0就绪消息，1上传所有同步项，
		 * </pre>
		 * <p>
		 * <pre>
		 * 2根据用户id下载所有同步项，3小册子增量用户数据同步
		 * </pre>
		 * <p>
		 * <code>optional int32 NComId = 3;</code>
		 */
		public boolean hasNComId() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		/**
		 * <pre>
		 * 操作类型 0就绪消息，1上传所有同步项，
		 * </pre>
		 * <p>
		 * <pre>
		 * 2根据用户id下载所有同步项，3小册子增量用户数据同步
		 * </pre>
		 * <p>
		 * <code>optional int32 NComId = 3;</code>
		 */
		public int getNComId() {
			return nComId_;
		}

		/**
		 * <pre>
		 * 操作类型 0就绪消息，1上传所有同步项，
		 * </pre>
		 * <p>
		 * <pre>
		 * 2根据用户id下载所有同步项，3小册子增量用户数据同步
		 * </pre>
		 * <p>
		 * <code>optional int32 NComId = 3;</code>
		 */
		private void setNComId(int value) {
			bitField0_ |= 0x00000004;
			nComId_ = value;
		}

		/**
		 * <pre>
		 * 操作类型 0就绪消息，1上传所有同步项，
		 * </pre>
		 * <p>
		 * <pre>
		 * 2根据用户id下载所有同步项，3小册子增量用户数据同步
		 * </pre>
		 * <p>
		 * <code>optional int32 NComId = 3;</code>
		 */
		private void clearNComId() {
			bitField0_ = (bitField0_ & ~0x00000004);
			nComId_ = 0;
		}

		public static final int STRDATABUF_FIELD_NUMBER = 4;
		/**
		 * Holds another encoded message as raw bytes; NComId decides how callers read it, this
		 * class never decodes it.
		 */
		private ByteString strDatabuf_ = ByteString.EMPTY;

		/**
		 * <pre>
		 * Protocol Buffer 数据项
		 * </pre>
		 * <p>
		 * <code>optional bytes strDatabuf = 4;</code>
		 */
		public boolean hasStrDatabuf() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		/**
		 * <pre>
		 * Protocol Buffer 数据项
		 * </pre>
		 * <p>
		 * <code>optional bytes strDatabuf = 4;</code>
		 */
		public ByteString getStrDatabuf() {
			return strDatabuf_;
		}

		/**
		 * <pre>
		 * Protocol Buffer 数据项
		 * </pre>
		 * <p>
		 * <code>optional bytes strDatabuf = 4;</code>
		 */
		private void setStrDatabuf(ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			bitField0_ |= 0x00000008;
			strDatabuf_ = value;
		}

		/**
		 * <pre>
		 * Protocol Buffer 数据项
		 * </pre>
		 * <p>
		 * <code>optional bytes strDatabuf = 4;</code>
		 */
		private void clearStrDatabuf() {
			bitField0_ = (bitField0_ & ~0x00000008);
			strDatabuf_ = getDefaultInstance().getStrDatabuf();
		}

		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeInt64(1, nAffairsId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeInt32(2, nStructVer_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeInt32(3, nComId_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeBytes(4, strDatabuf_);
			}
			unknownFields.writeTo(output);
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeInt64Size(1, nAffairsId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeInt32Size(2, nStructVer_);
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
						.computeInt32Size(3, nComId_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream
						.computeBytesSize(4, strDatabuf_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static UserSynData parseFrom(
				ByteString data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static UserSynData parseFrom(
				ByteString data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static UserSynData parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data);
		}

		public static UserSynData parseFrom(
				byte[] data,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return parser().parseFrom(data, extensionRegistry);
		}

		public static UserSynData parseFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static UserSynData parseFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static UserSynData parseDelimitedFrom(java.io.InputStream input)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input);
		}

		public static UserSynData parseDelimitedFrom(
				java.io.InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseDelimitedFrom(input, extensionRegistry);
		}

		public static UserSynData parseFrom(
				CodedInputStream input)
				throws java.io.IOException {
			return parser().parseFrom(input);
		}

		public static UserSynData parseFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parser().parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(UserSynData prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Protobuf type {@code UserSynData}
		 */
		public static final class Builder extends
				GeneratedMessageLite.Builder<
						UserSynData, Builder>
				implements
				UserSynDataOrBuilder {
			// Construct using com.nornenix.lifecalendar.model.UserData.UserSynData.newBuilder()
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <pre>
			 * 多用户操作用
			 * </pre>
			 * <p>
			 * <code>required int64 NAffairsId = 1;</code>
			 */
			public boolean hasNAffairsId() {
				return instance.hasNAffairsId();
			}

			/**
			 * <pre>
			 * 多用户操作用
			 * </pre>
			 * <p>
			 * <code>required int64 NAffairsId = 1;</code>
			 */
			public long getNAffairsId() {
				return instance.getNAffairsId();
			}

			/**
			 * <pre>
			 * 多用户操作用
			 * </pre>
			 * <p>
			 * <code>required int64 NAffairsId = 1;</code>
			 */
			public Builder setNAffairsId(long value) {
				copyOnWrite();
				instance.setNAffairsId(value);
				return this;
			}

			/**
			 * <pre>
			 * 多用户操作用
			 * </pre>
			 * <p>
			 * <code>required int64 NAffairsId = 1;</code>
			 */
			public Builder clearNAffairsId() {
				copyOnWrite();
				instance.clearNAffairsId();
				return this;
			}

			/**
			 * <pre>
			 * == 2
			 * </pre>
			 * <p>
			 * <code>optional int32 NStructVer = 2 [default = 2];</code>
			 */
			public boolean hasNStructVer() {
				return instance.hasNStructVer();
			}

			/**
			 * <pre>
			 * == 2
			 * </pre>
			 * <p>
			 * <code>optional int32 NStructVer = 2 [default = 2];</code>
			 */
			public int getNStructVer() {
				return instance.getNStructVer();
			}

			/**
			 * <pre>
			 * == 2
			 * </pre>
			 * <p>
			 * <code>optional int32 NStructVer = 2 [default = 2];</code>
			 */
			public Builder setNStructVer(int value) {
				copyOnWrite();
				instance.setNStructVer(value);
				return this;
			}

			/**
			 * <pre>
			 * == 2
			 * </pre>
			 * <p>
			 * <code>optional int32 NStructVer = 2 [default = 2];</code>
			 */
			public Builder clearNStructVer() {
				copyOnWrite();
				instance.clearNStructVer();
				return this;
			}

			/**
			 * <pre>
			 * 操作类型 0就绪消息，1上传所有同步项，
			 * </pre>
			 * <p>
			 * <pre>
			 * 2根据用户id下载所有同步项，3小册子增量用户数据同步
			 * </pre>
			 * <p>
			 * <code>optional int32 NComId = 3;</code>
			 */
			public boolean hasNComId() {
				return instance.hasNComId();
			}

			/**
			 * <pre>
			 * 操作类型 0就绪消息，1上传所有同步项，
			 * </pre>
			 * <p>
			 * <pre>
			 * 2根据用户id下载所有同步项，3小册子增量用户数据同步
			 * </pre>
			 * <p>
			 * <code>optional int32 NComId = 3;</code>
			 */
			public int getNComId() {
				return instance.getNComId();
			}

			/**
			 * <pre>
			 * 操作类型 0就绪消息，1上传所有同步项，
			 * </pre>
			 * <p>
			 * <pre>
			 * 2根据用户id下载所有同步项，3小册子增量用户数据同步
			 * </pre>
			 * <p>
			 * <code>optional int32 NComId = 3;</code>
			 */
			public Builder setNComId(int value) {
				copyOnWrite();
				instance.setNComId(value);
				return this;
			}

			/**
			 * <pre>
			 * 操作类型 0就绪消息，1上传所有同步项，
			 * </pre>
			 * <p>
			 * <pre>
			 * 2根据用户id下载所有同步项，3小册子增量用户数据同步
			 * </pre>
			 * <p>
			 * <code>optional int32 NComId = 3;</code>
			 */
			public Builder clearNComId() {
				copyOnWrite();
				instance.clearNComId();
				return this;
			}

			/**
			 * <pre>
			 * Protocol Buffer 数据项
			 * </pre>
			 * <p>
			 * <code>optional bytes strDatabuf = 4;</code>
			 */
			public boolean hasStrDatabuf() {
				return instance.hasStrDatabuf();
			}

			/**
			 * <pre>
			 * Protocol Buffer 数据项
			 * </pre>
			 * <p>
			 * <code>optional bytes strDatabuf = 4;</code>
			 */
			public ByteString getStrDatabuf() {
				return instance.getStrDatabuf();
			}

			/**
			 * <pre>
			 * Protocol Buffer 数据项
			 * </pre>
			 * <p>
			 * <code>optional bytes strDatabuf = 4;</code>
			 */
			public Builder setStrDatabuf(ByteString value) {
				copyOnWrite();
				instance.setStrDatabuf(value);
				return this;
			}

			/**
			 * <pre>
			 * Protocol Buffer 数据项
			 * </pre>
			 * <p>
			 * <code>optional bytes strDatabuf = 4;</code>
			 */
			public Builder clearStrDatabuf() {
				copyOnWrite();
				instance.clearStrDatabuf();
				return this;
			}
		}

		@Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		protected final Object dynamicMethod(
				MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case PARSE_PARTIAL_FROM: {
					return new UserSynData((CodedInputStream) arg0, (ExtensionRegistryLite) arg1);
				}
				case NEW_INSTANCE: {
					return new UserSynData(Internal.EMPTY_CODED_INPUT_STREAM,
							ExtensionRegistryLite.getEmptyRegistry());
				}
				case IS_INITIALIZED: {
					byte isInitialized = memoizedIsInitialized;
					if (isInitialized == 1) {
						return DEFAULT_INSTANCE;
					}
					if (isInitialized == 0) {
						return null;
					}
					boolean shouldMemoize = ((Boolean) arg0).booleanValue();
					// NAffairsId is the only required field; the other three may be missing and
					// the message still counts as initialized.
					if (!hasNAffairsId()) {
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
				case MERGE_FROM: {
					if (arg0 != getDefaultInstance()) {
						UserSynData other = (UserSynData) arg0;
						if (other.hasNAffairsId()) {
							setNAffairsId(other.getNAffairsId());
						}
						if (other.hasNStructVer()) {
							setNStructVer(other.getNStructVer());
						}
						if (other.hasNComId()) {
							setNComId(other.getNComId());
						}
						if (other.hasStrDatabuf()) {
							setStrDatabuf(other.getStrDatabuf());
						}
						mergeUnknownFields(other.unknownFields);
					}
					return this;
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<UserSynData> parser = PARSER;
					if (parser == null) {
						synchronized (UserSynData.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new GeneratedMessageLite.DefaultInstanceBasedParser
												<UserSynData>(
												DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
				default: {
					throw new UnsupportedOperationException();
				}
			}
		}


		private static final UserSynData DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new UserSynData(Internal.EMPTY_CODED_INPUT_STREAM,
					ExtensionRegistryLite.getEmptyRegistry());
		}

		public static UserSynData getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<UserSynData> PARSER;

		public static com.google.protobuf.Parser<UserSynData> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		/**
		 * (byte) -1 = not computed, 0=false, 1=true
		 */
		private byte memoizedIsInitialized = -1;

		private UserSynData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {

			boolean done = false;
			while (!done) {
				try {
					try {
						int tag = input.readTag();
						switch (tag) {
							case 0:
								done = true;
								break;
							// Tag 8 is field 1 as a varint and carries the 64-bit NAffairsId.
							case 8: {
								bitField0_ |= 0x00000001;
								nAffairsId_ = input.readInt64();
								break;
							}
							case 16: {
								bitField0_ |= 0x00000002;
								nStructVer_ = input.readInt32();
								break;
							}
							case 24: {
								bitField0_ |= 0x00000004;
								nComId_ = input.readInt32();
								break;
							}
							case 34: {
								bitField0_ |= 0x00000008;
								strDatabuf_ = input.readBytes();
								break;
							}
							default: {
								if (!parseUnknownField(tag, input)) {
									done = true;
								}
								break;
							}
						}
					} catch (InvalidProtocolBufferException e) {
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
					}
				} catch (Throwable e) {
					doneParsing();
					throw e;
				}
			}
			doneParsing();
		}
	}

	public interface UserSynDataOrBuilder extends
			MessageLiteOrBuilder {

		/**
		 * <pre>
		 * 多用户操作用
		 * </pre>
		 * <p>
		 * <code>required int64 NAffairsId = 1;</code>
		 */
		boolean hasNAffairsId();

		/**
		 * <pre>
		 * 多用户操作用
		 * </pre>
		 * <p>
		 * <code>required int64 NAffairsId = 1;</code>
		 */
		long getNAffairsId();

		/**
		 * <pre>
		 * == 2
		 * </pre>
		 * <p>
		 * <code>optional int32 NStructVer = 2 [default = 2];</code>
		 */
		boolean hasNStructVer();

		/**
		 * <pre>
		 * == 2
		 * </pre>
		 * <p>
		 * <code>optional int32 NStructVer = 2 [default = 2];</code>
		 */
		int getNStructVer();

		/**
		 * <pre>
		 * 操作类型 0就绪消息，1上传所有同步项，
		 * </pre>
		 * <p>
		 * <pre>
		 * 2根据用户id下载所有同步项，3小册子增量用户数据同步
		 * </pre>
		 * <p>
		 * <code>optional int32 NComId = 3;</code>
		 */
		boolean hasNComId();

		/**
		 * <pre>
		 * 操作类型 0就绪消息，1上传所有同步项，
		 * </pre>
		 * <p>
		 * <pre>
		 * 2根据用户id下载所有同步项，3小册子增量用户数据同步
		 * </pre>
		 * <p>
		 * <code>optional int32 NComId = 3;</code>
		 */
		int getNComId();

		/**
		 * <pre>
		 * Protocol Buffer 数据项
		 * </pre>
		 * <p>
		 * <code>optional bytes strDatabuf = 4;</code>
		 */
		boolean hasStrDatabuf();

		/**
		 * <pre>
		 * Protocol Buffer 数据项
		 * </pre>
		 * <p>
		 * <code>optional bytes strDatabuf = 4;</code>
		 */
		ByteString getStrDatabuf();
	}
}
