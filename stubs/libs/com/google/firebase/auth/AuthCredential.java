// Stand-in for firebase-auth's AuthCredential (see FirebaseAuth.java): holds the provider id and
// the tokens it was made from.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AuthCredential {
  private final String provider;
  @Nullable private final String idToken;
  @Nullable private final String accessToken;

  AuthCredential(@NonNull String provider, @Nullable String idToken, @Nullable String accessToken) {
    this.provider = provider;
    this.idToken = idToken;
    this.accessToken = accessToken;
  }

  @NonNull
  public String getProvider() {
    return provider;
  }

  @Nullable
  public String getIdToken() {
    return idToken;
  }

  @Nullable
  public String getAccessToken() {
    return accessToken;
  }
}
