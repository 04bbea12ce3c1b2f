/*
 * Supplies the three bookmark tabs of the profile pager, mapping each position to a title string
 * and to a CombinedBookmarksScreen built for the matching BookmarksTabType, with any position past
 * 1 falling to the posts tab.
 */
package com.mi.great.features.profile

import android.content.res.Resources

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.mi.great.R
import com.mi.great.features.profile.savedposts.BookmarksTabType
import com.mi.great.features.profile.savedposts.CombinedBookmarksScreen

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed, while
 * adjacent pages stay started.
 */
class ProfilePagerAdapter(private val resources: Resources, fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {

            0 -> resources.getString(R.string.profile_tab_savedthreads)
            1 -> resources.getString(R.string.profile_tab_savedtopics)
            else -> {
                return resources.getString(R.string.profile_tab_savedposts)
            }
        }
    }

    override fun getItem(position: Int): Fragment {

        return when(position) {
            0 -> CombinedBookmarksScreen.create(BookmarksTabType.ThreadTab)
            1 -> CombinedBookmarksScreen.create(BookmarksTabType.TopicTab)
            else -> {
                return CombinedBookmarksScreen.create(BookmarksTabType.PostsTab)
            }
        }
    }

    /**
     * Must agree with the branches above, so the pager asks only for positions 0, 1 and 2.
     */
    override fun getCount(): Int {
        return 3
    }
}
