/*
 * Root type for query descriptions; each subclass supplies its method name.
 */
package com.garlero.dbchain

abstract class BaseQuerier {
    abstract val method: String
}
