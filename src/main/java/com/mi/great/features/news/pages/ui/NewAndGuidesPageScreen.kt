/*
 * Hosts two pages, news and guides, in a ViewPager fed by NewsPagerAdapter, with two buttons
 * acting as the tab bar and a toolbar showing the logo and a search action. onCreateView inflates
 * the binding first, then sets up the toolbar and the pager, which both need it. Clicking either
 * button moves the pager and restyles both buttons through updateTabStyles. onDestroyView drops
 * the binding.
 */
package com.mi.great.features.news.pages.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mi.great.R
import com.mi.great.binding.NewsGuidesBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.news.pages.ui.tabs.NewsPagerAdapter
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject

class NewAndGuidesPageScreen : Fragment() {

    private val navigator: FeatureNavigator by inject()

    private var binding: NewsGuidesBinding? = null
    private val requireBinding get() = binding!!

    /**
     * Position 0 highlights the news button, and any other value highlights the guides button, so
     * with two pages 1 means guides. The active button gets the filled background with white text,
     * the other the disabled background with black text.
     */
    private fun updateTabStyles(position: Int) {
        val backgroundActive = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.button_rounded_procedures
        )
        val backgroundDisabled = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.button_rounded_procedures_disabled
        )
        val textActive = ContextCompat.getColor(requireContext(), R.color.white)
        val textDisabled = ContextCompat.getColor(requireContext(), R.color.black)

        if (position == 0) {
            requireBinding.newsAction.background = backgroundActive
            requireBinding.newsAction.setTextColor(textActive)
            requireBinding.guidesAction.background = backgroundDisabled
            requireBinding.guidesAction.setTextColor(textDisabled)
        } else {
            requireBinding.newsAction.background = backgroundDisabled
            requireBinding.newsAction.setTextColor(textDisabled)
            requireBinding.guidesAction.background = backgroundActive
            requireBinding.guidesAction.setTextColor(textActive)
        }
    }

    private fun setupToolbar() {
        // Configura el título y las acciones usando tu componente ToolbarMain
        requireBinding.includeCustomToolbar.toolbarWithAction.title = ""
        // The title is cleared above, so this logo image is the only header content.
        requireBinding.includeCustomToolbar.toolbarHeaderImage.setImageResource(R.drawable.ic_logo_standard)
        requireBinding.includeCustomToolbar.toolbarHeaderImage.setVisible(true)
        requireBinding.includeCustomToolbar.toolbarButtonRight.setVisible(true)
        requireBinding.includeCustomToolbar.toolbarButtonRight.setImageResource(R.drawable.ic_search)
        // The navigator receives this fragment as well as the activity when opening search.
        requireBinding.includeCustomToolbar.toolbarButtonRight.setOnClickListener { navigator.openSearch(requireActivity(), this) }
    }

    private fun setupViewPager() {
        requireBinding.newsGuidesViewpager.run {
            // childFragmentManager makes the page fragments children of this screen, so they
            // follow its lifecycle rather than the activity's.
            adapter = NewsPagerAdapter(this@NewAndGuidesPageScreen.resources, childFragmentManager)
        }

        // The pager starts on page 0, so the buttons are styled to match before any click.
        updateTabStyles(0)

        // Configura los clics de los botones que cambian entre pestañas
        requireBinding.newsAction.setOnClickListener {
            // The pager item and the button styles are set together and must use the same index to
            // stay in step.
            requireBinding.newsGuidesViewpager.currentItem = 0
            updateTabStyles(0)
        }

        requireBinding.guidesAction.setOnClickListener {
            requireBinding.newsGuidesViewpager.currentItem = 1
            updateTabStyles(1)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = NewsGuidesBinding.inflate(inflater, container, false)

        setupToolbar()
        setupViewPager()

        return requireBinding.root
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the pager and views of the destroyed hierarchy are not kept. requireBinding
        // throws after this until the next onCreateView.
        binding = null
    }

}
