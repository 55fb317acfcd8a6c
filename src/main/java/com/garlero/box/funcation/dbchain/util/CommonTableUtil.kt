/*
 * Routes stored data to its dbchain table and forwards insert, freeze and last-id lookups to the
 * matching table object. Each function is a when chain that matches either the runtime type of a
 * BaseData or an exact table name string. The name from getOperationTableNameByBaseData is a value
 * the freeze and query functions accept. Those two also accept FilableTable, TaggableTable and
 * TrashcanTable, which no BaseData maps to. No state is kept here, so calls need no particular
 * order.
 */
package com.garlero.box.funcation.dbchain.util

import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.BankcardDataGroup
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.bean.BlockchainDataGroup
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.bean.LoginDataGroup
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.dbchain.DbChainKey

/**
 * 通过续体数据获取存储子模块名称
 * @param baseData BaseData 续体数据
 * @return String 子模块名称
 */
fun getOperationTableNameByBaseData(baseData: BaseData): String = when {
    // A single record and its group type resolve to the same table, so LoginDataGroup yields
    // OnlineAccountTable.tableName just as LoginData does.
    baseData is LoginData || baseData is LoginDataGroup -> OnlineAccountTable.tableName  //在线账户
    baseData is BankcardData || baseData is BankcardDataGroup -> BankcardTable.tableName  //银行卡
    baseData is BlockchainData || baseData is BlockchainDataGroup -> BlockchainTable.tableName  //区块链
    // File types split across tables: FileData maps to FileTable, while FileDataGroup maps to
    // TagTable on the next line. Any unlisted type falls to else and gets an empty string.
    baseData is FileData -> FileTable.tableName    //文件
    baseData is FileDataGroup -> TagTable.tableName    //标签
    else -> ""
}

/**
 * 通过续体数据存入存储子模块
 * @param dbChainKey DbChainKey 通用数据
 * @param baseData BaseData 续体数据
 * @return Boolean 存储是否成功
 */
suspend fun insertTableDataByBaseData(
    dbChainKey: DbChainKey,
    baseData: BaseData
): Boolean = when {
    // Each branch relies on the smart cast to pick the matching DataTransformation.transformation
    // overload, then returns that table's insert result. Group types other than FileDataGroup
    // reach else and return false without writing anything.
    baseData is LoginData -> {
        val transformation = DataTransformation.transformation(baseData)
        OnlineAccountTable.insert(dbChainKey, transformation)  //在线账户
    }
    baseData is BankcardData -> {
        val transformation = DataTransformation.transformation(baseData)
        BankcardTable.insert(dbChainKey, transformation)  //银行卡
    }
    baseData is BlockchainData -> {
        val transformation = DataTransformation.transformation(baseData)
        BlockchainTable.insert(dbChainKey, transformation)  //区块链
    }
    baseData is FileData -> {
        val transformation = DataTransformation.transformation(baseData)
        FileTable.insert(dbChainKey, transformation)    //文件
    }
    // FileDataGroup is the only group type inserted here, and it goes to TagTable, matching the
    // name mapping above.
    baseData is FileDataGroup -> {
        val transformation = DataTransformation.transformation(baseData)
        TagTable.insert(dbChainKey, transformation)    //标签
    }
    else -> false
}

/**
 * 通过子模块名称及ID冻结子模块数据
 * @param dbChainKey DbChainKey DbChainKey 通用参数
 * @param tableName String 存储子模块名称
 * @param id String 存储子模块数据ID
 * @return Boolean 冻结是否成功
 */
suspend fun freezeTableDataById(
    dbChainKey: DbChainKey,
    tableName: String,
    id: String
): Boolean = when {
    // Names are compared by exact string equality from top to bottom, so the first table whose
    // tableName equals the argument handles the freeze.
    tableName == OnlineAccountTable.tableName -> {
        OnlineAccountTable.freeze(dbChainKey, id)  //在线账户
    }
    tableName == BankcardTable.tableName -> {
        BankcardTable.freeze(dbChainKey, id)  //银行卡
    }
    tableName == BlockchainTable.tableName -> {
        BlockchainTable.freeze(dbChainKey, id)  //区块链
    }
    tableName == FileTable.tableName -> {
        FileTable.freeze(dbChainKey, id) //文件
    }
    tableName == TagTable.tableName -> {
        TagTable.freeze(dbChainKey, id) //标签
    }
    // These three tables can be frozen by name even though no BaseData type maps to them in the
    // functions above.
    tableName == FilableTable.tableName -> {
        FilableTable.freeze(dbChainKey, id)  //文件可标签化
    }
    tableName == TaggableTable.tableName -> {
        TaggableTable.freeze(dbChainKey, id)  //标签可附着文件
    }
    tableName == TrashcanTable.tableName -> {
        TrashcanTable.freeze(dbChainKey, id)  //文件回收站
    }
    else -> true
}

/**
 * 通过子模块名称获取最后一条数据ID
 * @param dbChainKey DbChainKey 通用参数
 * @param tableName String 存储子模块名称
 * @return String 存储子模块数据ID，无数据时为 "-1"
 */
suspend fun queryTableDataIdLastByTableName(
    dbChainKey: DbChainKey,
    tableName: String
): String = when {
    // queryByLast may give null, for example on an empty table, and ?.id passes that null on. The
    // trailing elvis turns it, or an unknown name, into "-1", so an empty BankcardTable yields
    // "-1".
    tableName == OnlineAccountTable.tableName -> {
        OnlineAccountTable.queryByLast(dbChainKey)?.id  //在线账户
    }
    tableName == BankcardTable.tableName -> {
        BankcardTable.queryByLast(dbChainKey)?.id  //银行卡
    }
    tableName == BlockchainTable.tableName -> {
        BlockchainTable.queryByLast(dbChainKey)?.id  //区块链
    }
    tableName == FileTable.tableName -> {
        FileTable.queryByLast(dbChainKey)?.id //文件
    }
    tableName == TagTable.tableName -> {
        TagTable.queryByLast(dbChainKey)?.id //标签
    }
    tableName == FilableTable.tableName -> {
        FilableTable.queryByLast(dbChainKey)?.id  //文件可标签化
    }
    tableName == TaggableTable.tableName -> {
        TaggableTable.queryByLast(dbChainKey)?.id  //标签可附着文件
    }
    tableName == TrashcanTable.tableName -> {
        TrashcanTable.queryByLast(dbChainKey)?.id  //文件回收站
    }
    else -> null
} ?: "-1"
