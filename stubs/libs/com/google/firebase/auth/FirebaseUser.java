// Stand-in for firebase-auth's FirebaseUser (see FirebaseAuth.java): the library can't be had
// here, and since no sign-in ever succeeds no instance is ever created.
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
  @NonNull
  public abstract String getUid();

  @Nullable
  public abstract String getDisplayName();

  @Nullable
  public abstract Uri getPhotoUrl();

  @NonNull
  public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
