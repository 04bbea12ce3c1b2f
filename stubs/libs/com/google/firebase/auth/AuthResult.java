// Stand-in for firebase-auth's AuthResult (see FirebaseAuth.java): the result of a sign-in, which
// never succeeds here.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public interface AuthResult {
  @Nullable
  FirebaseUser getUser();
}
