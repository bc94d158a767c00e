package xxm.utility.pack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * 功能：
 * 		定义网络收发数据原始数据缓冲包
 * 		收发的数据以byte流的形式转换成包，通过此包可以直接取出整数、浮点、double、字符串类型  
 */
public class BasicPacket {
	
	/**默认包数据容量*/
	protected static final int DEFAULT_BUFFER_SIZE = 1024;
	/**数据缓冲*/
	protected ByteBuffer buffer = null;
	/**缓冲自动扩容增量*/
	protected int capacityIncrement = 0;
	
	/**
	 * 初始化包容量，给包大小进行预留
	 * @param capacity int
	 */
	public BasicPacket(int capacity) {
		// Only a negative capacity falls back to 1024. A capacity of 0 is allowed and grows on the
		// first put.
		if(capacity < 0) {
			buffer = ByteBuffer.allocate(DEFAULT_BUFFER_SIZE);
		} else {
			buffer = ByteBuffer.allocate(capacity);
		}
		//设置字节序
		buffer.order(ByteOrder.nativeOrder());
		buffer.position(0);
	}
	
	/**
	 * 确保缓冲容量足够，不足时自动扩容
	 * @param nLen int
	 * @return void
	 */
	protected final void ensureCapacityHelper(int nLen) {
		// Only the bytes before the position are kept. Data after the position is lost when the
		// buffer grows.
		int oldCount = buffer.position();
		int minimumCapacity = oldCount + nLen;
		int oldCapacity = buffer.capacity();
		if (minimumCapacity > oldCapacity) {
			byte[] old = buffer.array();
			
			//新纳入自动扩容增量
			int newCapacity = (capacityIncrement > 0)?oldCapacity + capacityIncrement : oldCapacity * 2;
			// If the increment or doubling is still too small, the exact required size is used;
			// this covers growth from a capacity of 0.
			newCapacity = (newCapacity < minimumCapacity) ? minimumCapacity : newCapacity;
			
			buffer = null;
			buffer = ByteBuffer.allocate(newCapacity);
			//设置字节序
			buffer.order(ByteOrder.nativeOrder());
			// After the copy the position equals oldCount, so writing continues where it left off.
			buffer.put(old, 0, oldCount);
		}
	}
	
	/**
	 * 创建新的缓存，不替换当前缓冲
	 * @param capacity int
	 * @return ByteBuffer
	 */
	protected final ByteBuffer createBuffer(int capacity) {
		ByteBuffer headerBuffer = ByteBuffer.allocate((capacity < 0)? DEFAULT_BUFFER_SIZE:capacity);
		headerBuffer.order(ByteOrder.nativeOrder());
		headerBuffer.position(0);
		
		return headerBuffer;
	}
	
	/**
	 * 判断put空间大小
	 * @param nLen int
	 * @return boolean false表示不越界，true表示越界
	 */
	protected final boolean isBufferIndexOutOfBounds(int nLen) {
		if(buffer == null)
			return false;
		
		// Reads use the same check. capacity, not limit, is the bound, so bytes past the written
		// data can still be read.
		return ((buffer.position() + nLen) > buffer.capacity());
	}

	/**
	 * 装入接收数据
	 * @param buf byte[]
	 * @param nLen int
	 * @return void
	 */
	public void putRecvBuffer(byte[] buf, int nLen) {
		if(buffer == null || buf == null)
			return;
		
		ensureCapacityHelper(nLen);
		// A negative nLen is not rejected before buffer.put is called.
		buffer.put(buf, 0, nLen);
	}
	
	/**
	 * 获取发送缓存
	 * @return byte[]
	 */
	public byte[] getSendBuffer() {
		if(buffer == null)
			return null;
		
		int nLen = buffer.position();
		// Only bytes up to the current position are returned. The copy is separate from the
		// internal array.
		return Arrays.copyOfRange(buffer.array(), 0, nLen);
	}
	
	/**
	 * 清除缓冲
	 * @return void
	 */
	public final void clearBuffer() {
		// rewind only resets the position to 0; the old bytes stay in the array.
		buffer.rewind();
	}
	
	/**
	 * 设置包地址位置
	 * @param index int
	 * @return void
	 */
	public final void setPosition(int index) {
		buffer.position(index);
	}
	
	/**
	 * 获取包地址位置
	 * @return int 返回地址位置
	 */
	public final int getPosition() {
		return buffer.position();
	}
	
	/**
	 * 存入发送数据
	 * @param buf byte[]
	 * @return void
	 */
	public final void put(byte[] buf) {
		if(buf == null || buffer == null)
			return;
		
		ensureCapacityHelper(buf.length);
		buffer.put(buf);
	}
	
	/**
	 * 存入发送数据
	 * @param buf byte[]
	 * @param len int 从头开始放入的数据长度
	 * @return void
	 */
	public final void put(byte[] buf, int len) {
		if(buf == null || buffer == null)
			return;
		
		ensureCapacityHelper(len);
		buffer.put(buf, 0, len);
	}
	
	/**
	 * 存入发送数据
	 * @param buf byte[]
	 * @param offset int 缓存起始位置
	 * @param len int 放入的数据长度
	 * @return void
	 */
	public final void put(byte[] buf, int offset, int len) {
		if(buf == null || buffer == null)
			return;
			
		ensureCapacityHelper(len);
		buffer.put(buf, offset, len);
	}
	
	/**
	 * 读取数据
	 * @param buf byte[]
	 * @return int
	 */
	public final int get(byte[] buf) {
		// A null buf throws NullPointerException here.
		if(isBufferIndexOutOfBounds(buf.length))
			return 0;
			
		// When there is not enough space, the method returns 0 and the position does not move.
		buffer.get(buf, 0, buf.length);
		
		return buf.length;
	}
	
	/**
	 * 读取数据
	 * @param buf byte[]
	 * @param offset int 缓存起始位置
	 * @param len int 读取的数据长度
	 * @return int
	 */
	public final int get(byte[] buf, int offset, int len) {
		if(!isBufferIndexOutOfBounds(len)) {
			buffer.get(buf, offset, len);
		}
		else {
			len = 0;
		}
		
		return len;
	}
	
	/**
	 * 存入发送数据
	 * @param val byte
	 * @return void
	 */
	public final void put(byte val) {
		ensureCapacityHelper(1);
		buffer.put(val);
	}
	
	/**
	 * 获取单个接收的字节
	 * @return byte
	 */
	public final byte get() {
		// Like the other getters, this returns 0 when data runs out, so the caller cannot tell a
		// real zero from missing data.
		if(buffer == null || isBufferIndexOutOfBounds(1))
			return 0;
		
		return buffer.get();
	}
	
	/**
	 * 存入发送数据
	 * @param val int
	 * @return void
	 */
	public final void putInt(int val) {
		// Each put* grows the buffer first, so writes never overflow.
		ensureCapacityHelper(4);
		buffer.putInt(val);
	}
	
	/**
	 * 获取单个接收的int
	 * @return int
	 */
	public final int getInt() {
		if(isBufferIndexOutOfBounds(4))
			return 0;
		
		return buffer.getInt();
	}
	
	/**
	 * 存入发送数据
	 * @param val short
	 * @return void
	 */
	public final void putShort(short val) {
		ensureCapacityHelper(2);
		buffer.putShort(val);
	}
	
	/**
	 * 获取单个接收的short
	 * @return short
	 */
	public final short getShort() {
		if(isBufferIndexOutOfBounds(2))
			return 0;
		
		return buffer.getShort();
	}
	
	/**
	 * 存入发送数据
	 * @param val float
	 * @return void
	 */
	public final void putFloat(float val) {
		ensureCapacityHelper(4);
		buffer.putFloat(val);
	}
	
	/**
	 * 获取单个接收的float
	 * @return float
	 */
	public final float getFloat() {
		if(isBufferIndexOutOfBounds(4))
			return 0;
		
		return buffer.getFloat();
	}
	
	/**
	 * 存入发送数据
	 * @param val double
	 * @return void
	 */
	public final void putDouble(double val) {
		ensureCapacityHelper(8);
		buffer.putDouble(val);
	}
	
	/**
	 * 获取单个接收的double
	 * @return double
	 */
	public final double getDouble() {
		if(isBufferIndexOutOfBounds(8))
			return 0;
		
		return buffer.getDouble();
	}
	
	/**
	 * 存入发送数据
	 * @param val long
	 * @return void
	 */
	public void putLong(long val) {
		ensureCapacityHelper(8);
		buffer.putLong(val);
	}
	
	/**
	 * 获取单个接收的long
	 * @return long
	 */
	public long getLong() {
		if(isBufferIndexOutOfBounds(8))
			return 0;
		
		return buffer.getLong();
	}
}
