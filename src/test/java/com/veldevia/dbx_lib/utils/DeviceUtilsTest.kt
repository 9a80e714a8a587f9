/*
 * Robolectric tests of DeviceUtils running on a plain Application. One test checks the length of a
 * signature hash and that the app signature check fails. The other checks that root detection
 * turns true once a root-manager package is installed.
 */
package com.veldevia.dbx_lib.utils

import android.content.pm.PackageInfo
import android.content.pm.Signature
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.RootDetector

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceUtilsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun signatureCheckFailsAgainstEmptyReleaseSignature() {
        // Three arbitrary bytes are enough here, since the test checks only the length of the
        // digest's encoding.
        val hash = DeviceUtils.getSignatureHash(Signature(byteArrayOf(1, 2, 3)))
        // SHA-1 is 20 bytes: 28 Base64 chars plus the newline of flag 0.
        assertEquals(28, hash.trim().length)
        // The app under test is a plain Application from Robolectric, and for it the signature
        // check is expected to fail.
        assertFalse(DeviceUtils.checkAppSignatures(app))
    }

    @Test
    fun rootManagerAppMeansRooted() {
        // This baseline shows that the later true result comes from the installed package.
        assertFalse(RootDetector(app).detect())
        // The package is installed by name only, with no other package information.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        assertTrue(DeviceUtils(app).isRooted)
    }
}
