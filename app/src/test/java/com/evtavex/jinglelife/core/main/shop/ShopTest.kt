/*
 * A Robolectric test of the shop tab, hosted on its own against the Backend rule. It logs a user
 * in, stores that user with a message count, and seeds two cart items. It then waits until the
 * first page of goods and the brands are loaded, and checks the section titles, the free-shipping
 * goods and both badges. Scrolling to the bottom then loads the final page of goods.
 */
package com.evtavex.jinglelife.core.main.shop

import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.core.badge
import com.evtavex.jinglelife.core.data
import com.evtavex.jinglelife.core.host
import com.evtavex.jinglelife.core.text
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.view.ObservableScrollView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    @get:Rule
    val backend = Backend()

    /**
     * Counts the items in the data behind the list with the given view id, not the attached rows.
     */
    private fun count(host: AppCompatActivity, list: Int) = data(host.findViewById(list)).size

    @Test
    fun theShopTabShowsItsIndexGoodsPageByPageAndTheCounts() {
        val phone = "13800000031"
        backend.logIn(phone, null)
        UserBean().apply { account = phone; message = 3 }.save() // the user as the log-in keeps it
        backend.api().addToCart(phone, 2)

        val host = host(ShopFragment())
        // The first goods page fills exactly PAGE_SIZE items, and two brands are expected.
        Backend.waitFor { count(host, R.id.recyclerViewGoods) == Constants.PAGE_SIZE && count(host, R.id.recyclerViewBrands) == 2 }
        assertEquals(listOf("品牌馆", "包邮专区", "为你推荐"), listOf(R.id.textViewTitle1, R.id.textViewTitle2, R.id.textViewTitle3).map { host.text(it) })
        assertEquals(3, count(host, R.id.recyclerViewExemptionGoods))
        Backend.waitFor { badge(host.findViewById(R.id.imageViewCart)) == 2 }
        // The message badge matches the message count saved on the UserBean.
        assertEquals(3, badge(host.findViewById(R.id.imageViewMessage)))

        // scrolled to the bottom: the next (and last, short) page of goods
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val scrollView = host.findViewById<ObservableScrollView>(R.id.scrollView)
        // The content height minus the viewport height is the largest scroll offset, which brings
        // the bottom into view and triggers the next page.
        scrollView.scrollTo(0, scrollView.getChildAt(0).measuredHeight - scrollView.measuredHeight)
        // After the scroll, 7 goods in total and a visible layoutLoadEnd mark the end of the
        // goods.
        Backend.waitFor(Duration.ofMillis(50)) { count(host, R.id.recyclerViewGoods) == 7 }
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.layoutLoadEnd).visibility)
    }
}
