/*
 * Order number and url returned inside PayService order responses.
 */
package com.garlero.box.module.api

class TradeOrderBean(val out_trade_no : String,val url : String)
