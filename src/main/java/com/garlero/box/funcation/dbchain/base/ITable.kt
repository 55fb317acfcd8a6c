/*
 * Contract for anything that exposes the name of its backing table.
 */
package com.garlero.box.funcation.dbchain.base

interface ITable{
     val tableName : String
}
