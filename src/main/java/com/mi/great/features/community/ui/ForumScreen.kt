/*
 * Shows the community forum list as a pull-to-refresh, endlessly scrolled page, with a
 * questionnaire card above it. Forum states from ForumsPresenter arrive in observeForums. Each one
 * either fills ForumsAdapter and records the current and last page, shows a retryable error, or
 * sends the user to login. Reaching the bottom of the scroll view sends Retry while currentPage is
 * below lastPage. Questionnaire states only show, hide or wire the card. The binding lives from
 * onCreateView to onDestroyView, where both presenters are told to close and the binding is
 * dropped.
 */
package com.mi.great.features.community.ui

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ScreenForumsBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.community.domain.Forum
import com.mi.great.features.community.ui.adapter.ForumsAdapter
import com.mi.great.features.questionnaire.ui.QuestionnaireListEvent
import com.mi.great.features.questionnaire.ui.QuestionnaireListPresenter
import com.mi.great.features.questionnaire.ui.QuestionnaireListState
import com.mi.great.util.exhaustive
import com.mi.great.util.setViewVisible
import org.koin.android.ext.android.inject
import timber.log.Timber

class ForumScreen : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not hold the view
     * hierarchy after the view is gone.
     */
    private var _binding: ScreenForumsBinding? = null

    /**
     * Non-null accessor; using it before onCreateView or after onDestroyView throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Created in setupForumsList; its currentList is the base that NextPageLoaded appends to.
     */
    private lateinit var forumsAdapter: ForumsAdapter

    private val navigator: FeatureNavigator by inject()

    private val forumsViewModel: ForumsPresenter by inject()

    private val questionnaireViewModel: QuestionnaireListPresenter by inject()

    private val analytics: AnalyticsManager by inject()

    /**
     * Page numbers taken from the last loaded pagination. Both start at 0, so no next-page request
     * is sent before the first page arrives.
     */
    private var currentPage = 0

    private var lastPage = 0

    private fun setupForumsList() {
        forumsAdapter = ForumsAdapter(navigator, requireActivity())

        binding.forumsListRecyclerView.adapter = forumsAdapter
        binding.forumsListRecyclerView.itemAnimator = DefaultItemAnimator()
        setupScrollListener()
    }

    private fun setupToolbar() {
        binding.includeCustomToolbar.toolbarHeaderImage.setViewVisible(false)
        binding.includeCustomToolbar.toolbarWithAction.background =
                ColorDrawable(ContextCompat.getColor(requireContext(), R.color.background_color))
        binding.includeCustomToolbar.toolbarHeaderImage.setImageResource(R.drawable.ic_logo_community)
        binding.includeCustomToolbar.toolbarHeaderImage.visibility = View.VISIBLE
        binding.includeCustomToolbar.toolbarWithAction.title = ""
        binding.includeCustomToolbar.toolbarButtonRight.visibility = View.VISIBLE
        binding.includeCustomToolbar.toolbarButtonRight.setImageResource(R.drawable.ic_search)
        binding.includeCustomToolbar.toolbarButtonRight.setOnClickListener {
            navigator.openSearch(requireActivity(), this)
        }
    }

    private fun showLoadError(e: Throwable) {
        Timber.w(e, "error loading forums")
        hideRefreshing()
        // The indefinite snackbar stays until the user acts on it; retry sends Refresh to the
        // forum presenter.
        val snackBar = Snackbar.make(
                binding.container,
                resources.getString(R.string.generic_error_loading_forums),
                Snackbar.LENGTH_INDEFINITE
        ).setAction(resources.getString(R.string.retry)) {
            forumsViewModel.onEvent(ForumAction.Refresh)
        }
        val view = snackBar.view
        val params = view.layoutParams as CoordinatorLayout.LayoutParams
        // Keeps the left, top and right margins and sets the bottom margin to the bottom
        // navigation height, lifting the bar by that amount.
        params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                resources.getDimensionPixelSize(R.dimen.bottom_navigation_height)
        )

        view.layoutParams = params

        snackBar.show()
    }

    /**
     * Exactly one of the list or the empty message is visible at a time.
     */
    private fun setListVisible(visible: Boolean) {
        binding.forumsListRecyclerView.setViewVisible(visible)
        binding.emptyLayoutMessage.setViewVisible(!visible)
    }

    private fun showForums(list: List<Forum>) {
        hideRefreshing()
        forumsAdapter.submitList(list)
        // An empty page shows the empty message instead of the list.
        setListVisible(list.isNotEmpty())
    }

    private fun showRefreshing() {
        // Clicks on the list stay off while a load runs; hideRefreshing turns them back on.
        binding.pullToRefresh.isRefreshing = true
        binding.forumsListRecyclerView.isClickable = false
    }

    private fun hideRefreshing() {
        binding.pullToRefresh.isRefreshing = false
        binding.forumsListRecyclerView.isClickable = true
    }

    private fun showQuestionnaireError(e: Throwable) {
        Timber.w(e, "error loading questionnaire")
        hideRefreshing()
        // A failed questionnaire load hides the card instead of showing an error.
        binding.questionnaireFrame.root.setViewVisible(false)
    }

    private fun setupScrollListener() {
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, _: Int,
                                                       scrollY: Int, _: Int, oldScrollY: Int ->
            val view =
                    (v.getChildAt(v.childCount - 1))
            // Skips scroll events when the scroll view has no children, since loadNextPageIfAtEnd
            // reads the last child's height.
            if (view != null) {
                loadNextPageIfAtEnd(scrollY, v, oldScrollY)
            }
        }
    }

    // Requests the next page once the content is scrolled down to its bottom.
    private fun loadNextPageIfAtEnd(
        scrollY: Int,
        v: NestedScrollView,
        oldScrollY: Int
    ) {
        // diff is the offset at which the bottom of the content meets the bottom of the scroll
        // view. For content 3000 px tall in a 1200 px view, diff is 1800, so any scrollY of 1800
        // or more means the end is visible.
        val diff =
                (v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight)
        if (scrollY >= diff) {
            // Only downward movement triggers a request, so scrolling back up at the end sends
            // nothing. On page 2 of 5 this sends Retry; on page 5 of 5 it only logs.
            if (scrollY > oldScrollY) {
                if (currentPage < lastPage) {
                    forumsViewModel.onEvent(ForumAction.Retry)
                } else {
                    Timber.d("No More pages to load for Forum ")
                }
            }
        }
    }

    private fun observeForums() {
        forumsViewModel.observe(viewLifecycleOwner.lifecycleScope) { state ->
            when (state) {
                ForumsPageState.Loading -> showRefreshing()
                is ForumsPageState.FirstPageLoaded -> {
                    showForums(state.paginatedForums.forums)
                    currentPage = state.paginatedForums.pagination.page
                    lastPage = state.paginatedForums.pagination.pageCount
                }
                is ForumsPageState.PageLoadFailed -> showLoadError(state.error)
                // Opens login and finishes this activity and all activities below it in the task,
                // so going back cannot return here.
                ForumsPageState.Empty -> {
                    navigator.openLogin(requireActivity())
                    ActivityCompat.finishAffinity(requireActivity())
                }
                is ForumsPageState.NextPageLoaded -> {
                    // Appends the new page to the items the adapter already holds. A new list is
                    // built, so submitList receives a different list from the current one.
                    showForums(forumsAdapter.currentList + state.paginatedForums.forums)
                    currentPage = state.paginatedForums.pagination.page
                    lastPage = state.paginatedForums.pagination.pageCount
                }
            }.exhaustive
        }
        forumsViewModel.onEvent(ForumAction.Dismiss)
    }

    private fun observeQuestionnaire() {
        questionnaireViewModel.observe(viewLifecycleOwner.lifecycleScope) {
            when (it) {
                is QuestionnaireListState.QuestionnairesLoaded -> {
                    // The card shows only after questionnaires load, and tapping it opens the
                    // questionnaire list.
                    binding.questionnaireFrame.root.setViewVisible(true)
                    binding.questionnaireFrame.cardView.setOnClickListener {
                        navigator.openQuestionnaires(requireActivity())
                    }
                }
                is QuestionnaireListState.Loading -> Timber.i("Loading questionnaire detail.")
                is QuestionnaireListState.Error -> showQuestionnaireError(it.error)
                is QuestionnaireListState.QuestionnaireLoaded -> {
                    // A single-questionnaire state is only logged on this screen.
                    Timber.i("used in questionnaire detail screen")
                }
            }.exhaustive
        }
        // Loading starts after the observer is registered.
        questionnaireViewModel.handleEvent(QuestionnaireListEvent.LoadQuestionnaires)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = ScreenForumsBinding.inflate(inflater, container, false)
        val view = binding.rootView

        observeForums()
        observeQuestionnaire()

        setupToolbar()
        setupForumsList()
        analytics.trackScreen(requireActivity(), Screen.ForumScreen())

        // Pull-to-refresh sends Refresh. The spinner is turned off by hideRefreshing when forums
        // or a load error arrive.
        binding.pullToRefresh.setOnRefreshListener {
            forumsViewModel.onEvent(ForumAction.Refresh)
        }

        forumsViewModel.onEvent(ForumAction.Dismiss)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both presenters are told to close before the binding is released.
        forumsViewModel.onEvent(ForumAction.Close)
        questionnaireViewModel.handleEvent(QuestionnaireListEvent.Dispose)
        _binding = null
    }
}
