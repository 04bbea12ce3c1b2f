/*
 * Supplies the two tabs of the news section: position 0 is the news list and position 1 the guides
 * list, each with its title string. getCount fixes the pager at two pages, so the else branches
 * only repeat the news tab for positions outside that range.
 */
package com.mi.great.features.news.pages.ui.tabs

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mi.great.R
import com.mi.great.features.news.pages.ui.GuidesPageScreen
import com.mi.great.features.news.pages.ui.NewsPageScreen

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment is moved to resumed,
 * while the others stop at started.
 */
class NewsPagerAdapter(private val resources: Resources, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> resources.getString(R.string.news)
            1 -> resources.getString(R.string.guides)
            else -> resources.getString(R.string.news)
        }
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> NewsPageScreen.newInstance()
            1 -> GuidesPageScreen.newInstance()
            else -> NewsPageScreen.newInstance()
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
