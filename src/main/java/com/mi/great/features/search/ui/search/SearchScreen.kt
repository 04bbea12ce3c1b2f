/*
 * Hosts the search screen: a text field, a row of filter chips and a results fragment, all of
 * which drive one SearchPresenter through events. onCreate inflates the binding, records the
 * screen in analytics, reads which screen launched it, and then sets up listeners and results in
 * that order. Every text edit, and every button press on non-empty text, sends LoadFirstPage with
 * the trimmed text. Choosing a chip replaces the results fragment and sends RequestFiltering. The
 * text subscription is kept in a field and disposed in onDestroy.
 */
package com.mi.great.features.search.ui.search

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import com.jakewharton.rxbinding2.widget.textChanges
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.SearchBinding
import com.mi.great.features.community.ui.ForumScreen
import com.mi.great.features.news.pages.ui.GuidesPageScreen
import com.mi.great.features.news.pages.ui.NewsPageScreen
import com.mi.great.features.search.presenter.SearchEvent.LoadFirstPage
import com.mi.great.features.search.presenter.SearchEvent.RequestFiltering
import com.mi.great.features.search.presenter.SearchFilter
import com.mi.great.features.search.presenter.SearchFilter.AllFilter
import com.mi.great.features.search.presenter.SearchFilter.ForumsFilter
import com.mi.great.features.search.presenter.SearchFilter.GuidesFilter
import com.mi.great.features.search.presenter.SearchFilter.MessagesFilter
import com.mi.great.features.search.presenter.SearchFilter.NewsFilter
import com.mi.great.features.search.presenter.SearchFilter.ThreadsFilter
import com.mi.great.features.search.presenter.SearchFilter.TopicsFilter
import com.mi.great.features.search.presenter.SearchPresenter
import com.mi.great.features.search.ui.results.SearchResultsScreen
import com.mi.great.ui.decoration.BottomSpacingDecoration
import com.mi.great.ui.decoration.RightSpacingDecoration
import com.mi.great.ui.flowlayout.FlowDirection
import com.mi.great.ui.flowlayout.FlowLayoutManager
import com.mi.great.util.RtlLayoutChecker
import com.mi.great.util.ViewUtils
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

internal class SearchScreen : AppCompatActivity() {

    /**
     * inject() is a lazy Koin delegate, but it is first read during construction by the two
     * decoration initializers below.
     */
    private val appResources: Resources by inject()

    private val searchViewModel: SearchPresenter by viewModel()

    private val layoutDirectionHelper: RtlLayoutChecker by inject()

    private val analyticsService: AnalyticsManager by inject()

    /**
     * The bottom and right spacing use the same dimension, so chips get equal gaps in both
     * directions.
     */
    private val spacingDecoration = BottomSpacingDecoration(
        appResources.getDimensionPixelSize(R.dimen.mgrt_margin_smaller)
    )

    private val edgeSpacingDecoration = RightSpacingDecoration(
        appResources.getDimensionPixelSize(R.dimen.mgrt_margin_smaller)
    )

    /**
     * Holds the origin code written by newIntent (1, 2 or 3 for the news, guides or forum screen,
     * otherwise 0) and is handed to SearchTypeAdapter.
     */
    private var openedFromScreen = 0

    private lateinit var binding: SearchBinding

    /**
     * The same applies to layoutDirectionHelper. Chip alignment is fixed once at construction, right-aligned
     * for RTL layouts.
     */
    private val flowAlignment = if (layoutDirectionHelper.isRtl()) {
        FlowDirection.RIGHT
    } else {
        FlowDirection.LEFT
    }

    /**
     * Assigned in setupSearch, which runs before setupSearchResults reads it.
     */
    private lateinit var searchTypeOptions: List<SearchFilter>

    /**
     * Starts as an already disposed placeholder, so onDestroy can call dispose without a null
     * check even if no subscription was made.
     */
    private var disposable: Disposable = Disposables.disposed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analyticsService.trackScreen(this, Screen.SearchScreen())

        // The !! throws if the intent carries no extras, so the activity has to be started with an
        // intent built by newIntent.
        openedFromScreen = intent.extras!!.getInt(SCREEN_THAT_OPEN_SEARCH)
        setupSearch()
    }

    private fun observeSearchText() {
        binding.searchText.run {
            // skipInitialValue drops the value that textChanges emits on subscribe, so opening the
            // screen does not start a search with empty text. Each later edit sends a new
            // first-page request, with no delay between keystrokes.
            disposable = textChanges()
                .skipInitialValue()
                .subscribe(
                    {
                        // The text is reread from the view instead of taken from the emitted
                        // value, then trimmed.
                        val query = binding.searchText.text.toString().trim()
                        searchViewModel.onEvent(LoadFirstPage(query))
                    },
                    {
                        Timber.w(it, "error while observing search term")
                    }
                )
        }

        binding.findKeywordButton.setOnClickListener {
            // The empty check runs on the untrimmed text, so text made only of spaces passes and
            // is sent as an empty query after trimming.
            if (binding.searchText.text.isEmpty()) {
                Toast.makeText(
                    this@SearchScreen,
                    getString(R.string.content_error),
                    Toast.LENGTH_LONG
                )
                    .show()
            } else {
                val query = binding.searchText.text.toString().trim()
                searchViewModel.onEvent(LoadFirstPage(query))
            }
        }

        // Focus is set here, and setupListeners then opens the keyboard.
        binding.searchText.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the text subscription so its callback stops sending events to the presenter once
        // the activity is destroyed.
        disposable.dispose()
    }

    private fun setupSearch() {
        // This order is the order handed to SearchTypeAdapter, and AllFilter comes first, which
        // matches the initial RequestFiltering(AllFilter).
        searchTypeOptions = listOf(
            AllFilter,
            TopicsFilter,
            ForumsFilter,
            ThreadsFilter,
            GuidesFilter,
            MessagesFilter,
            NewsFilter
        )

        // Listeners are set up first, so the text observer is subscribed and the keyboard is
        // requested before the results fragment is placed.
        setupListeners()
        setupSearchResults()
    }

    private fun setupSearchResults() {
        // A fresh results fragment is placed before the initial AllFilter request is sent.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_search_result,
                SearchResultsScreen.newInstance()
            )
            .commit()
        searchViewModel.onEvent(RequestFiltering(AllFilter))

        binding.selectorList.run {
            val flowLayoutManager = FlowLayoutManager()
            flowLayoutManager.setFlowDirection(flowAlignment)
            itemAnimator = DefaultItemAnimator()
            layoutManager = flowLayoutManager
            addItemDecoration(spacingDecoration)
            addItemDecoration(edgeSpacingDecoration)
            // On each chip pick the results fragment is replaced by a new instance and only then
            // is the chosen filter sent, the same order used at startup.
            adapter = SearchTypeAdapter(searchTypeOptions, appResources, openedFromScreen) {
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragment_search_result,
                        SearchResultsScreen.newInstance()
                    )
                    .commit()
                searchViewModel.onEvent(RequestFiltering(it))
            }
            ViewUtils.setVisible(binding.selectorList, true)
        }
    }

    private fun setupListeners() {
        // The keyboard is hidden before navigating back, as in onBackPressed.
        binding.backButton.setOnClickListener {
            ViewUtils.hideKeyboard(this)
            ViewUtils.navigateBack(this)
        }
        observeSearchText()
        ViewUtils.showKeyboard(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ViewUtils.hideKeyboard(this)
    }

    companion object {
        private const val SCREEN_THAT_OPEN_SEARCH = "SCREEN_THAT_OPEN_SEARCH"

        /**
         * Maps the fragment's class to the origin code: NewsPageScreen gives 1, GuidesPageScreen
         * 2, ForumScreen 3 and anything else 0. The is checks run from the top, so an instance
         * matching two branches takes the first.
         */
        fun newIntent(context: Context, fragment: Fragment): Intent {
            return Intent(context, SearchScreen::class.java).apply {
                ViewUtils.exhaustive(
                        when (fragment) {
                            is NewsPageScreen -> putExtra(SCREEN_THAT_OPEN_SEARCH, 1)
                            is GuidesPageScreen -> putExtra(SCREEN_THAT_OPEN_SEARCH, 2)
                            is ForumScreen -> putExtra(SCREEN_THAT_OPEN_SEARCH, 3)
                            else -> putExtra(SCREEN_THAT_OPEN_SEARCH, 0)
                        }
                )
            }
        }
    }
}
