/*
 * Repeats a caller's action until a check accepts its result. One version waits one second between
 * tries inside a coroutine, and the other retries at once. Both return the last result, even if it
 * was rejected.
 */
package com.garlero.dbchain

import kotlinx.coroutines.delay

suspend inline fun <T> loopHandleInTime(
    handleBlock: () -> T,
    checkCompleteBlock: (T) -> Boolean,
    maxHandleSecond: Int = 10
): T {
    // Counts rejected results, so with the default of 10 the action runs at most ten times.
    var time = 0
    var result: T
    do {
        // 执行处理方法
        result = handleBlock()

        // 检查不中不休
        val isComplete = checkCompleteBlock(result)
        if (!isComplete) {
            time++

            // 1 秒后继续循环
            delay(1000)
        }
    } while (!isComplete && time < maxHandleSecond)

    return result
}


fun <T> loopHandleInCount(
    handleBlock: () -> T,
    checkCompleteBlock: (T) -> Boolean,
    maxHandleCount: Int = 4
): T {
    // A limit of zero or less still runs the action once, because the check comes after the call.
    var time = 0
    var result: T
    do {
        // 执行处理方法
        result = handleBlock()

        // 检查不中不休
        val isComplete = checkCompleteBlock(result)
        if (!isComplete) {
            time++
        }
    } while (!isComplete && time < maxHandleCount)

    return result
}
