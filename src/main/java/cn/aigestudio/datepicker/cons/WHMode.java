/*
 * Declares two constants, FULL_HEIGHT and MATCH_WIDTH, with no fields or methods.
 */
package cn.aigestudio.datepicker.cons;

/**
 * 月视图宽高模式
 */
public enum WHMode {
	FULL_HEIGHT,
	MATCH_WIDTH
}
