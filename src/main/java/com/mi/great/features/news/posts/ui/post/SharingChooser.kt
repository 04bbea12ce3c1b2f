/*
 * A bottom sheet with two share targets, a Facebook share and a general chooser, for a post, a
 * forum or a topic. Each companion show method turns its object into JSON with Gson, stores it
 * under its own argument key, and shows the sheet unless one with the same tag is already present.
 * onViewCreated reads all three keys back, and the key that is present decides what the two
 * buttons share.
 */
package com.mi.great.features.news.posts.ui.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.features.blog.model.Post
import com.mi.great.features.community.domain.Forum
import com.mi.great.features.community.domain.Topic
import com.mi.great.util.ShareLauncher
import org.koin.android.ext.android.getKoin
import kotlin.LazyThreadSafetyMode

class SharingChooser : BottomSheetDialogFragment() {
    /**
     * Dependencies are looked up from Koin lazily, on first use inside the lifecycle callbacks,
     * rather than when the fragment is constructed.
     */
    private val gsonLazy: Gson by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<Gson>() }
    private val sharerLazy: ShareLauncher by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<ShareLauncher>()
    }
    private val analyticsLazy: AnalyticsManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AnalyticsManager>()
    }

    companion object {
        fun showForum(activity: AppCompatActivity, forum: Forum, gson: Gson) {
            with(SharingChooser()) {
                arguments = Bundle().apply {
                    putString(Launcher.BUNDLE_FORUM, gson.toJson(forum))
                }

                // Skips showing when a sheet with this tag is already attached, so repeated taps
                // do not stack sheets; in that case the new instance is simply dropped.
                if (activity.supportFragmentManager.findFragmentByTag(Launcher.TAG_SHARING_CHOOSER) == null) {
                    this.show(activity.supportFragmentManager, Launcher.TAG_SHARING_CHOOSER)
                }
            }
        }

        fun showPost(activity: AppCompatActivity, post: Post, gson: Gson) {
            with(SharingChooser()) {
                arguments = Bundle().apply {
                    putString(Launcher.BUNDLE_POST, gson.toJson(post))
                }

                if (activity.supportFragmentManager.findFragmentByTag(Launcher.TAG_SHARING_CHOOSER) == null) {
                    this.show(activity.supportFragmentManager, Launcher.TAG_SHARING_CHOOSER)
                }
            }
        }

        fun showTopic(activity: AppCompatActivity, topic: Topic, gson: Gson) {
            with(SharingChooser()) {
                arguments = Bundle().apply {
                    putString(Launcher.BUNDLE_TOPIC, gson.toJson(topic))
                }

                if (activity.supportFragmentManager.findFragmentByTag(Launcher.TAG_SHARING_CHOOSER) == null) {
                    this.show(activity.supportFragmentManager, Launcher.TAG_SHARING_CHOOSER)
                }
            }
        }
    }

    /**
     * Argument keys for the three payloads, plus the fragment tag used to detect a sheet that is
     * already open.
     */
    object Launcher {
        const val BUNDLE_POST: String = "BUNDLE_POST"
        const val BUNDLE_FORUM: String = "BUNDLE_FORUM"
        const val BUNDLE_TOPIC: String = "BUNDLE_TOPIC"
        const val TAG_SHARING_CHOOSER: String = "TAG_SHARING_CHOOSER"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs each time the view is created, so a recreated sheet is reported again.
        analyticsLazy.trackScreen(requireActivity(), Screen.SharingChooserScreen())
        return inflater.inflate(R.layout.bottom_sheet_sharing, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gson returns null for a null string, so keys that were never set yield null objects
        // rather than errors.
        val post: Post? = gsonLazy.fromJson(
            arguments?.getString(Launcher.BUNDLE_POST), Post::class.java
        )
        val forum: Forum? =
            gsonLazy.fromJson(arguments?.getString(Launcher.BUNDLE_FORUM), Forum::class.java)
        val topic: Topic? =
            gsonLazy.fromJson(arguments?.getString(Launcher.BUNDLE_TOPIC), Topic::class.java)

        val facebook: TextView = view.findViewById(R.id.sharing_menu_facebook)
        val chooser: TextView = view.findViewById(R.id.sharing_menu_native)

        val ctx: FragmentActivity = requireActivity()

        // The show methods each set exactly one key, so only one of these blocks runs; if several
        // were present, the later block's listeners would replace the earlier ones. Posts share
        // their source URL, while forums and topics share their title and description.
        if (post != null) {
            facebook.setOnClickListener { sharerLazy.shareToFacebook(post.sourceUrl, ctx) }
            chooser.setOnClickListener {
                sharerLazy.shareWithChooser(
                    post.title,
                    post.excerpt,
                    post.sourceUrl,
                    ctx
                )
            }
        }

        if (forum != null) {
            facebook.setOnClickListener { sharerLazy.shareToFacebook(forum.title, ctx) }
            chooser.setOnClickListener { sharerLazy.shareText(forum.title, forum.description, ctx) }
        }

        if (topic != null) {
            facebook.setOnClickListener { sharerLazy.shareToFacebook(topic.title, ctx) }
            chooser.setOnClickListener { sharerLazy.shareText(topic.title, topic.description, ctx) }
        }
    }
}
