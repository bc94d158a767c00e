/*
 * Represents a message with 26 optional submessage fields, each marked present by its own bit in
 * bitField0, from 0x1 for pushInfo to 0x02000000 for deviceInfo. The hasX methods test that bit,
 * while the getX methods return the stored field whatever the bit says. Serializing goes through
 * a(e), which first calls c() so the size is computed and cached, then writes each present field
 * with its number in rising order. A shared default instance, built in the static block, holds
 * each field set to that type's default instance, with all bits clear.
 */
package cn.jpush.protocol.push;

import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;

import java.io.IOException;

public final class PushRequest extends h{

    /**
     * The builder argument is not read here; the only work is passing (byte) 0 to the superclass
     * constructor.
     */
    private PushRequest(PushRequestBuilder builder) {
    super((byte) 0);
  }

  /**
   * The marker byte is ignored; this is the package-visible entry that delegates to the private
   * builder constructor.
   */
  PushRequest(PushRequestBuilder builder, byte marker) {
    this(builder);
  }

/**
 * Used only by the static block to make defaultInstance; it leaves bitField0 at zero and every
 * field null until that block fills them.
 */
private PushRequest() {
    
  }
/**
 * Assigned once in the static block; getDefaultInstance returns this same object on every call,
 * and the wrapper builder compares against it by reference.
 */
private static final PushRequest defaultInstance;
  public static PushRequest getDefaultInstance() {
    return defaultInstance;
  }

/**
 * Presence bits: bit k, counting from 0, marks the k-th field in declaration order, so 0x00000004
 * means heartbeat is set. Package access lets other classes in the package set it; it stays zero
 * on defaultInstance.
 */
int bitField0;
  
  PushInfoMessage pushInfo;

  /**
   * Tests bit 0x1 only; each hasX below does the same with its own bit, doubling from one accessor
   * to the next.
   */
  public final boolean hasPushInfo() {
    return ((bitField0 & 0x00000001) == 0x00000001);
  }

  /**
   * Returns the field even when hasPushInfo is false; on defaultInstance that is the value
   * PushInfoMessage.getDefaultInstance gave. The other getters below behave the same way.
   */
  public final PushInfoMessage getPushInfo() {
    return pushInfo;
  }

  LoginInfoMessage loginInfo;

  public final boolean hasLoginInfo() {
    return ((bitField0 & 0x00000002) == 0x00000002);
  }

  public final LoginInfoMessage getLoginInfo() {
    return loginInfo;
  }

  HeartbeatMessage heartbeat;

  public final boolean hasHeartbeat() {
    return ((bitField0 & 0x00000004) == 0x00000004);
  }

  public final HeartbeatMessage getHeartbeat() { return heartbeat; }

  AckMessage ackInfo;

  public final boolean hasAckInfo() {
    return ((bitField0 & 0x00000008) == 0x00000008);
  }

  public final AckMessage getAckInfo() { return ackInfo; }

  ConnectionMessage connectionInfo;

  public final boolean hasConnectionInfo() {
    return ((bitField0 & 0x00000010) == 0x00000010);
  }

  public final ConnectionMessage getConnectionInfo() { return connectionInfo; }

  StatusMessage statusInfo;

  public final boolean hasStatusInfo() {
    return ((bitField0 & 0x00000020) == 0x00000020);
  }

  public final StatusMessage getStatusInfo() { return statusInfo; }

  SessionMessage sessionInfo;

  public final boolean hasSessionInfo() {
    return ((bitField0 & 0x00000040) == 0x00000040);
  }

  public final SessionMessage getSessionInfo() { return sessionInfo; }

  UserMessage userInfo;

  public final boolean hasUserInfo() {
    return ((bitField0 & 0x00000080) == 0x00000080);
  }

  public final UserMessage getUserInfo() { return userInfo; }

  SettingsMessage settingsInfo;

  public final boolean hasSettingsInfo() {
    return ((bitField0 & 0x00000100) == 0x00000100);
  }

  public final SettingsMessage getSettingsInfo() { return settingsInfo; }

  CacheMessage cacheInfo;

  public final boolean hasCacheInfo() {
    return ((bitField0 & 0x00000200) == 0x00000200);
  }

  public final CacheMessage getCacheInfo() { return cacheInfo; }

  AlertMessage alertInfo;

  public final boolean hasAlertInfo() {
    return ((bitField0 & 0x00000400) == 0x00000400);
  }

  public final AlertMessage getAlertInfo() { return alertInfo; }

  NetworkMessage networkInfo;

  public final boolean hasNetworkInfo() {
    return ((bitField0 & 0x00000800) == 0x00000800);
  }

  public final NetworkMessage getNetworkInfo() { return networkInfo; }

  /**
   * From here the accessors come before their field, but the bit still follows field order:
   * 0x00001000 for locationInfo as the 13th field.
   */
  public final boolean hasLocationInfo() {
    return ((bitField0 & 0x00001000) == 0x00001000);
  }

  public final LocationMessage getLocationInfo() {
      return locationInfo;
    }

  LocationMessage locationInfo;

  public final boolean hasExtraData() {
    return ((bitField0 & 0x00002000) == 0x00002000);
  }

  public final ExtraDataMessage getExtraData() { return extraData; }

  ExtraDataMessage extraData;

  public final boolean hasTimeInfo() {
    return ((bitField0 & 0x00004000) == 0x00004000);
  }

  public final TimeMessage getTimeInfo() {
      return timeInfo;
    }

  TimeMessage timeInfo;

  public final boolean hasStateInfo() {
    return ((bitField0 & 0x00008000) == 0x00008000);
  }

  public final StateMessage getStateInfo() { return stateInfo; }

  StateMessage stateInfo;

  /**
   * From this field on, bits and numbers part ways: bit 0x00010000 goes with number 18, not 17, as
   * the write and size methods show.
   */
  public final boolean hasReportInfo() {
    return ((bitField0 & 0x00010000) == 0x00010000);
  }

  public final ReportMessage getReportInfo() { return reportInfo; }

  ReportMessage reportInfo;

  public final boolean hasEventInfo() {
    return ((bitField0 & 0x00020000) == 0x00020000);
  }

  public final EventMessage getEventInfo() { return eventInfo; }

  EventMessage eventInfo;

  public final boolean hasMetricInfo() {
    return ((bitField0 & 0x00040000) == 0x00040000);
  }

  public final MetricMessage getMetricInfo() { return metricInfo; }

  MetricMessage metricInfo;

  public final boolean hasTraceInfo() {
    return ((bitField0 & 0x00080000) == 0x00080000);
  }

  public final TraceMessage getTraceInfo() { return traceInfo; }
  TraceMessage traceInfo;

  public final boolean hasSampleInfo() {
    return ((bitField0 & 0x00100000) == 0x00100000);
  }

  public final SampleMessage getSampleInfo() { return sampleInfo; }

  SampleMessage sampleInfo;

  public final boolean hasLogInfo() {
    return ((bitField0 & 0x00200000) == 0x00200000);
  }

  public final LogMessage getLogInfo() { return logInfo; }

  LogMessage logInfo;

  public final boolean hasConfigInfo() {
    return ((bitField0 & 0x00400000) == 0x00400000);
  }

  public final ConfigMessage getConfigInfo() { return configInfo; }

  ConfigMessage configInfo;

  public final boolean hasDetailInfo() {
    return ((bitField0 & 0x00800000) == 0x00800000);
  }

  public final DetailMessage getDetailInfo() {return detailInfo;}

  DetailMessage detailInfo;

  public final boolean hasAppInfo() {
    return ((bitField0 & 0x01000000) == 0x01000000);
  }

  public final AppInfoMessage getAppInfo() { return appInfo; }

  AppInfoMessage appInfo;

  public final boolean hasDeviceInfo() {
    return ((bitField0 & 0x02000000) == 0x02000000);
  }

  public final DeviceInfoMessage getDeviceInfo() { return deviceInfo; }

  DeviceInfoMessage deviceInfo;

  public static PushRequestBuilder newBuilder() { return PushRequestBuilder.create(); }
  /**
   * Starts from a fresh builder and merges request into it, so the builder begins with request's
   * contents.
   */
  public static PushRequestBuilder toBuilder(PushRequest request) {
    return PushRequestBuilder.create().mergeFrom(request);
  }
  
  /**
   * Cache for isInitialized: -1 means not yet checked and 1 means initialized; the code here
   * assigns no other value.
   */
  private byte memoizedIsInitialized = -1;
  
  /**
   * No fields are checked, so the first call stores 1 and returns true, and every later call
   * returns true from the cache.
   */
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized != -1) return false;

    memoizedIsInitialized = 1;
    return true;
  }
  
  /**
   * Cached result of c(), where -1 means not computed. Once set it is never recomputed, so
   * bitField0 and the fields must be final before the first call to c() or a(e).
   */
  private int memoizedSerializedSize = -1;
  
  @Override
  public final void a(e output)
                      throws IOException {
    // The return value is unused; the call fills memoizedSerializedSize before any field is
    // written.
    c();
    
    // Each present field is written with its number, in rising number order; for example,
    // bitField0 = 0x5 writes pushInfo with 1, then heartbeat with 3, and nothing else.
    if ((bitField0 & 0x00000001) == 0x00000001) {
        output.a(1, pushInfo);
      }
      if ((bitField0 & 0x00000002) == 0x00000002) {
        output.a(2, loginInfo);
      }
      if ((bitField0 & 0x00000004) == 0x00000004) {
        output.a(3, heartbeat);
      }
      if ((bitField0 & 0x00000008) == 0x00000008) {
        output.a(4, ackInfo);
      }
      if ((bitField0 & 0x00000010) == 0x00000010) {
        output.a(5, connectionInfo);
      }
      if ((bitField0 & 0x00000020) == 0x00000020) {
        output.a(6, statusInfo);
      }
      if ((bitField0 & 0x00000040) == 0x00000040) {
          output.a(7, sessionInfo);
        }
        if ((bitField0 & 0x00000080) == 0x00000080) {
          output.a(8, userInfo);
        }
        if ((bitField0 & 0x00000100) == 0x00000100) {
          output.a(9, settingsInfo);
        }
        if ((bitField0 & 0x00000200) == 0x00000200) {
          output.a(10, cacheInfo);
        }
        if ((bitField0 & 0x00000400) == 0x00000400) {
          output.a(11, alertInfo);
        }
        if ((bitField0 & 0x00000800) == 0x00000800) {
          output.a(12, networkInfo);
        }
        if ((bitField0 & 0x00001000) == 0x00001000) {
          output.a(13, locationInfo);
        }
        if ((bitField0 & 0x00002000) == 0x00002000) {
          output.a(14, extraData);
        }
        if ((bitField0 & 0x00004000) == 0x00004000) {
          output.a(15, timeInfo);
        }
        if ((bitField0 & 0x00008000) == 0x00008000) {
          output.a(16, stateInfo);
        }
        if ((bitField0 & 0x00010000) == 0x00010000) {
          output.a(18, reportInfo);
        }
        if ((bitField0 & 0x00020000) == 0x00020000) {
          output.a(19, eventInfo);
        }
        if ((bitField0 & 0x00040000) == 0x00040000) {
          output.a(20, metricInfo);
        }
        if ((bitField0 & 0x00080000) == 0x00080000) {
          // Number 23 follows 20 directly; numbers 21 and 22 are never written.
          output.a(23, traceInfo);
        }
        if ((bitField0 & 0x00100000) == 0x00100000) {
          // sampleInfo jumps to 31, and the last six fields run from 31 to 36.
          output.a(31, sampleInfo);
        }
        if ((bitField0 & 0x00200000) == 0x00200000) {
          output.a(32, logInfo);
        }
        if ((bitField0 & 0x00400000) == 0x00400000) {
          output.a(33, configInfo);
        }
        if ((bitField0 & 0x00800000) == 0x00800000) {
          output.a(34, detailInfo);
        }
        if ((bitField0 & 0x01000000) == 0x01000000) {
          output.a(35, appInfo);
        }
        if ((bitField0 & 0x02000000) == 0x02000000) {
          output.a(36, deviceInfo);
        }
  }
  
  /**
   * Sums e.b over the same present fields and numbers that a(e) writes, so the two methods must be
   * kept in step when a field is added or renumbered.
   */
  @Override
  public final int c() {
    int size = memoizedSerializedSize;
    // A cached size is returned at once, without looking at the bits again.
    if (size != -1) {
      return size;
    }

    // With bitField0 zero, as on defaultInstance, no branch runs and 0 is cached and returned.
    size = 0;
    if ((bitField0 & 0x00000001) == 0x00000001) {
        // For example, bitField0 = 0x3 adds e.b(1, pushInfo) and e.b(2, loginInfo) and nothing
        // else.
        size += e.b(1, pushInfo);
      }
      if ((bitField0 & 0x00000002) == 0x00000002) {
        size += e.b(2, loginInfo);
      }
      if ((bitField0 & 0x00000004) == 0x00000004) {
        size += e.b(3, heartbeat);
      }
      if ((bitField0 & 0x00000008) == 0x00000008) {
        size += e.b(4, ackInfo);
      }
      if ((bitField0 & 0x00000010) == 0x00000010) {
        size += e.b(5, connectionInfo);
      }
      if ((bitField0 & 0x00000020) == 0x00000020) {
        size += e.b(6, statusInfo);
      }
      if ((bitField0 & 0x00000040) == 0x00000040) {
          size += e.b(7, sessionInfo);
        }
        if ((bitField0 & 0x00000080) == 0x00000080) {
          size += e.b(8, userInfo);
        }
        if ((bitField0 & 0x00000100) == 0x00000100) {
          size += e.b(9, settingsInfo);
        }
        if ((bitField0 & 0x00000200) == 0x00000200) {
          size += e.b(10, cacheInfo);
        }
        if ((bitField0 & 0x00000400) == 0x00000400) {
          size += e.b(11, alertInfo);
        }
        if ((bitField0 & 0x00000800) == 0x00000800) {
          size += e.b(12, networkInfo);
        }
        if ((bitField0 & 0x00001000) == 0x00001000) {
          size += e.b(13, locationInfo);
        }
        if ((bitField0 & 0x00002000) == 0x00002000) {
          size += e.b(14, extraData);
        }
        if ((bitField0 & 0x00004000) == 0x00004000) {
          size += e.b(15, timeInfo);
        }
        if ((bitField0 & 0x00008000) == 0x00008000) {
          size += e.b(16, stateInfo);
        }
        if ((bitField0 & 0x00010000) == 0x00010000) {
          size += e.b(18, reportInfo);
        }
        if ((bitField0 & 0x00020000) == 0x00020000) {
          size += e.b(19, eventInfo);
        }
        if ((bitField0 & 0x00040000) == 0x00040000) {
          size += e.b(20, metricInfo);
        }
        if ((bitField0 & 0x00080000) == 0x00080000) {
          size += e.b(23, traceInfo);
        }
        if ((bitField0 & 0x00100000) == 0x00100000) {
          size += e.b(31, sampleInfo);
        }
        if ((bitField0 & 0x00200000) == 0x00200000) {
          size += e.b(32, logInfo);
        }
        if ((bitField0 & 0x00400000) == 0x00400000) {
          size += e.b(33, configInfo);
        }
        if ((bitField0 & 0x00800000) == 0x00800000) {
          size += e.b(34, detailInfo);
        }
        if ((bitField0 & 0x01000000) == 0x01000000) {
          size += e.b(35, appInfo);
        }
        if ((bitField0 & 0x02000000) == 0x02000000) {
          size += e.b(36, deviceInfo);
        }
      memoizedSerializedSize = size;
    return size;
  }


  
  static {
    // Fills each field with its type's default instance but sets no bits, so every hasX on this
    // object is false, while each getX returns whatever that type's getDefaultInstance gave.
    defaultInstance = new PushRequest();
    defaultInstance.pushInfo = PushInfoMessage.getDefaultInstance();
    defaultInstance.loginInfo = LoginInfoMessage.getDefaultInstance();
    defaultInstance.heartbeat = HeartbeatMessage.getDefaultInstance();
    defaultInstance.ackInfo = AckMessage.getDefaultInstance();
    defaultInstance.connectionInfo = ConnectionMessage.getDefaultInstance();
    defaultInstance.statusInfo = StatusMessage.getDefaultInstance();
    defaultInstance.sessionInfo = SessionMessage.getDefaultInstance();
    defaultInstance.userInfo = UserMessage.getDefaultInstance();
    defaultInstance.settingsInfo = SettingsMessage.getDefaultInstance();
    defaultInstance.cacheInfo = CacheMessage.getDefaultInstance();
    defaultInstance.alertInfo = AlertMessage.getDefaultInstance();
    defaultInstance.networkInfo = NetworkMessage.getDefaultInstance();
    defaultInstance.locationInfo = LocationMessage.getDefaultInstance();
    defaultInstance.extraData = ExtraDataMessage.getDefaultInstance();
    defaultInstance.timeInfo = TimeMessage.getDefaultInstance();
    defaultInstance.stateInfo = StateMessage.getDefaultInstance();
    defaultInstance.reportInfo = ReportMessage.getDefaultInstance();
    defaultInstance.eventInfo = EventMessage.getDefaultInstance();
    defaultInstance.metricInfo = MetricMessage.getDefaultInstance();
    defaultInstance.traceInfo = TraceMessage.getDefaultInstance();
    defaultInstance.sampleInfo = SampleMessage.getDefaultInstance();
    defaultInstance.logInfo = LogMessage.getDefaultInstance();
    defaultInstance.configInfo = ConfigMessage.getDefaultInstance();
    defaultInstance.detailInfo = DetailMessage.getDefaultInstance();
    defaultInstance.appInfo = AppInfoMessage.getDefaultInstance();
    defaultInstance.deviceInfo = DeviceInfoMessage.getDefaultInstance();
  }
}
