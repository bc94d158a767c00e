/*
 * Keeps one last error code per thread in a shared synchronized map keyed by the calling thread's
 * ID, so threads never overwrite each other's codes. SetLastError always overwrites,
 * attachLastError keeps the first nonzero code, and GetLastError reads it back, giving 0 when the
 * thread has stored nothing.
 */
package xxm.utility.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class BasicError {
	
	/**
	 * 存储当前最后错误码，在线程并发情况下，多个线程需要各自维护最后的错误码
	 */
	protected static volatile Map<Long, Long> mapLastCode = Collections.synchronizedMap(new HashMap<Long, Long>());

	/**
	 * 设置当前最后的错误码
	 * @param errorCode 错误码
	 */
	public static synchronized void SetLastError(long errorCode) {
		mapLastCode.put(Thread.currentThread().getId(), errorCode);
	}
	
	/**
	 * 获取最后的错误码
	 * @return 当前线程最后的错误码，没有则为0
	 */
	public static synchronized long GetLastError() {
		// The containsKey check stops get from returning null for a thread with no entry, which
		// would fail when unboxed to long.
		if(!mapLastCode.containsKey(Thread.currentThread().getId())){
			return 0;
		}else{
			return mapLastCode.get(Thread.currentThread().getId());			
		}
	}
	
	/**
	 * 只有当前没有错误码，才能设置错误码，这样就可以只取*第一次*出错的错误码
	 * @param errorCode 错误码
	 */
	public static synchronized void attachLastError(long errorCode) {
		// Example: attachLastError(3) then attachLastError(2) leaves 3; only after SetLastError(0)
		// does a later attach take effect.
		if(!mapLastCode.containsKey(Thread.currentThread().getId())){
			mapLastCode.put(Thread.currentThread().getId(), errorCode);

		}else if(mapLastCode.get(Thread.currentThread().getId()) == 0){
			mapLastCode.put(Thread.currentThread().getId(), errorCode);
		}
	}
}
