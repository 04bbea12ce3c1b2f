// Stand-in for firebase-auth-ktx (com.google.firebase.auth.ktx), which no registry serves here:
// `Firebase.auth` returns the stand-in FirebaseAuth, a sign-in service that can't be reached.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
