/*
 * Lets the user choose a time slot for an existing consultancy from a week view split into five
 * day sections. The view model receives LoadWeek commands with a seven-day DateTimeRange on
 * creation, from the previous and next buttons, and from horizontal swipes. Its WeekLoaded state
 * fills the five adapters and day labels and moves firstDayOfWeek, which anchors the next range.
 * Picking a slot opens a confirmation bottom sheet whose yes button sends UpdateConsultancyDate,
 * and the ConsultancyUpdated state that follows is tracked and passed to the host's
 * ConsultancyNavigator, which onAttach requires.
 */
package com.mi.great.features.consultancy.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.binding.BottomSheetConsultancyCreationBinding
import com.mi.great.binding.ConsultancyDateSelectionBinding
import com.mi.great.features.consultancy.domain.ConsultancyTimeSlot
import com.mi.great.features.consultancy.network.request.DateTimeRange
import com.mi.great.features.consultancy.ui.selection.ConsultancyTimeSlotAdapter
import com.mi.great.features.consultancy.ui.selection.TimeSlotListener
import com.mi.great.util.SwipeNavigationListener
import com.mi.great.util.ViewUtils
import com.mi.great.util.formatDateAndTime
import org.koin.android.ext.android.inject
import org.threeten.bp.DayOfWeek
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.TextStyle
import timber.log.Timber
import java.util.Locale

class ConsultancyDateSelectionScreen : Fragment() {
    private var binding: ConsultancyDateSelectionBinding? = null
    /**
     * Throws a NullPointerException when read before onCreateView has set binding, so every helper
     * below may only run after inflation.
     */
    private val requireBinding: ConsultancyDateSelectionBinding
        get() = binding!!

    private val analytics: AnalyticsManager by inject()
    private val viewModel: ConsultancyCalendarViewModel by inject()

    private lateinit var consultancyUuid: String
    private lateinit var consultancyNavigationListener: ConsultancyNavigator

    /**
     * Starts as the Monday of the current UTC week, keeping the current time of day, and is later
     * replaced by the first slot's time of each loaded week; every week range is computed from it.
     */
    private var firstDayOfWeek: OffsetDateTime = OffsetDateTime.now(ZoneOffset.UTC)
        .with(DayOfWeek.MONDAY)

    /**
     * Requests the seven days starting one week after firstDayOfWeek; e.g. an anchor of Monday
     * 09:00 gives next Monday 09:00 up to the Monday after, at 09:00. The anchor only moves when
     * WeekLoaded arrives, so taps before that repeat the same range.
     */
    private fun loadNextWeek() {
        // Define start and end date
        val startDate: OffsetDateTime = firstDayOfWeek.plusDays(7)
        val endDate: OffsetDateTime = startDate.plusDays(7)
        val dateRange = DateTimeRange(startDate = startDate, endDate = endDate)

        viewModel.handleEvent(ConsultancyCommand.LoadWeek(dateRange = dateRange))
    }

    /**
     * Requests the seven days ending at firstDayOfWeek. The guard compares against the current
     * instant, so while the anchor is the initial Monday of this week, which is not after now,
     * nothing is requested; it only acts once a loaded week starts in the future.
     */
    private fun loadPreviousWeek() {
        // Prevents from loading previous week before now
        if (firstDayOfWeek > OffsetDateTime.now(ZoneOffset.UTC)) {
            // Define start and end date
            val startDate: OffsetDateTime = firstDayOfWeek.minusDays(7)
            val endDate: OffsetDateTime = firstDayOfWeek
            val dateRange = DateTimeRange(startDate = startDate, endDate = endDate)

            viewModel.handleEvent(ConsultancyCommand.LoadWeek(dateRange = dateRange))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        requireBinding.datePrevious.setOnClickListener {
            loadPreviousWeek()
        }

        requireBinding.dateNext.setOnClickListener {
            loadNextWeek()
        }
        //taking care of left and right swipe gestures, loading the next or previous week
        requireBinding.timeslotGrid.setOnTouchListener(object : SwipeNavigationListener(requireContext()) {
            override fun onSwipeLeft() {
                loadNextWeek()
            }

            override fun onSwipeRight() {
                loadPreviousWeek()
            }
        })
    }

    /**
     * Shows the chosen slot's formatted date and time in a bottom sheet; both buttons close the
     * sheet, and only the yes button sends the update, carrying the consultancyUuid read in
     * onCreateView.
     */
    private fun showConfirmation(slotId: String, date: OffsetDateTime) {
        val dialog = BottomSheetDialog(requireActivity())
        val bottomMenuBinding: BottomSheetConsultancyCreationBinding =
            BottomSheetConsultancyCreationBinding.inflate(layoutInflater)
        dialog.setContentView(bottomMenuBinding.root)
        bottomMenuBinding.descriptionView.text = formatDateAndTime(date)
        dialog.show()
        bottomMenuBinding.noButton.setOnClickListener {
            dialog.dismiss()
        }
        bottomMenuBinding.yesButton.setOnClickListener {
            dialog.dismiss()
            viewModel.handleEvent(ConsultancyCommand.UpdateConsultancyDate(consultancyUuid, slotId))
        }
    }

    /**
     * One adapter per day section, section1 to section5; bindSlots fills them by position, so
     * their order must match the order of the day lists in the loaded week.
     */
    private lateinit var consultancyDateAdapter1: ConsultancyTimeSlotAdapter
    private lateinit var consultancyDateAdapter2: ConsultancyTimeSlotAdapter
    private lateinit var consultancyDateAdapter3: ConsultancyTimeSlotAdapter
    private lateinit var consultancyDateAdapter4: ConsultancyTimeSlotAdapter
    private lateinit var consultancyDateAdapter5: ConsultancyTimeSlotAdapter

    /**
     * Builds the five adapters with identical listeners, so a selection in any day column ends in
     * showConfirmation. Must run before the first WeekLoaded state reaches bindSlots, because the
     * adapters are lateinit.
     */
    private fun setupAdapters() {
        consultancyDateAdapter1 = ConsultancyTimeSlotAdapter(object : TimeSlotListener {
            override fun onSlotSelected(consultantSlotId: String, selectedDate: OffsetDateTime) {
                showConfirmation(consultantSlotId, selectedDate)
            }
        }, resources)
        consultancyDateAdapter2 = ConsultancyTimeSlotAdapter(object : TimeSlotListener {
            override fun onSlotSelected(consultantSlotId: String, selectedDate: OffsetDateTime) {
                showConfirmation(consultantSlotId, selectedDate)
            }
        }, resources)
        consultancyDateAdapter3 = ConsultancyTimeSlotAdapter(object : TimeSlotListener {
            override fun onSlotSelected(consultantSlotId: String, selectedDate: OffsetDateTime) {
                showConfirmation(consultantSlotId, selectedDate)
            }
        }, resources)
        consultancyDateAdapter4 = ConsultancyTimeSlotAdapter(object : TimeSlotListener {
            override fun onSlotSelected(consultantSlotId: String, selectedDate: OffsetDateTime) {
                showConfirmation(consultantSlotId, selectedDate)
            }
        }, resources)
        consultancyDateAdapter5 = ConsultancyTimeSlotAdapter(object : TimeSlotListener {
            override fun onSlotSelected(consultantSlotId: String, selectedDate: OffsetDateTime) {
                showConfirmation(consultantSlotId, selectedDate)
            }
        }, resources)

        requireBinding.section1.setAdapter(consultancyDateAdapter1)
        requireBinding.section2.setAdapter(consultancyDateAdapter2)
        requireBinding.section3.setAdapter(consultancyDateAdapter3)
        requireBinding.section4.setAdapter(consultancyDateAdapter4)
        requireBinding.section5.setAdapter(consultancyDateAdapter5)
    }

    private fun observeState() {
        // Each state emitted by the view model is handled in this lambda, observed in the view
        // lifecycle's scope.
        viewModel.observe(viewLifecycleOwner.lifecycleScope) { state ->
            // Makes the when cover every view state
            ViewUtils.exhaustive(
                when (state) {
                    // The progress bar shown here is hidden again only by the Error branch or by
                    // bindSlots.
                    ConsultancyViewState.Loading -> ViewUtils.setVisible(
                        requireBinding.progressBar,
                        true
                    )

                    is ConsultancyViewState.Error -> {
                        ViewUtils.setVisible(requireBinding.progressBar, false)
                        Toast.makeText(
                            requireContext(),
                            "ERROR",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    is ConsultancyViewState.WeekLoaded -> {
                        // The first slot of the first day becomes the new anchor for the next and
                        // previous ranges; this throws if dates or its first list is empty.
                        firstDayOfWeek = state.dates.first().first().dateTime
                        bindSlots(state.dates)
                    }

                    is ConsultancyViewState.ConsultancyUpdated -> {
                        analytics.trackEvent(AnalyticsEvent.ConsultancyTimeConfirm)
                        // Tracked before navigating, then this fragment and the updated
                        // consultancy go to the host's navigator.
                        consultancyNavigationListener.navigate(this, state.consultancy)
                    }

                    ConsultancyViewState.Idle -> {
                        Timber.v("not available slots")
                    }
                }
            )
        }
    }


    /**
     * Expects at least five day lists, each holding at least one slot: list[4] and first() throw
     * otherwise, and lists beyond the fifth are ignored. notifyDataSetChanged redraws each section
     * in full after submitList.
     */
    private fun bindSlots(list: List<List<ConsultancyTimeSlot>>) {
        ViewUtils.setVisible(requireBinding.progressBar, false)
        consultancyDateAdapter1.submitList(list[0])
        consultancyDateAdapter1.notifyDataSetChanged()

        consultancyDateAdapter2.submitList(list[1])
        consultancyDateAdapter2.notifyDataSetChanged()

        consultancyDateAdapter3.submitList(list[2])
        consultancyDateAdapter3.notifyDataSetChanged()

        consultancyDateAdapter4.submitList(list[3])
        consultancyDateAdapter4.notifyDataSetChanged()

        consultancyDateAdapter5.submitList(list[4])
        consultancyDateAdapter5.notifyDataSetChanged()

        // Show the first slot's date information on the labels
        setDateLabel(requireBinding.firstDay, list[0].first())
        setDateLabel(requireBinding.secondDay, list[1].first())
        setDateLabel(requireBinding.thirdDay, list[2].first())
        setDateLabel(requireBinding.fourthDay, list[3].first())
        setDateLabel(requireBinding.fifthDay, list[4].first())

    }

    // Helper function to show date information with the name of the week day, the number of the day and the month
    private fun setDateLabel(view: TextView, slot: ConsultancyTimeSlot) {
        // Fills the string resource with three arguments in the default locale: the short weekday
        // name, the day of month and the short month name; e.g. a slot on Monday 3 March gives
        // Mon, 3 and Mar in English.
        val formatTemplate =
            resources.getString(R.string.consultancy_date_selection_date_slot)
        val formatted =
            String.format(
                formatTemplate,
                slot.dateTime.dayOfWeek.getDisplayName(
                    TextStyle.SHORT,
                    Locale.getDefault()
                ),
                slot.dateTime.dayOfMonth.toString(),
                slot.dateTime.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())
            )
        view.text = formatted
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as cast throws ClassCastException when the host does not implement
        // ConsultancyNavigator; the ConsultancyUpdated branch cannot navigate without it, so the
        // host activity is finished instead.
        try {
            consultancyNavigationListener = context as ConsultancyNavigator
        } catch (e: ClassCastException) {
            Timber.i("Cannot cast to ConsultancyNavigationListener")

            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreate(savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = ConsultancyDateSelectionBinding.inflate(inflater, container, false)
        val view = requireBinding.root

        analytics.trackEvent(AnalyticsEvent.ConsultancyTime)
        // Observation and adapters are set up before the first LoadWeek below is sent, so the
        // resulting states have a receiver and adapters to fill.
        observeState()
        setupAdapters()

        // Falls back to an empty string when there are no arguments or no consultancyUuid entry;
        // the value is only used in the update command.
        consultancyUuid = arguments?.getString("consultancyUuid") ?: ""

        // Define start and end date
        val startDate: OffsetDateTime = firstDayOfWeek
        // The first request covers the current week, from the initial Monday anchor to seven days
        // later.
        val endDate: OffsetDateTime = startDate.plusDays(7)
        val dateRange = DateTimeRange(startDate = startDate, endDate = endDate)

        viewModel.handleEvent(ConsultancyCommand.LoadWeek(dateRange = dateRange))

        setupClickListeners()

        return view
    }
}
