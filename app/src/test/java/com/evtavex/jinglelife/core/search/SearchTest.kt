/*
 * Exercises the search screen and its results under Robolectric, with the Backend rule.
 * HomeSearchActivity loads hot words and shows the search history as tags. A search starts
 * SearchResultActivity, whose fragments load goods and articles for the keyword from the backend.
 * While logged out, history is kept on the device and shown or cleared at once. With a user logged
 * in, history goes through the backend, so those checks poll with Backend.waitFor. Clearing asks
 * for confirmation in a dialog, which tapDialogText answers.
 */
package com.evtavex.jinglelife.core.search

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.bean.ArticlesBean
import com.evtavex.jinglelife.bean.GoodsBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.data
import com.evtavex.jinglelife.core.emptyToken
import com.evtavex.jinglelife.core.open
import com.evtavex.jinglelife.core.tapDialogText
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.activity_home_search.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val backend = Backend()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Waiting for the hot-word tags means the screen's initial load has finished before any search
     * is made.
     */
    private fun openSearch(): HomeSearchActivity {
        val activity = open(HomeSearchActivity::class.java)
        Backend.waitFor { activity.tagFlowLayoutHotWords.childCount > 0 }
        return activity
    }

    /**
     * Types the words, taps search and returns the activity that was started, or null when none
     * was, as happens for empty input.
     */
    private fun search(activity: HomeSearchActivity, words: String): Intent? {
        activity.editTextSearch.setText(words)
        activity.textViewSearch.performClick()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Reads each child of the tag layout as text, in display order.
     */
    private fun tags(layout: TagFlowLayout) = (0 until layout.childCount).map { (layout.getChildAt(it) as TextView).text.toString() }

    /**
     * The results screen holds a fragment per content type, told apart by its type argument: 2 for
     * goods and 1 for articles in these tests.
     */
    private fun list(result: SearchResultActivity, type: Int) = result.supportFragmentManager.fragments
        .first { it.arguments!!.getInt("type") == type }.view as RecyclerView

    @Test
    fun wordsSearchedFromTheFindTabShowGoodsAndArticles() {
        val activity = openSearch()
        assertEquals(listOf("血压", "睡眠", "手表", "心率", "血糖"), tags(activity.tagFlowLayoutHotWords))

        val intent = search(activity, "血")!!
        assertEquals(SearchResultActivity::class.java.name, intent.component!!.className)
        // The search is added to history on this screen as the results screen is started.
        assertEquals(listOf("血"), tags(activity.tagFlowLayoutHistory))

        val result = Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
        val goods = list(result, 2)
        val articles = list(result, 1)
        // Both lists load from the backend, with three goods and five articles for this keyword,
        // and every article title contains it.
        Backend.waitFor { data(goods).size == 3 && data(articles).size == 5 }
        assertEquals("电子血压计", (data(goods)[0] as GoodsBean).name)
        assertTrue(data(articles).all { (it as ArticlesBean).title.contains("血") })
        assertEquals("商品", result.findViewById<android.support.design.widget.TabLayout>(R.id.tabLayout_sliding_tabs).getTabAt(0)!!.text)
    }

    @Test
    fun moreArticlesAreLoadedUntilAPageComesBackShort() {
        // A one-character keyword that matches many articles, so the first page comes back full.
        val result = open(SearchResultActivity::class.java, "keywords" to "的", "searchType" to 1)
        val articles = result.supportFragmentManager.fragments[0].view as RecyclerView
        // The first page holds exactly MAX_COUNT items, which lets the list ask for more.
        Backend.waitFor { data(articles).size == Constants.MAX_COUNT }

        articles.scrollToPosition(articles.adapter!!.itemCount - 1)
        // Each poll lays the list out again so that the footer row at the scrolled end is bound
        // with its current state; the poll passes once the footer shows its end view.
        Backend.waitFor {
            articles.layout(0, 0, 480, 4000)
            val footer = articles.getChildAt(articles.childCount - 1)
            footer.findViewById<View?>(R.id.load_more_load_end_view)?.visibility == View.VISIBLE
        }
        // The next page added nothing, so the count stays at one full page and loading stops.
        assertEquals(Constants.MAX_COUNT, data(articles).size)
    }

    @Test
    fun historyKeepsTheTenLatestLocallyAndIsCleared() {
        val activity = openSearch()
        // An empty query starts nothing and warns by toast.
        assertNull(search(activity, ""))
        assertEquals("搜索内容不能空", ShadowToast.getTextOfLatestToast())

        (1..11).forEach { search(activity, "词$it") }
        search(activity, "词5")
        val expected = listOf("词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2")
        assertEquals(expected, tags(activity.tagFlowLayoutHistory))
        // A freshly opened screen shows the same list, so the history outlives the activity.
        assertEquals(expected, tags(openSearch().tagFlowLayoutHistory))

        activity.imageViewDelete.performClick()
        tapDialogText("清空")
        // Clearing hides the history block both here and on a newly opened screen.
        assertEquals(View.GONE, activity.layoutHistory.visibility)
        assertEquals(View.GONE, openSearch().layoutHistory.visibility)
    }

    @Test
    fun aLoggedInUsersHistoryIsKeptAndClearedByTheBackend() {
        // With a user logged in, history comes from the backend. The results screen is set up
        // after the search, and the reopened screen polls until the term appears.
        backend.logIn("13800000021", null)
        val intent = search(openSearch(), "手表")!!
        Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup()
        val again = openSearch()
        Backend.waitFor { tags(again.tagFlowLayoutHistory) == listOf("手表") }

        again.imageViewDelete.performClick()
        tapDialogText("清空")
        // Clearing goes through the backend, so both hiding checks poll.
        Backend.waitFor { again.layoutHistory.visibility == View.GONE }
        Backend.waitFor { openSearch().layoutHistory.visibility == View.GONE }
    }

    @Test
    fun anEmptyTokenReadBackFromThePrefsKeepsTheHistoryLocal() {
        // With the token stored as empty, the screen behaves as when logged out: history appears
        // and clears at once, without polling.
        emptyToken()
        search(openSearch(), "手表")
        val again = openSearch()
        assertEquals(listOf("手表"), tags(again.tagFlowLayoutHistory))

        again.imageViewDelete.performClick()
        tapDialogText("清空")
        assertEquals(View.GONE, again.layoutHistory.visibility)
        assertEquals(View.GONE, openSearch().layoutHistory.visibility)
    }
}
