// Stands in for Firebase Auth's com.google.firebase.auth.FirebaseAuth: anonymous sign-in that mints a uid, kept in the app's preferences across restarts until sign-out.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseAuth {
    private static final String PREFS = "com.google.firebase.auth.api.Store";
    private static final String KEY_UID = "anonymous_uid";
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseAuth instance;
    private final SharedPreferences prefs;
    private FirebaseUser currentUser;

    private FirebaseAuth(SharedPreferences prefs) {
        this.prefs = prefs;
        String uid = prefs == null ? null : prefs.getString(KEY_UID, null);
        currentUser = uid == null ? null : new FirebaseUser(uid);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth(preferences());
        return instance;
    }

    /** The signed-in user, or null before the first sign-in and after sign-out. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in anonymously: keeps the current anonymous user, or creates one with a new uid. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
            currentUser = new FirebaseUser(uid.toString());
            if (prefs != null) prefs.edit().putString(KEY_UID, currentUser.getUid()).apply();
        }
        final FirebaseUser user = currentUser;
        return Tasks.forResult(() -> user);
    }

    public synchronized void signOut() {
        currentUser = null;
        if (prefs != null) prefs.edit().remove(KEY_UID).apply();
    }

    /** The default Firebase app's preferences; with no initialised app the user lives in memory only. */
    private static SharedPreferences preferences() {
        try {
            return FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
