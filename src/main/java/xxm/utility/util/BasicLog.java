/*
 * Builds formatted log lines through a lazily created singleton. Each static level method reads
 * its caller's file name and line from stack frame 1 and passes them, with a printf-style format
 * and its arguments, to outLog. outLog composes "[LEVEL|time(file:line)] message" into the shared
 * strLogData field. The static methods hold the class lock and outLog also takes the instance
 * lock, so one line is built at a time.
 */
package xxm.utility.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import xxm.utility.exception.BasicException;

public class BasicLog {
	/**
	 * 日志单例
	 */
	private static BasicLog instance = null;
	
	/**
	 * 当前日志级别
	 */
	private int nLevel = BasicLogLevel.LOG_LEVEL_ALL;
	/**
	 * 输出的字符串
	 */
	private String strLogData = null;

	/**
	 * 获取日志管理器单例
	 * 
	 */
	public static synchronized BasicLog getInstance() {
		// Because this method is synchronized, concurrent first calls still create only one
		// instance.
		if (instance != null)
			return instance;
	
		instance = new BasicLog();
		return instance;
	}
	
	/**
	 * 设置默认日志级别
	 * 
	 * @param nLevel，日志级别，参考BasicLogLevel定义
	 */
	public static synchronized void setLogLevel(int nLevel) {
		getInstance().nLevel = nLevel;
	}

	/**
	 * 记录错误级别日志
	 * 
	 * @param strFormat，格式化串
	 */

	public static synchronized void _BASIC_LOG_ERROR_(String strFormat,
			Object... args) {
		try {
			// Frame 0 is this method, where the Throwable is created, so frame 1 is the caller
			// whose file and line go into the log line.
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			
			BasicLog.getInstance().outLog(BasicLogLevel.LOG_LEVEL_ERROR,
					ste.getFileName(), ste.getLineNumber(), strFormat, args);
		} catch (Exception e) {
			// outLog wraps format failures in BasicException, so a bad log call prints a stack
			// trace here rather than reaching the caller.
			e.printStackTrace();
		}
	}
	/**
	 * 记录警告级别日志
	 * 
	 * @param strFormat，格式化串
	 */
	public static synchronized void _BASIC_LOG_WARNING_(String strFormat,
			Object... args) {
		try {

			StackTraceElement ste = new Throwable().getStackTrace()[1];			

			BasicLog.getInstance().outLog(BasicLogLevel.LOG_LEVEL_WARNING,
					ste.getFileName(), ste.getLineNumber(), strFormat, args);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
    /**
   	 * 记录trace级别日志
   	 * 
   	 * @param strFormat，格式化串
   	 */

    public static synchronized void _BASIC_LOG_TRACE_(String strFormat, Object...args) {
   		try {
   		  StackTraceElement ste = new Throwable().getStackTrace()[1];

          BasicLog.getInstance().outLog(BasicLogLevel.LOG_LEVEL_TRACE,
          ste.getFileName(), ste.getLineNumber(), strFormat, args);
   		}
   		catch (Exception e){
   			e.printStackTrace();
   		}
   	}

	/**
	 * 记录信息级别日志
	 * 
	 * @param strFormat，格式化串
	 */
	public static synchronized void _BASIC_LOG_INFO_(String strFormat,
			Object... args) {
		try {

			StackTraceElement ste = new Throwable().getStackTrace()[1];
			BasicLog.getInstance().outLog(BasicLogLevel.LOG_LEVEL_INFO,
					ste.getFileName(), ste.getLineNumber(), strFormat, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
   	 * 记录debug级别日志（level参数不使用）
   	 * 
   	 * @param strFormat，格式化串
   	 */
    
    public static synchronized void _BASIC_LOG_DLOG_(int level, String strFormat, Object...args) {
   		try {

        StackTraceElement ste = new Throwable().getStackTrace()[1];
   		  // Whatever level is passed, LOG_LEVEL_DEBUG (15) is used, which getLogLevelString labels
   		  // DEFAULT.
   		  BasicLog.getInstance().outLog(BasicLogLevel.LOG_LEVEL_DEBUG,
   		  ste.getFileName(), ste.getLineNumber(), strFormat, args);
   		}
   		catch (Exception e){
   			e.printStackTrace();
   		}
   	}

	/**
	 * 根据format和不定值列表组合要输出的日志内容
	 * 
	 * @param logLevel
	 *            ，日志级别
	 * @param file
	 *            调用处文件名
	 * @param line
	 *            调用处行号
	 * @param format
	 *            ，格式化字符串
	 * @param args
	 *            ，不定值列表
	 */

	private synchronized void outLog(int logLevel, String file, int line,
			String format, Object... args) throws BasicException {
		// getFileName can return null when a frame carries no source information; such calls and a
		// null format return without building a line.
		if (file == null || format == null) {
			return;
		}

		try {
			// 格式化日志
			String strLog = String.format(format, args);
			strLogData = "";

			strLogData = String.format("[%s|%s(%s:%d)] %s",
					this.getLogLevelString(logLevel), getCurrentTime(), file,
					line, strLog);

			isEnableLog(nLevel);	
		} catch (Exception e) {
			throw new BasicException("BasicLogManagerImpl out log", e);
		}
	}

	/**
	 * 转换日志级别为字符串描述
	 * 
	 * @param loglevel，日志级别
	 * @return 字符串描述
	 */

	private String getLogLevelString(int loglevel) {
		String strLevel;

		// Only single-bit levels and LOG_LEVEL_ALL have names; combined masks such as DEBUG (15)
		// or RELEASE (3) fall to DEFAULT.
		switch (loglevel) {
		case BasicLogLevel.LOG_LEVEL_ERROR:
			strLevel = BasicLogLevel.LOG_DESC_ERR;
			break;
		case BasicLogLevel.LOG_LEVEL_WARNING:
			strLevel = BasicLogLevel.LOG_DESC_WARNING;
			break;
		case BasicLogLevel.LOG_LEVEL_TRACE:
			strLevel = BasicLogLevel.LOG_DESC_TRACE;
			break;
		case BasicLogLevel.LOG_LEVEL_INFO:
			strLevel = BasicLogLevel.LOG_DESC_INFO;
			break;
		case BasicLogLevel.LOG_LEVEL_ALL:
			strLevel = BasicLogLevel.LOG_DESC_ALL;
			break;
		default:
			strLevel = BasicLogLevel.LOG_DESC_DEFAULT;
			break;
		}

		return strLevel;
	}

	/**
	 * 获取当前的时间，格式为yyyy-MM-dd HH:mm:ss
	 * 
	 * @return 日期>时间字符串
	 */
	public static String getCurrentTime() {
		// A new formatter is built per call, so no SimpleDateFormat instance, which is not
		// thread-safe, is shared between threads.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		return df.format(new Date());
	}

	/**
	 * 判断指定类型的日志记录是否有效
	 * 
	 * @param loglevel，日志级别
	 * @return 表示日志有效否，true-有效；false-无效
	 */
	public boolean isEnableLog(int loglevel) throws BasicException{
		// The first bit of loglevel found in the order ERROR, WARNING, TRACE, INFO decides, and
		// the result is true only when nLevel also has that bit.
		boolean enable_log = false;

		// Example: DEBUG (15) and LOG_LEVEL_ALL (0xFFFF) both contain bit 1, so they land here and
		// are enabled only if nLevel has the ERROR bit; a loglevel of 0 matches no branch and
		// gives false.
		if ((loglevel & BasicLogLevel.LOG_LEVEL_ERROR) == BasicLogLevel.LOG_LEVEL_ERROR) {
			if ((nLevel & BasicLogLevel.LOG_LEVEL_ERROR) > 0) {
				enable_log = true;
			}else {
				enable_log = false;
			}
		} else if ((loglevel & BasicLogLevel.LOG_LEVEL_WARNING) > 0) {
			if ((nLevel & BasicLogLevel.LOG_LEVEL_WARNING) > 0) {
				enable_log = true;
			}else {
				enable_log = false;
			}
		} else if ((loglevel & BasicLogLevel.LOG_LEVEL_TRACE) > 0) {
			if ((nLevel & BasicLogLevel.LOG_LEVEL_TRACE) > 0)
				enable_log = true;
			else {
				enable_log = false;
			}
		} else if ((loglevel & BasicLogLevel.LOG_LEVEL_INFO) > 0) {
			if ((nLevel & BasicLogLevel.LOG_LEVEL_INFO) > 0)
				enable_log = true;
			else {
				enable_log = false;
			}

		} else if (loglevel == BasicLogLevel.LOG_LEVEL_ALL) {
			enable_log = true;
		}


		return enable_log;
	}

}
