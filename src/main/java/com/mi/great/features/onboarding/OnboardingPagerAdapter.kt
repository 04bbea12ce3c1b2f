/*
 * Shows one ViewPager page per (drawable resource, caption) pair, in list order. instantiateItem
 * inflates a page, sets its image and text from the pair at that position, adds it to the
 * container and returns the view itself as the page key. isViewFromObject then matches pages by
 * identity, and destroyItem removes that same view.
 */
package com.mi.great.features.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.mi.great.R

class OnboardingPagerAdapter(
    private val inflater: LayoutInflater,
    private val resources: List<Pair<Int, String>>
) : PagerAdapter() {

    override fun getCount() = resources.size

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = inflater.inflate(R.layout.screen_onboarding_item, container, false)

        itemView.findViewById<ImageView>(R.id.onboarding_pager_item_imageView)
            .setImageResource(resources[position].first)

        itemView.findViewById<TextView>(R.id.onboarding_pager_item_tv).text =
            resources[position].second

        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
