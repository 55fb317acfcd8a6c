/*
 * Checks that LocalStorageProxy, once initialised with the application, gives the default for a
 * key never set, and reads back Int, Long, Boolean and String values by the type of the default
 * passed. After delete of one key, or clear of all keys, the default comes back again.
 */
package com.jalnovo.base.pack.storage

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalStorageProxyTest {

    @Test
    fun storedValuesReadBackByTypeAndMissingOrDeletedKeysGiveTheDefault() {
        LocalStorageProxy.initLocalStorage(RuntimeEnvironment.getApplication())
        // Read before any put in this test, so the key is unset.
        assertEquals(-1L, LocalStorageProxy.get("key_pattern_error_time", -1L))

        LocalStorageProxy.put("count", 3)
        LocalStorageProxy.put("time", 1_700_000_000_000L)
        LocalStorageProxy.put("fill", true)
        LocalStorageProxy.put("code", "AB12")
        assertEquals(3, LocalStorageProxy.get("count", 0))
        assertEquals(1_700_000_000_000L, LocalStorageProxy.get("time", 0L))
        assertEquals(true, LocalStorageProxy.get("fill", false))
        assertEquals("AB12", LocalStorageProxy.get("code", ""))

        LocalStorageProxy.delete("code")
        assertEquals("", LocalStorageProxy.get("code", ""))
        // clear drops every key, so count, set to 3 above, falls back to the default 0.
        LocalStorageProxy.clear()
        assertEquals(0, LocalStorageProxy.get("count", 0))
    }
}
