package com.brivilin.ecanvasser.us

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.TokenResponse
import org.json.JSONException

/**
 * Keeps the one AppAuth state of the org sign-in, in memory and in the "AuthState" preferences
 * file, so it survives the trip through the browser.
 */
class AuthStateManager private constructor(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)
    private val prefsLock = ReentrantLock()
    private val currentAuthState = AtomicReference<AuthState>()

    /**
     * The state in memory, else the stored one, else a new empty state.
     */
    val current: AuthState
        get() {
            currentAuthState.get()?.let { return it }
            val state = readState()
            return if (currentAuthState.compareAndSet(null, state)) state else currentAuthState.get()
        }

    fun replace(state: AuthState): AuthState {
        writeState(state)
        currentAuthState.set(state)
        return state
    }

    /**
     * Folds a token response, or the error in its place, into the current state and stores it.
     */
    fun updateAfterTokenResponse(response: TokenResponse?, ex: AuthorizationException?): AuthState {
        val state = current
        state.update(response, ex)
        return replace(state)
    }

    private fun readState(): AuthState {
        prefsLock.lock()
        try {
            val stored = prefs.getString(KEY_STATE, null) ?: return AuthState()
            return try {
                AuthState.jsonDeserialize(stored)
            } catch (ex: JSONException) {
                // A stored state that no longer parses is dropped.
                AuthState()
            }
        } finally {
            prefsLock.unlock()
        }
    }

    private fun writeState(state: AuthState?) {
        prefsLock.lock()
        try {
            val editor = prefs.edit()
            if (state == null) {
                editor.remove(KEY_STATE)
            } else {
                editor.putString(KEY_STATE, state.jsonSerializeString())
            }
            editor.apply()
        } finally {
            prefsLock.unlock()
        }
    }

    companion object {
        private const val STORE_NAME = "AuthState"
        private const val KEY_STATE = "state"
        private val INSTANCE_REF = AtomicReference(WeakReference<AuthStateManager?>(null))

        @JvmStatic
        fun getInstance(context: Context): AuthStateManager {
            var manager = INSTANCE_REF.get().get()
            if (manager == null) {
                manager = AuthStateManager(context.applicationContext)
                INSTANCE_REF.set(WeakReference<AuthStateManager?>(manager))
            }
            return manager
        }
    }
}
