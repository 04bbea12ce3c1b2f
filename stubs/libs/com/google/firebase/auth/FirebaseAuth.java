// Stand-in for firebase-auth (com.google.firebase:firebase-auth), which no registry serves here.
// It answers as a sign-in service that can't be reached: no user is ever signed in, and every
// sign-in attempt fails with a FirebaseNetworkException. Only the members the app calls exist.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;

public class FirebaseAuth {
  private static final FirebaseAuth INSTANCE = new FirebaseAuth();

  FirebaseAuth() {
  }

  @NonNull
  public static FirebaseAuth getInstance() {
    return INSTANCE;
  }

  /** Nobody can sign in here, so there is never a current user. */
  @Nullable
  public FirebaseUser getCurrentUser() {
    return null;
  }

  /** Returns a task that has already failed: the sign-in service can't be reached. */
  @NonNull
  public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
    return Tasks.forException(new FirebaseNetworkException(
        "Firebase Authentication is not available (stand-in): cannot sign in with "
            + credential.getProvider()));
  }
}
