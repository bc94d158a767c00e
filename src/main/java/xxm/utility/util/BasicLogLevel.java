/*
 * Bit-flag log levels and their display names; ERROR 1, WARNING 2, TRACE 4 and INFO 8 are single
 * bits combined by OR.
 */
package xxm.utility.util;

public final class BasicLogLevel {
	//日志级别定义

	public static final int LOG_LEVEL_MASK = 0x1;
	
	public static final int LOG_LEVEL_ERROR = (0x1<<0);
	
	public static final int LOG_LEVEL_WARNING = (0x1<<1);
		
	public static final int LOG_LEVEL_TRACE = (0x1<<2);
	
	public static final int LOG_LEVEL_INFO = (0x1<<3);
	
	/**
	 * DEBUG is 1|2|4|8 = 15 and RELEASE, also the DEFAULT_LEVEL, is 1|2 = 3.
	 */
	public static final int LOG_LEVEL_DEBUG = (LOG_LEVEL_ERROR|LOG_LEVEL_WARNING|LOG_LEVEL_TRACE|LOG_LEVEL_INFO);
	
	public static final int LOG_LEVEL_RELEASE = (LOG_LEVEL_ERROR|LOG_LEVEL_WARNING);
		
	/**
	 * 0xFFFF sets all sixteen low bits, so it contains every single-bit level.
	 */
	public static final int LOG_LEVEL_ALL = 0xFFFF;


	public static final String LOG_DESC_ERR = "ERROR",
		                   LOG_DESC_WARNING = "WARNING",
		                   LOG_DESC_TRACE = "TRACE",
		                   LOG_DESC_INFO = "INFO",
		                   LOG_DESC_ALL = "ALL",
		                   LOG_DESC_DEFAULT = "DEFAULT";
			
	public static final int DEFAULT_LEVEL = LOG_LEVEL_RELEASE; 

			
}
