/*
 * Loads a five-day week of consultancy slots from the repository and turns it into a grid of
 * twelve time slots per day. It can also move a consultancy to a chosen slot. handleEvent sends
 * each command to loadWeek or updateConsultancy. Each of those sets Loading, subscribes to the
 * repository and observes results on the injected scheduler, then emits WeekLoaded,
 * ConsultancyUpdated or Error. A new request of either kind is dropped while the previous one of
 * that kind is still running.
 */
package com.mi.great.features.consultancy.ui

import android.content.res.Resources
import com.mi.great.R
import com.mi.great.base.BaseViewModel
import com.mi.great.features.consultancy.access.ConsultancyRepository
import com.mi.great.features.consultancy.domain.AvailableDay
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyTimeSlot
import com.mi.great.features.consultancy.domain.PaginatedAvailableDays
import com.mi.great.features.consultancy.network.request.DateTimeRange
import com.mi.great.util.ViewUtils
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

class ConsultancyCalendarViewModel(
    private val consultancyContract: ConsultancyRepository,
    private val scheduler: Scheduler,
    private val resources: Resources
) :
    BaseViewModel<ConsultancyViewState, ConsultancyCommand>() {

    /**
     * Slot times are built in the device's default zone, so the same time table maps to different
     * UTC instants on devices in different zones.
     */
    private val zoneId: ZoneId = ZoneId.systemDefault()
    /**
     * Starts out disposed so the first request passes the guard; it becomes disposed again once
     * the request succeeds or fails.
     */
    private var weekLoadDisposable: Disposable = Disposables.disposed()
    private var updateDisposable: Disposable = Disposables.disposed()
    /**
     * Nothing in this class changes it, so every week load asks for page 1.
     */
    private var pageNumber: Int = 1

    /**
     * For one day, makes one slot per time-table entry. A slot takes the uuid of the matching
     * available day, or an empty string, and is selectable only if the slot is offered and lies
     * more than one hour ahead.
     */
    private fun buildTimeSlots(
        availableDays: List<AvailableDay>,
        date: OffsetDateTime
    ): List<ConsultancyTimeSlot> {
        val timeSlots = mutableListOf<ConsultancyTimeSlot>()
        for (index in 0..11) {
            // Each entry is split on ':', so an entry such as 14:30 gives hour 14 and minute 30;
            // the array must hold at least twelve entries or indexing throws.
            val hour =
                resources.getStringArray(R.array.consultancy_times)[index].split(":")
                    .first().toInt()
            val minute =
                resources.getStringArray(R.array.consultancy_times)[index].split(":")
                    .last().toInt()
            // local cell time of the given day, expressed in UTC
            val slotTime =
                LocalDateTime.of(date.year, date.month, date.dayOfMonth, hour, minute)
                    .atZone(zoneId).toOffsetDateTime()
                    .withOffsetSameInstant(ZoneOffset.UTC)
            // OffsetDateTime equality compares both date-time and offset, so a server slot only
            // matches if it is also expressed in UTC.
            val availableDay = availableDays.firstOrNull { it.slot == slotTime }
            val uuid = availableDay?.uuid ?: ""
            // If the time is now 10:00 and an offered slot is at 10:45 in the same zone, the slot
            // is still not selectable.
            val selectable = availableDays.map { it.slot }
                .contains(slotTime) && slotTime.isAfter(OffsetDateTime.now().plusHours(1L))
            timeSlots.add(
                ConsultancyTimeSlot(
                    uuid,
                    slotTime,
                    selectable
                )
            )
        }
        return timeSlots
    }

    private fun loadWeek(dateRange: DateTimeRange) {
        if (weekLoadDisposable.isDisposed) {
            setState(ConsultancyViewState.Loading)
            weekLoadDisposable =
                consultancyContract.getAvailableDays(pageNumber, dateRange)
                    .observeOn(scheduler).subscribe(
                { paginatedAvailableDays: PaginatedAvailableDays ->
                    buildWeek(paginatedAvailableDays.data, dateRange)
                },
                { error: Throwable ->
                    // A failure is reported as Error.
                    setState(ConsultancyViewState.Error(error))
                })
            // Registered with the base class's disposables as well as kept in the field for the
            // running-request check.
            disposables.add(weekLoadDisposable)
        }
    }

    /**
     * Day i of the week is startDate plus i days for i from 0 to 4, so a Monday start gives Monday
     * to Friday; weekends are not skipped.
     */
    private fun buildWeek(availableDays: List<AvailableDay>, dateRange: DateTimeRange) {
        val dates = mutableListOf<List<ConsultancyTimeSlot>>()
        for (index in 0..4) {
            val date = dateRange.startDate.plusDays(index.toLong())
            dates.add(buildTimeSlots(availableDays, date))
        }
        setState(ConsultancyViewState.WeekLoaded(dates.toList()))
    }

    private fun updateConsultancy(uuid: String, consultantSlotId: String) {
        if (updateDisposable.isDisposed) {
            setState(ConsultancyViewState.Loading)
            updateDisposable =
                consultancyContract.updateConsultancySlot(uuid, consultantSlotId)
                    .observeOn(scheduler).subscribe(
                { consultancy: Consultancy ->
                    setState(ConsultancyViewState.ConsultancyUpdated(consultancy))
                },
                { error: Throwable ->
                    setState(ConsultancyViewState.Error(error))
                })
            disposables.add(updateDisposable)
        }
    }

    /**
     * Passing the when as an argument makes it an expression, so the compiler requires every
     * ConsultancyCommand subtype to be handled.
     */
    fun handleEvent(event: ConsultancyCommand) {
        ViewUtils.exhaustive(
            when (event) {
                is ConsultancyCommand.LoadWeek -> loadWeek(event.dateRange)
                is ConsultancyCommand.UpdateConsultancyDate -> updateConsultancy(
                    event.uuid,
                    event.consultantSlotId
                )
            }
        )
    }
}
