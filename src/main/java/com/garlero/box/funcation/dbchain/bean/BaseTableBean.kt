/*
 * Empty marker interface that declares no members for implementers.
 */
package com.garlero.box.funcation.dbchain.bean

interface BaseTableBean {
}
