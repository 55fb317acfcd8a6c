/*
 * Keeps two counters whose setters each publish the sum to inheritSizeLiveData; for example, 3
 * received plus 2 launched posts 5.
 */
package com.garlero.box.common.model

import androidx.lifecycle.MutableLiveData

var inheritReceiveSize: Int = 0
    set(value) {
        field = value
        // Assigning LiveData.value must happen on the main thread.
        inheritSizeLiveData.value = inheritLauncherSize + value
    }

var inheritLauncherSize = 0
    set(value) {
        field = value
        inheritSizeLiveData.value = inheritReceiveSize + value
    }

/**
 * This holds no value until one of the setters runs.
 */
val inheritSizeLiveData = MutableLiveData<Int>()
