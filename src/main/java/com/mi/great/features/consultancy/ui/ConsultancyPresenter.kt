/*
 * Runs the step-by-step creation of a consultancy draft, driven by navigation events that
 * handleEvent dispatches. The step order is read from preferences into consultancySteps, which
 * both next-step and previous-step navigation read, so loadSteps (the Exit event) must run before
 * either can yield a step. Loading, creating and deleting consultancies each go through the
 * repository, are observed on the injected scheduler and end in a ConsultancyEffect passed to
 * setState. A stored phone-updated flag is shared by step selection and draft deletion.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.features.consultancy.access.ConsultancyPreferences
import com.mi.great.features.consultancy.access.ConsultancyRepository
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyNavigationStep
import com.mi.great.features.consultancy.domain.toConsultancyNavigationSteps
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class ConsultancyPresenter(
    private val consultancyContract: ConsultancyRepository,
    private val consultancyStorage: ConsultancyPreferences,
    private val scheduler: Scheduler
) : BaseViewModel<ConsultancyEffect, ConsultancyNavigationEvent>() {

    /**
     * Each starts disposed so the first request passes its isDisposed guard; while the stored
     * subscription is still active, a repeated request is ignored.
     */
    private var createDisposable: Disposable = Disposables.disposed()
    private var deleteDisposable: Disposable = Disposables.disposed()
    private var loadDisposable: Disposable = Disposables.disposed()
    private var stepsDisposable: Disposable = Disposables.disposed()

    /**
     * Ordered steps of the flow, replaced by loadSteps; a step's position in this list decides
     * what comes next and what comes before it.
     */
    private var consultancySteps: ArrayList<ConsultancyNavigationStep> = arrayListOf()

    /**
     * The first draft found in the list is reused; a new consultancy is created only when there is
     * no draft.
     */
    private fun loadDraft(consultancies: List<Consultancy>) {
        consultancies.find { it is Consultancy.Draft }
            ?.let {
                setState(ConsultancyEffect.DraftConsultancyLoaded(it as Consultancy.Draft))
            } ?: createConsultancy()
    }

    // Drops the steps the draft already covers and emits the first remaining one, or the payment step.
    private fun emitNextStep(
        draft: Consultancy.Draft,
        steps: List<ConsultancyNavigationStep>
    ) {
        // Copied so the removals leave consultancySteps intact. Example: steps [TopicSelection,
        // AdditionalInfo, DateSelection] and a draft with a topic but no message leave
        // [AdditionalInfo, DateSelection], so AdditionalInfo is emitted; with every field filled,
        // the payment step follows. remove drops only the first occurrence of a step.
        val remainsSteps: MutableList<ConsultancyNavigationStep> = ArrayList(steps)

        // The phone step depends on the stored flag, not on the draft; deleteDraft clears that
        // flag.
        if (consultancyStorage.isPhoneUpdated) {
            remainsSteps.remove(ConsultancyNavigationStep.PhoneSelection)
        }

        draft.topic?.let {
            remainsSteps.remove(ConsultancyNavigationStep.TopicSelection)
        }

        draft.message?.let {
            remainsSteps.remove(ConsultancyNavigationStep.AdditionalInfo)
        }

        draft.scheduledAt?.let {
            remainsSteps.remove(ConsultancyNavigationStep.DateSelection)
        }

        draft.productId?.let {
            remainsSteps.remove(ConsultancyNavigationStep.ProductSelection)
        }

        if (remainsSteps.isNotEmpty()) {
            val step = remainsSteps.first()
            setState(ConsultancyEffect.NavigateNextStep(step, draft.uuid))
        } else {
            setState(ConsultancyEffect.NavigatePaymentStep(draft.uuid))
        }
    }

    private fun createConsultancy() {
        // Emits Loading first, then either ConsultancyCreated with the new consultancy or Error.
        if (createDisposable.isDisposed) {
            setState(ConsultancyEffect.Loading)
            createDisposable = consultancyContract
                .createConsultancy()
                .observeOn(scheduler)
                .subscribe({
                    setState(ConsultancyEffect.ConsultancyCreated(it))
                }, {
                    setState(ConsultancyEffect.Error(it))
                })
            disposables.add(createDisposable)
        }
    }

    private fun deleteDraft(uuid: String) {
        if (deleteDisposable.isDisposed) {
            setState(ConsultancyEffect.Loading)

            deleteDisposable =
                consultancyContract.deleteConsultancy(uuid)
                    .observeOn(scheduler)
                    .subscribe({
                        // The flag is cleared before DraftDeleted, so the next draft includes the
                        // phone step again.
                        consultancyStorage.clearPhoneUpdatedFlag()
                        setState(ConsultancyEffect.DraftDeleted)
                    }, {
                        setState(ConsultancyEffect.Error(it))
                    })
            disposables.add(deleteDisposable)
        }
    }

    private fun loadConsultancies() {
        if (loadDisposable.isDisposed) {
            setState(ConsultancyEffect.Loading)

            loadDisposable = consultancyContract
                .getConsultancies(1)
                .observeOn(scheduler)
                .subscribe({
                    // A successful load emits no effect of its own; loadDraft decides between
                    // DraftConsultancyLoaded and creating a new consultancy.
                    loadDraft(it.consultancies)
                }, {
                    setState(ConsultancyEffect.Error(it))
                })
            disposables.add(loadDisposable)
        }
    }

    private fun navigateDraftSteps(consultancy: Consultancy) {
        // Nothing is emitted for a non-draft consultancy or while consultancySteps is empty, such
        // as before loadSteps has filled it.
        if (consultancy is Consultancy.Draft) {
            // One emission per request: emitNextStep picks the step itself, and each emission starts a screen.
            consultancySteps.firstOrNull()?.let { step ->
                when (step) {
                    is ConsultancyNavigationStep.TopicSelection -> emitNextStep(consultancy, consultancySteps)
                    is ConsultancyNavigationStep.AdditionalInfo -> emitNextStep(consultancy, consultancySteps)
                    is ConsultancyNavigationStep.DateSelection -> emitNextStep(consultancy, consultancySteps)
                    is ConsultancyNavigationStep.ProductSelection -> emitNextStep(consultancy, consultancySteps)
                    is ConsultancyNavigationStep.PhoneSelection -> emitNextStep(consultancy, consultancySteps)
                }.exhaustive
            }
        }
    }

    private fun navigatePrevious(screen: String, consultancyUuid: String) {
        val prevStepIdx: Int
        // Unknown screen names map to null, whose index in the list is -1, so they end in
        // NavigateBack.
        val step: ConsultancyNavigationStep? = when (screen) {
            "ConsultancyAdditionalInfoScreen" -> ConsultancyNavigationStep.AdditionalInfo
            "ConsultancyPhoneSelectionScreen" -> ConsultancyNavigationStep.PhoneSelection
            "ConsultancyDateSelectionScreen" -> ConsultancyNavigationStep.DateSelection
            "ConsultancyProductSelectionScreen" -> ConsultancyNavigationStep.ProductSelection
            "ConsultancyTopicSelectionScreen" -> ConsultancyNavigationStep.TopicSelection
            else -> null
        }
        // Example: steps [TopicSelection, DateSelection] and the date screen give index 1, so
        // TopicSelection is emitted as the previous step; the first step, at index 0, leaves the
        // flow with NavigateBack.
        val stepIdx = consultancySteps.indexOf(step)
        if (stepIdx > 0) {
            prevStepIdx = stepIdx - 1
            val prevStep = consultancySteps[prevStepIdx]
            setState(ConsultancyEffect.NavigatePrevStep(prevStep, consultancyUuid))
        } else {
            setState(ConsultancyEffect.NavigateBack)
        }
    }

    private fun loadSteps() {
        if (stepsDisposable.isDisposed) {
            // Null or empty stored steps become an Error effect. Otherwise the list is cleared and
            // refilled in stored order, so repeated calls do not duplicate steps, and StepsLoaded
            // follows.
            consultancyStorage.creationSteps
                ?.takeIf { it.isNotEmpty() }
                ?.let { steps ->
                    consultancySteps.clear()
                    steps.forEach { step ->
                        consultancySteps.add(step.toConsultancyNavigationSteps())
                    }
                    setState(ConsultancyEffect.StepsLoaded)
                }
                ?: setState(ConsultancyEffect.Error(Throwable("Consultancy steps are null or empty")))
        }
        disposables.add(stepsDisposable)
    }

    /**
     * Single public entry: ResetSteps starts the draft lookup and Exit loads the step order; the
     * other events navigate or delete using that state.
     */
    fun handleEvent(event: ConsultancyNavigationEvent) {
        when (event) {
            is ConsultancyNavigationEvent.ResetSteps -> loadConsultancies()
            is ConsultancyNavigationEvent.Exit -> loadSteps()
            is ConsultancyNavigationEvent.GetNavigationSteps -> navigateDraftSteps(event.consultancy)
            is ConsultancyNavigationEvent.NavigatePreviousStep -> navigatePrevious(event.fragment, event.consultancyUuid)
            is ConsultancyNavigationEvent.DeleteConsultancy -> deleteDraft(event.uuid)
        }.exhaustive
    }
}
