/*
 * Callback with a success path that carries an address string and a failure path.
 */
package com.garlero.box.module.settings.ui

interface IResult {

    fun success(address: String)

    fun failed()
}
