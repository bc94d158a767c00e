/*
 * Unchecked wrapper that keeps an underlying throwable as its cause, optionally with a message.
 */
package xxm.utility.exception;

/**
 * 功能：
 * 		工具库统一的运行时异常，包装底层异常（IO、超时、中断等）
 */
public class BasicException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BasicException(Throwable cause) {
		super(cause);
	}

	public BasicException(String message, Throwable cause) {
		super(message, cause);
	}
}
