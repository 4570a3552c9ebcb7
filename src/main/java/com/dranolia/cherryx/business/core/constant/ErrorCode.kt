/*
 * Error code strings, kept as compile-time constants for comparisons.
 */
package com.dranolia.cherryx.business.core.constant

class ErrorCode{
	companion object{

		// 成功(预留)
		const val CODE_10000 = "10000"

		// 未知异常
		const val CODE_10001 = "10001"
	}

}
