/*
 * Builds PushWrapper objects that carry a header and a request, tracking which was set with bits
 * 0x1 and 0x2 of bitField0. Fields come in through the setters or through mergeFromStream, which
 * the two overridden stream methods call. buildPartial copies both fields and bits into a new
 * wrapper, and build and buildParsed add an isInitialized check that throws on failure. The copy
 * methods c, clone and d each return a new builder made by copyFields.
 */
package cn.jpush.protocol.push;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.j;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class PushWrapperBuilder extends i {
    private int bitField0;
    /**
     * Both fields start as their types' default instances, which buildPartial copies even when the
     * matching bit is clear.
     */
    private PushHeader header = PushHeader.getDefaultInstance();
    private PushRequest request = PushRequest.getDefaultInstance();
    
    PushWrapperBuilder() {
    }

    /**
     * Throws j carrying the message of a new m when the built wrapper is not initialized;
     * otherwise returns the wrapper.
     */
    static PushWrapper buildParsed(PushWrapperBuilder builder) throws j {
        PushWrapper result = builder.buildPartial();
        if (!result.isInitialized()) {
            m uninitialized = new m();
            throw new j(uninitialized.getMessage());
        }
        return result;
    }

    static PushWrapperBuilder create() {
        return new PushWrapperBuilder();
    }
    
    // Reads tagged fields until end of input or an unskippable tag
    private PushWrapperBuilder mergeFromStream(d input, g extensionRegistry) {
        while (true) {
          int tag = input.a();
          switch (tag) {
            // Tag 0 ends the read and returns this builder with whatever fields were merged so
            // far.
            case 0:
              return this;
            default: {
              // Any other tag goes to input.b; when it returns false, reading stops early, and
              // otherwise the loop moves on to the next tag.
              if (!input.b(tag)) {
                return this;
              }
              break;
            }
            case 10: {
              PushHeaderBuilder subBuilder = PushHeader.newBuilder();
              // If a header is already present, the sub-builder starts from it, so a second header
              // in the stream is merged into the first rather than replacing it.
              if ((this.bitField0 & 0x00000001) == 0x00000001) {
                subBuilder.mergeFrom(this.header);
              }
              input.a(subBuilder, extensionRegistry);
              this.setHeader(subBuilder.build());
              break;
            }
            case 18: {
              PushRequestBuilder subBuilder = PushRequest.newBuilder();
              if ((this.bitField0 & 0x00000002) == 0x00000002) {
                subBuilder.mergeFrom(this.request);
              }
              input.a(subBuilder, extensionRegistry);
              // setRequest marks bit 0x2, so a later tag 18 merges into this request.
              this.setRequest(subBuilder.build());
              break;
            }
          }
        }
      }
    
    private PushWrapperBuilder copyFields() {
        PushWrapperBuilder builder = new PushWrapperBuilder();
        PushWrapper newWrapper = buildPartial();
        if (newWrapper == PushWrapper.getDefaultInstance()) {
            return builder;
        }
        
        if (newWrapper.hasHeader()) {
            PushHeader other = newWrapper.getHeader();
            // builder is new, so its bits are clear and this branch never merges; the header from
            // this builder is copied by reference, and the request below is handled the same way.
            if ((builder.bitField0 & 0x00000001) == 0x00000001 
                && builder.header != PushHeader.getDefaultInstance()) {
              builder.header =
                  PushHeader.toBuilder(builder.header).mergeFrom(other).build();
            } else {
              builder.header = other;
            }
            builder.bitField0 |= 0x00000001;
          }
          if (newWrapper.hasRequest()) {
            PushRequest other = newWrapper.getRequest();
            if ((builder.bitField0 & 0x00000002) == 0x00000002 
                && builder.request != PushRequest.getDefaultInstance()) {
              builder.request =
                  PushRequest.toBuilder(builder.request).mergeFrom(other).build();
            } else {
              builder.request = other;
            }
            builder.bitField0 |= 0x00000002;
          }
          return builder;
    }
    
    final PushWrapper buildPartial() {
        int bitFieldValue = this.bitField0;
        PushWrapper wrapper = new PushWrapper(this, (byte) 0);
        int wrapperBitField = 0;
        // Fields are copied whether or not their bits are set; only the two presence bits are
        // carried across selectively.
        if ((bitFieldValue & 0x00000001) == 0x00000001) {
            wrapperBitField |= 0x00000001;
        }   

        wrapper.header = header;
        if ((bitFieldValue & 0x00000002) == 0x00000002) {
            wrapperBitField |= 0x00000002;
        }   
        
        wrapper.request = request;
        wrapper.bitField0 = wrapperBitField;
        return wrapper;
    }
    
    public final PushWrapperBuilder setRequest(PushRequest value) {
      // A null value throws NullPointerException and leaves the builder unchanged.
      if (value == null) {
        throw new NullPointerException();
      }
      this.request = value;
      bitField0 |= 0x00000002;
      return this;
    }

    public final PushWrapperBuilder setHeader(PushHeader value) {
      if (value == null) {
        throw new NullPointerException();
      }
      this.header = value;
      bitField0 |= 0x00000001;
      return this;
    }
    
    @Override
    public final b a(d input, g extensionRegistry)
            {
          return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final l b(d input,
            g extensionRegistry){
        return mergeFromStream(input, extensionRegistry);
    }
    @Override
    public final i c() {
      return copyFields();
    }
    
    @Override
    public final Object clone() {
        return copyFields();
    }
    
    @Override
    public final b d() {
        return copyFields();
    }
    
    public final PushWrapper build() {
      PushWrapper result = buildPartial();
      // Throws m rather than returning a wrapper that fails isInitialized.
      if (!result.isInitialized()) {
        throw new m();
      }
      return result;
    }
}
