/*
 * Collects debugging details on the Google accounts known to Sign-In and resolves them to the
 * React Native caller as one map. googleAccountDebug looks up the last signed-in account and an
 * account tied to step-count Fitness options, and getGoogleAccountData flattens each account into
 * its own nested map.
 */
package com.caldatra.googlefit

import android.content.Context
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType

object GoogleAccountUtils {
    fun googleAccountDebug(context: Context, promise: Promise) {
        val googleAccountDebugData = WritableNativeMap()

        val latestAccount = GoogleSignIn.getLastSignedInAccount(context)
        // This account is requested for options covering cumulative and delta step counts, and
        // unlike the latest account it is put in the result with no null check.
        val extensionAccount = GoogleSignIn.getAccountForExtension(context, FitnessOptions
            .builder()
            .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE)
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
            .build())

        googleAccountDebugData.putBoolean("latest_account_defined", latestAccount != null);
        latestAccount?.let {
            googleAccountDebugData.putMap("latest_account", getGoogleAccountData(it))
        }

        googleAccountDebugData.putMap("extension_account", getGoogleAccountData(extensionAccount))

        promise.resolve(googleAccountDebugData)
    }

    private fun getGoogleAccountData(account: GoogleSignInAccount): WritableMap {
        val googleAccountData = WritableNativeMap()
        // email is written even when null, whereas display_name, id and idToken are left out of
        // the map when absent.
        googleAccountData.putString("email", account.email)
        account.displayName?.let { googleAccountData.putString("display_name", it) }
        account.id?.let { googleAccountData.putString("id", it) }
        account.idToken?.let { googleAccountData.putString("idToken", it) }
        googleAccountData.putInt("scopes_size", account.grantedScopes.size)
        googleAccountData.putBoolean("is_expired", account.isExpired)

        return googleAccountData
    }
}
