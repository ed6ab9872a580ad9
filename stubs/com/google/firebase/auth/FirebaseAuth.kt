// Stand-in for Firebase Authentication (firebase-auth), which no registry here serves: a plain
// email and password sign-in whose accounts live in memory, with only the members the app calls.
// Every Task is a real play-services Task, so the app's listeners run on the main thread.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.UUID

class FirebaseUser(val uid: String)

class AuthResult(val user: FirebaseUser)

open class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)

open class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthWeakPasswordException(message: String) : FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", message)

class FirebaseAuthInvalidUserException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthUserCollisionException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuth private constructor() {
    private class Account(val password: String, val user: FirebaseUser)

    /**
     * Accounts live only in this object's memory, so a new process starts with none, unlike
     * Firebase, which keeps them on its server.
     */
    private val accounts = HashMap<String, Account>()

    var currentUser: FirebaseUser? = null
        private set

    fun signOut() {
        currentUser = null
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = complete {
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
        }
        if (password.length < 6) {
            throw FirebaseAuthWeakPasswordException("The password must be 6 characters long or more.")
        }
        if (accounts.containsKey(email)) {
            throw FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use.")
        }
        val account = Account(password, FirebaseUser(UUID.randomUUID().toString()))
        accounts[email] = account
        signIn(account)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = complete {
        val account = accounts[email]
            ?: throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user for this email.")
        if (account.password != password) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid.")
        }
        signIn(account)
    }

    /** Nothing is mailed from here: the request succeeds for a known account only. */
    fun sendPasswordResetEmail(email: String): Task<Void> = complete {
        if (!accounts.containsKey(email)) {
            throw FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user for this email.")
        }
        null
    }

    private fun signIn(account: Account): AuthResult {
        currentUser = account.user
        return AuthResult(account.user)
    }

    /**
     * The work runs at once on the calling thread and the Task is already complete when returned,
     * unlike Firebase, which completes it later once its server answers.
     */
    private fun <T> complete(work: () -> T?): Task<T> {
        val source = TaskCompletionSource<T>()
        try {
            source.setResult(work())
        } catch (e: FirebaseAuthException) {
            source.setException(e)
        }
        return source.task
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
