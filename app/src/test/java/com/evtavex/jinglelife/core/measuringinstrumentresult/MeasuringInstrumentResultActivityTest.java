/*
 * Saves a blood-pressure record and an ECG record for a new member through the app's ApiService,
 * then opens the history screen for that member. It checks the first row of the blood-pressure
 * page and of the ECG page, which is page index 3. Tapping that ECG row must open the viewer,
 * which draws the wave as one path. Saving the picture must leave exactly one PNG in DCIM/Camera,
 * with its path shown in a toast.
 */
package com.evtavex.jinglelife.core.measuringinstrumentresult;

import android.Manifest;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evtavex.jinglelife.R;
import com.evtavex.jinglelife.adapter.ContentPagerAdapter;
import com.evtavex.jinglelife.bean.BloodPressureBean;
import com.evtavex.jinglelife.bean.ECGBean;
import com.evtavex.jinglelife.bean.WaveData;
import com.evtavex.jinglelife.core.ecgresult.ECGResultActivity;
import com.evtavex.jinglelife.net.ApiService;
import com.evtavex.jinglelife.net.RetrofitFactory;
import com.evtavex.jinglelife.testing.Backend;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import static com.evtavex.jinglelife.testing.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeasuringInstrumentResultActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static TextView first(RecyclerView list, int id) {
        // The list fills after the data loads, so the wait lasts until the first row exists and
        // contains the view.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(id) != null);
        return list.getChildAt(0).findViewById(id);
    }

    @Test
    public void showsTheHistoryAndSavesTheEcgPicture() throws Exception {
        int member = backend.api().addMember(backend.logIn("13800000008", null), "李强", "父亲");
        ApiService api = RetrofitFactory.getInstance().getApiService();
        BloodPressureBean pressure = new BloodPressureBean();
        pressure.setGuardianId(member);
        pressure.setTime("2024-05-01 08:30:00");
        pressure.setSystole(135);
        // Grade 3 is expected to show as "正常高值" in the history.
        pressure.setGrade(3);
        api.saveBloodPressure(new Gson().toJsonTree(pressure).getAsJsonObject()).execute();
        ECGBean ecg = new ECGBean();
        ecg.setGuardianId(member);
        ecg.setTime("2024-05-01 08:40:00");
        // Result 5 is expected to show as "疑似心跳过缓".
        ecg.setResult(5);
        ecg.setHR(50);
        List<WaveData> wave = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            WaveData sample = new WaveData();
            // 300 points on a 2048 baseline, with spikes of 2900 at i = 0 and i = 180.
            sample.setValue(i % 180 == 0 ? 2900 : 2048);
            wave.add(sample);
        }
        ecg.setData(wave);
        api.saveEcg(new Gson().toJsonTree(ecg).getAsJsonObject()).execute();

        MeasuringInstrumentResultActivity history = Robolectric.buildActivity(MeasuringInstrumentResultActivity.class,
                new Intent().putExtra("guardianId", member)).setup().get();
        ViewPager pager = history.findViewById(R.id.viewPager);
        ContentPagerAdapter pages = (ContentPagerAdapter) pager.getAdapter();
        // Each page's fragment view is itself the RecyclerView.
        RecyclerView pressures = (RecyclerView) pages.getItem(0).getView();
        assertEquals("135", first(pressures, R.id.textViewValue).getText().toString());
        assertEquals("正常高值", first(pressures, R.id.textViewGrade).getText().toString());

        // Page 3 is made current before its fragment's view is read.
        pager.setCurrentItem(3);
        RecyclerView ecgs = (RecyclerView) pages.getItem(3).getView();
        assertEquals("疑似心跳过缓", first(ecgs, R.id.textViewResult).getText().toString());
        ecgs.getChildAt(0).findViewById(R.id.layoutECG).performClick();

        ECGResultActivity viewer = Robolectric.buildActivity(ECGResultActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        Canvas canvas = new Canvas();
        viewer.findViewById(R.id.allData_ecgView).draw(canvas);
        assertEquals(1, shadowOf(canvas).getPathPaintHistoryCount()); // the waveform

        // Storage permissions are granted before saving, as the save writes to external storage.
        shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.textViewSave).performClick();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The wait lasts until exactly one file exists and the latest toast shows its path.
        waitFor(() -> camera.listFiles() != null && camera.listFiles().length == 1
                && camera.listFiles()[0].getPath().equals(ShadowToast.getTextOfLatestToast()));
        byte[] head = new byte[4];
        try (FileInputStream picture = new FileInputStream(camera.listFiles()[0])) {
            picture.read(head);
        }
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
    }
}
