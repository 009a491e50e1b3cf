/*
 * Drives PhoneContactsAdapter inside a RecyclerView on a plain Activity. setUp wires a vertical
 * LinearLayoutManager and the adapter; each test then sets data and listeners, and show idles the
 * main looper so that layout and posted work run before the assertions. The plain Application
 * config skips the app's own start-up, and the 2000 dp tall screen leaves room for every row and
 * the footer.
 */
package com.evtavex.jinglelife.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtavex.jinglelife.R;
import com.evtavex.jinglelife.bean.ContactBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging and item clicks of BaseQuickAdapter, through the app's PhoneContactsAdapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h2000dp")
public class BaseQuickAdapterTest {

    private RecyclerView recyclerView;
    /**
     * JUnit creates a new test instance for each test method, so each test gets a fresh adapter.
     */
    private final PhoneContactsAdapter adapter = new PhoneContactsAdapter();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
    }

    private static List<ContactBean> contacts(int count) {
        List<ContactBean> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ContactBean bean = new ContactBean();
            bean.setLinkerName("contact " + i);
            bean.setMobile("1380000000" + i);
            list.add(bean);
        }
        return list;
    }

    /**
     * Lays the list out on the (tall) screen, so every row and the footer are shown, and runs what
     * was posted.
     */
    private void show() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void footerAsksForTheNextPageUntilLoadMoreEnd() {
        final int[] requests = {0};
        adapter.setOnLoadMoreListener(() -> requests[0]++, recyclerView);
        adapter.setNewData(contacts(3));
        show();
        // Binding the footer below three rows makes the first load-more request.
        assertEquals(1, requests[0]);
        // the footer shown again makes no second request while the first is open
        adapter.notifyDataSetChanged();
        show();
        assertEquals(1, requests[0]);

        // loadMoreComplete opens loading again, so the footer shown after the new rows asks for
        // another page.
        adapter.addData(contacts(2));
        adapter.loadMoreComplete();
        show();
        assertEquals(2, requests[0]);
        assertEquals(5 + 1, adapter.getItemCount()); // the rows and the footer

        adapter.addData(contacts(1));
        // After loadMoreEnd the footer shows its end view and asks for nothing more.
        adapter.loadMoreEnd();
        show();
        assertEquals(2, requests[0]);
        // The six rows fill positions 0 to 5, so the footer is at position 6.
        View footer = recyclerView.getLayoutManager().findViewByPosition(6);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_load_end_view).getVisibility());
    }

    @Test
    public void itemClickGivesTheDataIndexBelowAHeader() {
        // The header takes adapter position 0 and shifts every row down by one.
        adapter.addHeaderView(new TextView(recyclerView.getContext()));
        adapter.setNewData(contacts(3));
        final Object[] clicked = new Object[1];
        adapter.setOnItemClickListener((a, view, position) -> clicked[0] = a.getItem(position));
        show();

        // Position 2 in the RecyclerView holds the second contact, so the position the listener
        // passes to getItem must be the data index, 1.
        recyclerView.getLayoutManager().findViewByPosition(2).performClick();

        assertSame(adapter.getData().get(1), clicked[0]);
    }
}
