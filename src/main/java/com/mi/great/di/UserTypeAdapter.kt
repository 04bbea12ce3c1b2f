/*
 * Chooses the concrete User subtype from the identity keys a JSON object carries. It then
 * deserializes the same JSON through the Gson context with that subtype's token. The precedence is
 * facebookId, then googleId, then email, with the anonymous user as the fallback.
 */
package com.mi.great.di

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.mi.great.user.domain.User
import java.lang.reflect.Type

class UserTypeAdapter : JsonDeserializer<User> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): User {
        json.asJsonObject.run {
            // A key given with a JSON null counts as absent.
            val facebookId = get("facebookId")?.takeUnless { it.isJsonNull }
            val googleId = get("googleId")?.takeUnless { it.isJsonNull }
            val email = get("email")?.takeUnless { it.isJsonNull }
            val pendingConfirmation = get("pendingConfirmation")?.takeUnless { it.isJsonNull }

            // For example, an object with both googleId and email becomes a GoogleUser. An email
            // user with pendingConfirmation: false is still unverified, because only the key's
            // presence is checked, not its value.
            return when {
                facebookId != null -> context.deserialize(json, FacebookUserToken().type)
                googleId != null -> context.deserialize(json, GoogleUserToken().type)
                email != null -> {
                    if (pendingConfirmation == null) {
                        context.deserialize(json, VerifiedEmailUserToken().type)
                    } else {
                        context.deserialize(json, UnverifiedEmailUserToken().type)
                    }
                }
                else -> context.deserialize(json, AnonymousUserToken().type)
            }
        }
    }
}
