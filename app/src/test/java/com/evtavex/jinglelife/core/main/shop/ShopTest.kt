package com.evtavex.jinglelife.core.main.shop

import android.content.Context
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.bean.UserBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.testing.Backend
import com.evtavex.jinglelife.view.ObservableScrollView
import com.evtavex.jinglelife.view.badgeview.QBadgeView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    @get:Rule
    val backend = Backend()

    private fun count(host: AppCompatActivity, list: Int) = (host.findViewById<RecyclerView>(list).adapter as BaseQuickAdapter<*, *>).data.size

    private fun text(host: AppCompatActivity, id: Int) = host.findViewById<TextView>(id).text.toString()

    // the red dot beside an icon
    private fun badge(host: AppCompatActivity, icon: Int) = QBadgeView::class.java.getDeclaredField("number")
        .apply { isAccessible = true }.getInt((host.findViewById<View>(icon).parent as ViewGroup).getChildAt(1))

    @Test
    fun theShopTabShowsItsIndexGoodsPageByPageAndTheCounts() {
        val phone = "13800000031"
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(Constants.KEY_TOKEN, backend.api().logIn(phone, null)).commit()
        UserBean().apply { account = phone; message = 3 }.save() // the user as the log-in keeps it
        backend.api().addToCart(phone, 2)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ShopFragment()).commitNow()
        Backend.waitFor { count(host, R.id.recyclerViewGoods) == Constants.PAGE_SIZE && count(host, R.id.recyclerViewBrands) == 2 }
        assertEquals(listOf("品牌馆", "包邮专区", "为你推荐"), listOf(R.id.textViewTitle1, R.id.textViewTitle2, R.id.textViewTitle3).map { text(host, it) })
        assertEquals(3, count(host, R.id.recyclerViewExemptionGoods))
        Backend.waitFor { badge(host, R.id.imageViewCart) == 2 }
        assertEquals(3, badge(host, R.id.imageViewMessage))

        // scrolled to the bottom: the next (and last, short) page of goods
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val scrollView = host.findViewById<ObservableScrollView>(R.id.scrollView)
        scrollView.scrollTo(0, scrollView.getChildAt(0).measuredHeight - scrollView.measuredHeight)
        Backend.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            count(host, R.id.recyclerViewGoods) == 7
        }
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.layoutLoadEnd).visibility)
    }
}
