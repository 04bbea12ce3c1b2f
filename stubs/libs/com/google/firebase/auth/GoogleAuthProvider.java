// Stand-in for firebase-auth's GoogleAuthProvider (see FirebaseAuth.java): builds the credential
// from a Google id token and/or access token.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GoogleAuthProvider {
  public static final String PROVIDER_ID = "google.com";

  private GoogleAuthProvider() {
  }

  @NonNull
  public static AuthCredential getCredential(@Nullable String idToken, @Nullable String accessToken) {
    if (idToken == null && accessToken == null) {
      throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
    }
    return new AuthCredential(PROVIDER_ID, idToken, accessToken);
  }
}
