/*
 * Declares the compile-time integer constant EXPAND_COLLAPSE_PAYLOAD with the value 110, available
 * to any code in the program.
 */
package com.garlero.box.common.bean

const val EXPAND_COLLAPSE_PAYLOAD = 110
