package com.garlero.box.funcation.dbchain

/*
    the id string must parse to a positive number

    检查id是否为正整数
 */
 fun checkIdValid(id : String?) : Boolean{
    return  try {
        // Null becomes 0, and text that cannot parse as a Long is caught and gives false.
        val idInt = id?.toLong() ?: 0
        idInt > 0
    }catch (e : Exception){
        false
    }
}
