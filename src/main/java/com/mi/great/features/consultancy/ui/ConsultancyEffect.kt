/*
 * Outcomes the consultancy presenter publishes through setState: progress, failures, a newly
 * created or reused draft, and where the flow should go next.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyNavigationStep

sealed class ConsultancyEffect {
    object Loading : ConsultancyEffect()
    object StepsLoaded : ConsultancyEffect()
    data class Error(val error: Throwable) : ConsultancyEffect()
    data class ConsultancyCreated(val consultancy: Consultancy) : ConsultancyEffect()
    data class DraftConsultancyLoaded(val consultancy: Consultancy.Draft) : ConsultancyEffect()
    /**
     * Navigation effects carry the uuid of the draft that the target step belongs to.
     */
    data class NavigateNextStep(
        val step: ConsultancyNavigationStep,
        val consultancyUuid: String
    ) : ConsultancyEffect()

    data class NavigatePrevStep(
        val step: ConsultancyNavigationStep,
        val consultancyUuid: String
    ) : ConsultancyEffect()

    data class NavigatePaymentStep(val consultancyUuid: String) : ConsultancyEffect()
    object DraftDeleted : ConsultancyEffect()
    object NavigateBack : ConsultancyEffect()
}
