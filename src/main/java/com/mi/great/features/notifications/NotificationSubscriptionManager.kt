/*
 * Keeps this device's push subscription on the backend in step with the stored enabled flag.
 * verifySubscription, called directly or through enableNotifications, fetches a Firebase Messaging
 * token when the Outcome is Success and no refresh is held. subscribeWithToken then sends that
 * token through NotificationBackend. subscriptionDisposable is the shared guard: a live value
 * blocks a second refresh, and removeSubscription disposes it before asking the backend to delete
 * the endpoint.
 */
package com.mi.great.features.notifications

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.messaging.FirebaseMessaging
import com.mi.great.di.Outcome
import com.mi.great.features.notifications.backend.NotificationBackend
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import timber.log.Timber

class NotificationSubscriptionManager(
  private val googleApiAvailable: Outcome,
  private val notificationStorage: NotificationSettings,
  private val notificationBackend: NotificationBackend
) {
  /**
   * Starts disposed so that the first verifySubscription call can go ahead.
   */
  private var subscriptionDisposable: Disposable = Disposables.disposed()

  val isEnabled get() = notificationStorage.isEnabled

  /**
   * Any Outcome other than Success skips token fetching entirely.
   */
  private fun needsTokenSubscription(): Boolean {
    return googleApiAvailable is Outcome.Success &&
        subscriptionDisposable.isDisposed
  }

  fun verifySubscription() {
    Timber.d("verifying notification sub")
    if (needsTokenSubscription() && notificationStorage.isEnabled) {
      fetchFcmToken()
    }
  }

  fun enableNotifications(): Completable {
    notificationStorage.isEnabled = true
    verifySubscription()
    // Completes at once: the token fetch and refresh run in the background, and their errors are
    // only logged.
    return Completable.complete()
  }

  fun disableNotifications(): Completable {
    return removeSubscription()
      .doOnComplete {
        notificationStorage.isEnabled = false
      }
  }

  fun removeSubscription(): Completable {
    // Drops any pending refresh so its result is no longer observed and a later subscribeWithToken
    // can start a new one.
    if (!subscriptionDisposable.isDisposed) {
      subscriptionDisposable.dispose()
    }
    // Nothing is sent until the caller subscribes to the returned Completable.
    return notificationBackend.deleteSubscription()
      .doOnComplete(UnsubscribeLogAction)
      .doOnError(UnsubscribeErrorHandler)
  }

  fun subscribeWithToken(token: String) {
    Timber.d("got FCM token")

    // Checked again here because this method is public and can be reached without the guard in
    // verifySubscription.
    if (subscriptionDisposable.isDisposed) {
      subscriptionDisposable = notificationBackend.refreshSubscription(token)
        .subscribe(
          RefreshLogAction,
          SubscribeErrorHandler
        )
    }
  }

  private fun fetchFcmToken() {
    Timber.d("getFcmToken")
    // On failure both listeners run: the complete listener logs and returns early, and
    // FcmTokenFailureListener logs the exception.
    FirebaseMessaging.getInstance().token
      .addOnCompleteListener { task ->
        if (!task.isSuccessful) {
          Timber.w("getting Firebase instance ID failed!")
          return@addOnCompleteListener
        }
        subscribeWithToken(task.result)
      }
      .addOnFailureListener(FcmTokenFailureListener)
  }

  private object UnsubscribeLogAction : Action {
    override fun run() {
      Timber.i("removed notification subscription")
    }
  }

  private object RefreshLogAction : Action {
    override fun run() {
      Timber.i("refreshed notification subscription")
    }
  }

  private object UnsubscribeErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      Timber.e(e, "error removing notification subscription")
    }
  }

  private object SubscribeErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
      Timber.e(e, "error subscribing to notifications")
    }
  }

  private object FcmTokenFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
      Timber.w("error getting FCM token: $e")
    }
  }
}
