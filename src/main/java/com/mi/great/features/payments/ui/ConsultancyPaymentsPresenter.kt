/*
 * Turns consultancy payment events into ConsultancyPaymentState values through setState. The four
 * flows are loading payment methods, loading a consultancy and then its product, paying, and
 * checking whether a scheduled date is still open. Each flow keeps its own Disposable, and a new
 * request starts only when that Disposable reports disposed, so a repeat while one is in flight is
 * dropped. Every result is observed on the injected scheduler, and each subscription is also added
 * to the shared disposables container. A payment that returns a Full consultancy schedules two
 * local reminders before Submitting is set.
 */
package com.mi.great.features.payments.ui

import android.content.res.Resources
import com.mi.great.R
import com.mi.great.base.BaseViewModel
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.network.request.DateTimeRange
import com.mi.great.features.consultancy.access.ConsultancyRepository
import com.mi.great.features.notifications.NotificationFactory
import com.mi.great.features.notifications.model.NotificationVisibility
import com.mi.great.features.paymentmethods.PaymentMethodsRepository
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.threeten.bp.OffsetDateTime
import retrofit2.HttpException

class ConsultancyPaymentsPresenter(
    private val paymentsContract: PaymentMethodsRepository,
    private val consultancyContract: ConsultancyRepository,
    private val localNotificationManager: NotificationFactory,
    private val resources: Resources,
    private val scheduler: Scheduler
) : BaseViewModel<ConsultancyPaymentState, ConsultancyPaymentEvent>() {

    /**
     * Each guard field starts out already disposed so that the first call passes its isDisposed
     * check. A live subscription then replaces it until that subscription finishes.
     */
    private var paymentMethodsDisposable: Disposable = Disposables.disposed()
    private var consultancyDisposable: Disposable = Disposables.disposed()
    private var productDisposable: Disposable = Disposables.disposed()
    private var paymentDisposable: Disposable = Disposables.disposed()
    private var availabilityDisposable: Disposable = Disposables.disposed()

    private fun checkDayAvailability(scheduledDate: OffsetDateTime) {
        // A second check made while one is pending is ignored, not queued.
        if (availabilityDisposable.isDisposed) {
            setState(ConsultancyPaymentState.Loading)
            // The range starts and ends at scheduledDate, so only that moment is asked about. The
            // argument 1 is passed as it stands.
            availabilityDisposable = consultancyContract.getAvailableDays(1, DateTimeRange(scheduledDate, scheduledDate))
                .observeOn(scheduler)

                .subscribe({ result ->

                    if (result.data.map { it.slot }.contains(scheduledDate)) {
                        setState(ConsultancyPaymentState.Idle)
                    } else {
                        // An unavailable slot and a failed request (below) both end in Completed,
                        // so this check never emits Error.
                        setState(ConsultancyPaymentState.Completed)
                    }
                }, {
                    setState(ConsultancyPaymentState.Completed)
                })

            disposables.add(availabilityDisposable)
        }
    }

    private fun checkPaymentAndAvailability(scheduledDate: OffsetDateTime) {
        // A date already in the past skips the network and goes straight to Processing. Only a
        // date that is now or later is checked for availability.
        if (scheduledDate.isBefore(OffsetDateTime.now())) {
            setState(ConsultancyPaymentState.Processing)
        } else {
            checkDayAvailability(scheduledDate)
        }
    }

    private fun loadConsultancy(consultingUuid: String) {

        if (consultancyDisposable.isDisposed) {
            setState(ConsultancyPaymentState.Loading)
            consultancyDisposable = consultancyContract.getConsultancy(consultingUuid)
                .observeOn(scheduler)

                .subscribe({ result ->
                    if (result is Consultancy.Draft && result.productId != null) {
                        // The draft is handed along so that the loaded state can carry both the
                        // product and the consultancy.
                        loadProduct(result.productId, result)
                    } else {
                        setState(ConsultancyPaymentState.Submitted)
                    }

                }, { error ->
                    setState(ConsultancyPaymentState.Error(error))
                })

            disposables.add(consultancyDisposable)
        }
    }

    private fun loadProduct(productUuid: String, draftAsset: Consultancy.Draft) {
        // If a product load is already running, this call is dropped, and the draft passed here is
        // never emitted.
        if (productDisposable.isDisposed) {
            setState(ConsultancyPaymentState.Loading)
            productDisposable = consultancyContract.getConsultancyProduct(productUuid)
                .observeOn(scheduler)

                .subscribe({ result ->
                    setState(ConsultancyPaymentState.ConsultancyProductLoaded(result, draftAsset))
                }, { error ->
                    setState(ConsultancyPaymentState.Error(error))
                })



            disposables.add(productDisposable)
        }
    }

    private fun loadPaymentMethods() {
        if (paymentMethodsDisposable.isDisposed) {
            setState(ConsultancyPaymentState.Loading)
            paymentMethodsDisposable = paymentsContract.getPaymentMethods()
                .observeOn(scheduler)

                .subscribe(
                    { result ->
                        if (result.data.isEmpty()) {
                            setState(ConsultancyPaymentState.Empty)
                        } else {
                            setState(ConsultancyPaymentState.PaymentMethodsLoaded(result))
                        }
                    }, { error ->
                        if (error is HttpException && error.code() == 400) {
                            setState(ConsultancyPaymentState.Empty)
                        } else {
                            setState(ConsultancyPaymentState.Error(error))
                        }
                    }
                )

            disposables.add(paymentMethodsDisposable)
        }
    }

    private fun payConsultancy(consultingUuid: String, paymentMethodId: String) {
        if (paymentDisposable.isDisposed) {
            setState(ConsultancyPaymentState.Loading)
            paymentDisposable = consultancyContract.payConsultancy(consultingUuid, paymentMethodId)
                .observeOn(scheduler)
                .subscribe(
                    { result ->

                        if (result is Consultancy.Full) {
                            scheduleNotifications(result.scheduledAt)
                        }

                        setState(ConsultancyPaymentState.Submitting)
                    }, { error ->

                        if (error is HttpException && error.code() == 422) {
                            setState(ConsultancyPaymentState.Completed)
                        } else {
                            setState(ConsultancyPaymentState.Error(error))
                        }
                    }
                )

            disposables.add(paymentDisposable)
        }
    }

    // Two reminders, each with its own request code
    private fun scheduleNotifications(scheduledAt: OffsetDateTime) {
        // Each timeFrame value is used both as the notification's string argument and as the lead
        // passed to scheduleNotification. For example, 60 gives "60" and 60L with request code
        // 100.
        showNotification(scheduledAt, 60, 100)
        showNotification(scheduledAt, 5, 101)
    }

    private fun showNotification(scheduledAt: OffsetDateTime, timeFrame: Int, requestCode: Int) {

        // Title and text come from fixed string resources on the default channel id, so only the
        // timeFrame string differs between the two reminders.
        val notification = localNotificationManager
            .buildNotification(
                timeFrame.toString(),
                NotificationVisibility.Visible(
                    titleResId = R.string.notifications_consultancy_title,
                    textResId = R.string.notifications_consultancy_text,
                ),
                R.string.notification_channel_id_default,
                resources
            )

        localNotificationManager.scheduleNotification(
            notification,
            scheduledAt,
            timeFrame.toLong(),
            requestCode
        )
    }

    /**
     * Each event starts exactly one flow. Init loads only payment methods; the consultancy and
     * date checks need their own events.
     */
    fun handleEvent(event: ConsultancyPaymentEvent) {
        when (event) {
            is ConsultancyPaymentEvent.Init -> {
                loadPaymentMethods()
            }
            is ConsultancyPaymentEvent.RequestConsultancyPayment -> {
                payConsultancy(event.consultingUuid, event.paymentMethodId)
            }
            is ConsultancyPaymentEvent.GetConsultancy -> {
                loadConsultancy(event.uuid)
            }

            is ConsultancyPaymentEvent.CheckScheduledDate -> {
                checkPaymentAndAvailability(event.scheduledDate)
            }
        }.exhaustive
    }
}
