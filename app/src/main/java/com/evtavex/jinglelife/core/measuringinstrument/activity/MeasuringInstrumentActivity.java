/*
 * Shows live readings from a Bluetooth measuring device (blood pressure, SpO2, pulse rate,
 * temperature, glucose and ECG) and passes finished readings to MeasuringInstrumentPresenter as
 * beans tagged with guardianId. Readings arrive as Message objects on the activity's handler,
 * which is registered with ReceiveManager only after ConnectActivity returns result code 1. The
 * drawing views run on their own threads, which initView starts, onPause and onResume pause or
 * restart, and onDestroy stops. The shared flags spo2Active, ecgBusy and nibpTesting decide which
 * source may write the pulse-rate field and what the measure button does. A version message can
 * open a firmware dialog that streams a raw resource through FirmwareSender and reports progress
 * back through the same handler.
 */
package com.evtavex.jinglelife.core.measuringinstrument.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.measure.bluetooth.BluetoothClient;
import com.measure.bluetooth.BluetoothListener;
import com.measure.bluetooth.BluetoothSocket;
import com.measure.data.Readings;
import com.a.protocol.FirmwareSender;
import com.measure.protocol.ProtocolController;
import com.a.protocol.TransferListener;
import com.evtavex.jinglelife.R;
import com.evtavex.jinglelife.base.BaseActivity;
import com.evtavex.jinglelife.bean.BloodOxygenBean;
import com.evtavex.jinglelife.bean.BloodPressureBean;
import com.evtavex.jinglelife.bean.BloodSugarBean;
import com.evtavex.jinglelife.bean.ECGBean;
import com.evtavex.jinglelife.bean.TemperatureBean;
import com.evtavex.jinglelife.bean.WaveData;
import com.evtavex.jinglelife.core.measuringinstrument.bluetooth.BluetoothManager;
import com.evtavex.jinglelife.core.measuringinstrument.bluetooth.ConnectActivity;
import com.evtavex.jinglelife.core.measuringinstrument.draw.DrawPC300NIBPRect;
import com.evtavex.jinglelife.core.measuringinstrument.draw.DrawPC300SPO2Rect;
import com.evtavex.jinglelife.core.measuringinstrument.draw.DrawThreadPC300;
import com.evtavex.jinglelife.core.measuringinstrument.recvdata.ReceiveManager;
import com.evtavex.jinglelife.core.measuringinstrument.recvdata.ReceiveService;
import com.evtavex.jinglelife.core.measuringinstrumentresult.MeasuringInstrumentResultActivity;
import com.evtavex.jinglelife.toast.DateUtils;
import com.orhanobut.logger.Logger;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the contract's View, but the presenter callbacks only log, so saved results are never
 * reflected on screen.
 */
public class MeasuringInstrumentActivity extends BaseActivity implements MeasuringInstrumentContract.View {

    TextView sysText;
    TextView diaText;
    TextView spoText;
    TextView prText;
    TextView tempText;
    TextView gluText;
    TextView msgText;
    Button nibpButton;
    DrawThreadPC300 drawView;
    DrawPC300SPO2Rect spo2Draw;
    DrawPC300NIBPRect nibpDraw;
    ImageView pulseImage;
    ImageView resultImage;

    private MeasuringInstrumentPresenter presenter;

    private Resources resources;
    private String[] bpErrorNames;
    private String[] ecgResultNames;
    private int guardianId;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage can update views directly; background threads post here
     * instead of touching views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted 50 ms after setPulseVisible(true), so each pulse makes the icon blink
                // once.
                case MSG_RESET_WAVE:
                    setPulseVisible(false);
                    break;
                // Temperature result: nResultStatus 0 shows the nTmp value, 1 shows "L" and 2
                // shows "H". Any other status leaves the display and the bean state unset, yet the
                // bean is still saved with nTmp as its value.
                case 517:
                    Bundle tb = msg.getData();
                    TemperatureBean temperatureBean = new TemperatureBean();
                    temperatureBean.setGuardianId(guardianId);
                    if (tb.getInt("nResultStatus")
                            == 0) {
                        // For example, an nTmp of 36.5 shows "36.5", while 0.0 becomes "0.0" and
                        // setTextOrNoData replaces it with the no-data text.
                        showTemperature("" + msg.getData().getFloat("nTmp"));
                        temperatureBean.setState(0);
                    } else if (tb.getInt(
                            "nResultStatus") == 1) {
                        showTemperature("L");
                        temperatureBean.setState(1);
                    } else if (tb.getInt(
                            "nResultStatus") == 2) {
                        showTemperature("H");
                        temperatureBean.setState(2);
                    }
                    temperatureBean.setValue(msg.getData().getFloat("nTmp"));
                    temperatureBean.setTime(DateUtils.getNowTime());
                    // A record is saved for every temperature message, including the L and H
                    // cases.
                    presenter.saveTemperature(temperatureBean);

                    break;
                case DrawThreadPC300.MSG_PULSE:
                    setPulseVisible(true);
                    break;
                // SpO2 message whose bundle carries bProbe, nSpO2, nPR, nPI and nMode. While
                // bProbe is true, each message replaces spo2Bean with a fresh bean holding the
                // newest values. When it turns false, the last bean gets the waveform and is saved
                // once.
                case 515:
                    Bundle b = msg.getData();
                    boolean bProbe = b.getBoolean("bProbe");
                    Logger.i("bProbe = " + b.getBoolean("bProbe"));
                    if (!bProbe) {//线缆断开的情况
                        if (spo2Bean != null) {
                            ArrayList<WaveData> list = new ArrayList<>();
                            List<Readings.ReadingEntry> spo2Waves = new ArrayList<>();
                            // The loop works on a local copy of the static
                            // ReceiveManager.spo2Waves list rather than on the shared list itself.
                            spo2Waves.addAll(ReceiveManager.spo2Waves);
                            for (Readings.ReadingEntry spo2Wave : spo2Waves) {
                                WaveData waveData = new WaveData();
                                waveData.setValue(spo2Wave.value);
                                waveData.setPulse(spo2Wave.pulse);
                                list.add(waveData);
                            }
                            spo2Bean.setData(list);
                            presenter.saveBloodOxygen(spo2Bean);
                            // Clearing the bean means repeated probe-off messages do not save the
                            // same reading again.
                            spo2Bean = null;
                        }
                        // With spo2Active false, the ECG and blood-pressure branches may write the
                        // pulse-rate field again.
                        spo2Active = false;
                        drawView.cleanWaveData();
                    } else {
                        spo2Active = true;
                        showSpO2("" + b.getInt("nSpO2"));
                        // While an ECG is being prepared, the ECG flow owns the pulse-rate field,
                        // so the SpO2 pulse rate is held back.
                        if (!ecgBusy) {
                            showPulseRate("" + b.getInt("nPR"));
                        }
                        spo2Bean = new BloodOxygenBean();
                        spo2Bean.setGuardianId(guardianId);
                        spo2Bean.setTime(DateUtils.getNowTime());
                        spo2Bean.setSpO2(b.getInt("nSpO2"));
                        spo2Bean.setPR(b.getInt("nPR"));
                        spo2Bean.setPI(b.getFloat("nPI"));
                        if (b.getBoolean("bProbe")) {
                            spo2Bean.setProbe(1);
                        } else {
                            spo2Bean.setProbe(0);
                        }
                        spo2Bean.setMode(b.getInt("nMode"));

                    }
                    break;
                // String.valueOf turns a null obj into "null", so the comparison cannot throw.
                // Only an exact match switches the protocol role to MAIN.
                case 513:
                    if ("PC-200".equals(String.valueOf(msg.obj)))
                    {
                        ProtocolController.setRole(FirmwareSender.Role.MAIN);
                    }
                    break;
                // Glucose result: arg2 0 means mmol/L and any other value means mg/dl. arg1 0
                // carries a Float value in obj, 1 shows "L" and 2 shows "H". Both unit texts are
                // cached so that tapping the field can switch units without a new reading.
                case 518:
                    BloodSugarBean bloodSugarBean = new BloodSugarBean();
                    bloodSugarBean.setGuardianId(guardianId);
                    bloodSugarBean.setTime(DateUtils.getNowTime());

                    if (msg.arg2 == 0) {//mmol/L
                        glucoseUnitMmol = true;
                        if (msg.arg1 == 1) {
                            showGlucose("L");
                            bloodSugarBean.setState(1);
                        } else if (msg.arg1 == 2) {
                            showGlucose("H");
                            bloodSugarBean.setState(2);
                        } else if (msg.arg1 == 0) {
                            // The Float cast is only done when arg1 is 0, the case that carries a
                            // numeric reading.
                            glucoseMmolText = String.valueOf((Float) msg.obj);
                            showGlucose(glucoseMmolText);
                            bloodSugarBean.setState(0);
                            bloodSugarBean.setValue((Float) msg.obj);
                            // The other unit's text is derived at once, for example 5.5 mmol/L is
                            // cached as "99.0" mg/dl.
                            glucoseMgText = convertGlucose(false, (float) msg.obj);
                        }
                        // The label set here has no parentheses, while switchGlucoseUnit writes
                        // "(mmol/L)" and "(mg/dl)".
                        gluTextUnit.setText("mmol/L");
                        bloodSugarBean.setUnit("mmol/L");
                    } else {
                        glucoseUnitMmol = false;
                        if (msg.arg1 == 1) {
                            showGlucose("L");
                            bloodSugarBean.setState(1);
                        } else if (msg.arg1 == 2) {
                            showGlucose("H");
                            bloodSugarBean.setState(2);
                        } else if (msg.arg1 == 0) {
                            glucoseMgText = String.valueOf((Float) msg.obj);
                            showGlucose(glucoseMgText);
                            bloodSugarBean.setState(0);
                            bloodSugarBean.setValue((Float) msg.obj);
                            // For example, 90 mg/dl is cached as "5.0" mmol/L.
                            glucoseMmolText = convertGlucose(true, (float) msg.obj);
                        }
                        gluTextUnit.setText("mg/dl");
                        bloodSugarBean.setUnit("mg/dl");
                    }
                    presenter.saveBloodSugar(bloodSugarBean);
                    break;
                // Both codes fall through to the same connection-off toast.
                case 519:
                case 520:
                    Toast.makeText(MeasuringInstrumentActivity.this, R.string.connect_connect_off, Toast.LENGTH_LONG).show();
                    break;
                // ECG phase message: arg1 0 means preparing, 1 means started and 2 means finished.
                // When finished, arg2 holds the result index and obj holds an Integer heart rate.
                case 521:
                    Logger.d("msg.arg1 = " + msg.arg1 + ",msg.arg2 = " + msg.arg2 + "，msg.sendingUid = " + msg.sendingUid);
                    if (msg.arg1 == 0) {//start preparing test
                        ecgBusy = true;
                        if (!spo2Active) {
                            showPulseRate("");
                        }
                    } else if (msg.arg1 == 1) {//begin measure
                        ecgBusy = false;
                        drawView.cleanWaveData();
                        Logger.d("开始测量");

                    } else if (msg.arg1 == 2) {//ecg complete
                        ecgBusy = false;
                        // Only result codes below 18 are used to index ecgResultNames and produce
                        // a saved record. The wave and busy flag are still reset for other codes.
                        if (msg.arg2 < 18) {
                            ecgResultText.setText(ecgResultNames[msg.arg2]);
                            ECGBean ecgBean = new ECGBean();
                            ecgBean.setGuardianId(guardianId);
                            ecgBean.setHR((Integer) msg.obj);
                            ecgBean.setResult(msg.arg2);
                            ecgBean.setTime(DateUtils.getNowTime());
                            ArrayList<WaveData> ecgDatas = new ArrayList<>();
                            // The shared static ecgWaves list is copied first, and the loop then
                            // runs over that copy.
                            List<Readings.ReadingEntry> waveList = new ArrayList<>();
                            waveList.addAll(ReceiveManager.ecgWaves);
                            Logger.d("~~~waveList size = " + waveList.size());
                            for (int j = 0; j < waveList.size(); j++) {
                                WaveData waveData = new WaveData();
                                Readings.ReadingEntry entry = waveList.get(j);
                                // Null entries are skipped, so the saved list can be shorter than
                                // the copy.
                                if (entry != null) {
                                    waveData.setValue(entry.value);
                                    waveData.setPulse(entry.pulse);
                                } else {
                                    continue;
                                }
                                ecgDatas.add(waveData);
                            }
                            ecgBean.setData(ecgDatas);
                            presenter.saveEcg(ecgBean);
                        }
                        drawView.cleanWaveData();

                        if (!spo2Active) {
                            // "" + msg.obj prints the Integer heart rate. A heart rate of 0
                            // becomes "0", which shows the no-data text.
                            showPulseRate("" + msg.obj);
                        }
                    }
                    break;
                // Blood-pressure start or stop notice. nibpTesting changes only here and in the
                // result branch, never in the button handler, so the button's next action follows
                // the device's reports.
                case 522:
                    if (msg.arg1 == 1)//test begins
                    {
                        nibpTesting = true;
                        setMeasureButtonState(true);
                        // Passing "0" makes setTextOrNoData show the no-data placeholder while the
                        // cuff works.
                        showSystolic("" + 0);
                        showDiastolic("" + 0);
                        if (!spo2Active) {
                            showPulseRate("" + 0);
                        }
                    } else if (msg.arg1 == 2)//test ends
                    {
                        nibpTesting = false;
                        setMeasureButtonState(false);
                        showSystolic("" + 0);
                        showDiastolic("" + 0);
                    }
                    break;
                // Live cuff pressure arrives in arg2 and is both shown as systolic and drawn. arg1
                // 0 also blinks the pulse icon.
                case 523:
                    showSystolic("" + msg.arg2);
                    if (msg.arg1 == 0) {
                        setPulseVisible(true);
                    }
                    nibpDraw.drawPressure(msg.arg2, false);
                    break;
                // Final blood-pressure result. Only nBPErr 10 takes the display path that shows
                // the values and draws nGrade. Every other code shows no-data and draws 0. The
                // bean is saved in both cases with the error code stored as text.
                case 524:
                    nibpTesting = false;
                    setMeasureButtonState(false);
                    BloodPressureBean bloodPressureBean = new BloodPressureBean();
                    bloodPressureBean.setGuardianId(guardianId);
                    bloodPressureBean.setTime(DateUtils.getNowTime());
                    Bundle b1 = msg.getData();
                    boolean valid = b1.getBoolean("bHR");
                    int nPulse = b1.getInt("nPulse");
                    int nSYS = b1.getInt("nSYS");
                    int nDIA = b1.getInt("nDIA");
                    int nGrade = b1.getInt("nGrade");
                    int bpError = b1.getInt("nBPErr");
                    bloodPressureBean.setPR(nPulse);
                    bloodPressureBean.setSystole(nSYS);
                    bloodPressureBean.setDiastole(nDIA);
                    bloodPressureBean.setGrade(nGrade);
                    bloodPressureBean.setGrrMsgint("" + bpError);
                    if (bpError == 10) {
                        showSystolic("" + nSYS);
                        showDiastolic("" + nDIA);
                        // The pulse from the cuff is shown only when neither SpO2 nor ECG is using
                        // the pulse-rate field.
                        if (!spo2Active && !ecgBusy) {
                            showPulseRate("" + nPulse);
                        }
                        nibpDraw.drawPressure(nGrade, true);
                    } else {
                        showSystolic("" + 0);
                        showDiastolic("" + 0);
                        if (!spo2Active) {
                            showPulseRate("" + 0);
                        }
                        if (bpError == 15) {
                            int length = bpErrorNames.length;
                        }
                        nibpDraw.drawPressure(0, false);
                    }
                    presenter.saveBloodPressure(bloodPressureBean);
                    break;
                // When bLeadoff is false, the lead-off warning is shown. When it is true, the
                // message line is cleared.
                case 525:
                    if (!msg.getData().getBoolean("bLeadoff")) {
                        setTextOrNoData(msgText, resources.getString(R.string.measure_lead_off));
                    } else {
                        msgText.setText("");
                    }
                    break;
                case 526:
                    // onProbeStatus has an empty body, so this message changes nothing on screen.
                    onProbeStatus(msg.arg1, msg.arg2);
                    break;
                // Formats obj to two decimals and also formats obj divided by 16.81, for example
                // 33.62 gives "33.62" and "2.00". It then resends the stored pulse switch state.
                case 0x30:
                    float t = (float) msg.obj;
                    tempValueText = String.format(Locale.US, "%.2f", t);
                    tempConvertedText = String.format(Locale.US, "%.2f", t / 16.81f);
                    setPulseSwitch(pulseOn);
                    break;
                // Same pattern with divisor 38.67, for example 77.34 gives "77.34" and "2.00". It
                // then resends the stored wave switch state.
                case 0x31:
                    float s = (float) msg.obj;
                    sampleText = String.format(Locale.US, "%.2f", s);
                    sampleConvertedText = String.format(Locale.US, "%.2f", s / 38.67f);
                    setWaveSwitch(waveOn);
                    break;
                case 0x33:
                    if (drawView != null) {
                        drawView.cleanWaveData();
                    }
                    break;
                // The display gain comes from arg2, and arg1 is ignored.
                case 528:
                    drawView.setGain(msg.arg2);
                    break;
                // Resets the bar to 0 of 33 and starts a thread that adds one step per second
                // through runOnUiThread, so the bar fills in about 33 seconds. The loop stops once
                // it reads a progress of 33 or more.
                case 10086:
                    progressBar.setProgress(0);
                    progressBar.setMax(33);
                    new Thread(() -> {
                        while (progressBar.getProgress() < 33) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(() -> progressBar.setProgress(progressBar.getProgress() + 1));
                        }
                    }).start();
                    break;
                // Sent by IapCallback.onProgress from the firmware thread. At 100 the yes button's
                // text becomes "complete", which the dialog's yes listener checks so that its next
                // tap dismisses the dialog instead of starting another transfer.
                case MSG_UPDATE_PROGRESS://update
                    int progress = msg.arg1;
                    updateProgressBar.setProgress(progress);
                    updateProgressText.setText(progress + "/100");
                    if (progress == 100) {
                        updateYesButton.setText("complete");
                        Toast.makeText(MeasuringInstrumentActivity.this, R.string.update_complete, Toast.LENGTH_LONG).show();
                    }
                    break;
                // Software version comes from arg1 and hardware version from arg2, and both are
                // kept for the dialog text. Only a software version of 1430 or more opens the
                // update dialog.
                case 532:
                    softwareVersion = msg.arg1;
                    hardwareVersion = msg.arg2;
                    Log.i("TAG", "curSoftVer:" + softwareVersion + ",curHardVer:" + hardwareVersion);
                    if (softwareVersion >= 1430) {
                        showUpdateDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The argument is ignored; the presenter is created in initView instead.
     */
    @Override
    public void setPresenter(MeasuringInstrumentContract.Presenter presenter) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_measuring_instrument;
    }

    @NotNull
    @Override
    public String getTitleText() {
        return "检测仪测量";
    }

    /**
     * Returns null until initView has created the presenter.
     */
    @Override
    public Object getPresenterObject() {
        return getPresenter();
    }

    /**
     * This code is handled in the same switch as the device messages, so it must not equal any of
     * their codes.
     */
    public static final int MSG_RESET_WAVE = 277;

    /**
     * A null drawing thread tells onResume to start a new thread for its view; a thread that is
     * already set is only resumed.
     */
    private Thread drawThread;
    private Thread spo2Thread;
    /**
     * Holds the most recent SpO2 reading while the probe is attached, and is null when there is
     * nothing pending to save.
     */
    private BloodOxygenBean spo2Bean;
    private boolean nibpTesting = false;
    private boolean spo2Active = false;

    /**
     * True sets the stop label and false sets the start label, so the label mirrors nibpTesting.
     */
    private void setMeasureButtonState(boolean start) {
        if (start) {
            nibpButton.setText(R.string.measure_stop);
        } else {
            nibpButton.setText(R.string.measure_nibp);
        }

    }

    /**
     * These remember the last switch state so that the 0x30 and 0x31 messages can send it again.
     */
    private boolean waveOn;
    private boolean pulseOn;

    /**
     * Every pulse starts a short-lived thread that sleeps 50 ms and then posts MSG_RESET_WAVE,
     * which calls this method with false to hide the icon. The hiding therefore runs back on the
     * main thread.
     */
    private void setPulseVisible(boolean visible) {
        if (visible) {
            pulseImage.setVisibility(View.VISIBLE);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(MSG_RESET_WAVE);
                }
            }.start();
        } else {
            pulseImage.setVisibility(View.INVISIBLE);
        }
    }

    private void setImageResourceShown(ImageView imageView, int resid) {
        if (!imageView.isShown())
            imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resid);
    }

    private void showSpO2(String text) {
        setTextOrNoData(spoText, text);
    }

    private void showPulseRate(String text) {
        setTextOrNoData(prText, text);
    }

    private void showSystolic(String text) {
        setTextOrNoData(sysText, text);
    }

    private void showDiastolic(String text) {
        setTextOrNoData(diaText, text);
    }

    private void showTemperature(String text) {
        setTextOrNoData(tempText, "" + text);
    }

    private void showGlucose(String text) {
        setTextOrNoData(gluText, text);
    }

    /**
     * A null view or null data leaves the view unchanged. Exactly "0", "" or "0.0" shows the
     * no-data string, while other zero forms such as "0.00" are shown as written. For example,
     * "120" is displayed while "0" becomes the placeholder.
     */
    private void setTextOrNoData(TextView textView, String data) {
        if (textView != null && data != null) {
            if (!data.equals("0") && !data.equals("") && !data.equals("0.0")) {
                textView.setText(data);
            } else {
                textView.setText(resources.getString(R.string.const_data_nodata));
            }
        }
    }

    /**
     * The switch command goes to the device only when ReceiveManager.protocolEnabled is true, but
     * the label and cached text change either way. A unit with no cached reading passes null, and
     * setTextOrNoData then leaves the old value on screen.
     */
    private void switchGlucoseUnit(boolean mmol) {
        glucoseUnitMmol = mmol;
        if (glucoseUnitMmol) {
            if (ReceiveManager.protocolEnabled)
                ProtocolController.sendSwitch(0);
            gluTextUnit.setText("(mmol/L)");
            showGlucose(glucoseMmolText);
        } else {
            if (ReceiveManager.protocolEnabled)
                ProtocolController.sendSwitch(1);
            gluTextUnit.setText("(mg/dl)");
            showGlucose(glucoseMgText);
        }
    }

    /**
     * Starts as mmol/L and is overwritten by each glucose message, so a tap always switches away
     * from the unit the device last reported.
     */
    private boolean glucoseUnitMmol = true;

    /**
     * Sends 0 when on and 1 when off, the same command values setPulseSwitch and the glucose unit
     * switch use.
     */
    private void setWaveSwitch(boolean isWaveOn) {
        this.waveOn = isWaveOn;
        if (waveOn) {
            ProtocolController.sendSwitch(0);
        } else {
            ProtocolController.sendSwitch(1);
        }
    }

    private void setPulseSwitch(boolean isPulseOn) {
        this.pulseOn = isPulseOn;
        if (pulseOn) {
            ProtocolController.sendSwitch(0);
        } else {
            ProtocolController.sendSwitch(1);
        }
    }

    @Override
    public void showTemperatureSuccess() {
        // The presenter callbacks only log and do not update any view.
        Logger.d("updateTemperatureSuccess");
    }

    @Override
    public void showEcgSuccess() {
        Logger.d("updateECGSuccess");
    }

    @Override
    public void showBloodSugarSuccess() {
        Logger.d("updateBloodSugarSuccess");
    }

    @Override
    public void showBloodOxygenSuccess() {
        Logger.d("updateBloodOxygenSuccess");
    }

    @Override
    public void showBloodPressureSuccess() {
        Logger.d("updateBloodPressureSuccess");
    }

    @Override
    public void showError(String err) {
        Logger.d("showErr = " + err);
    }

    private class BluetoothCallback implements BluetoothListener {

        @Override
        public void onDeviceFound(BluetoothDevice device) {
            if (device != null) {
                System.out.println("~~搜索到设备");
                bluetoothScanner.stopScan();
                bluetoothScanner.connect(device);
            }
        }

        @Override
        public void onScanFinished(List<BluetoothDevice> devices) {
            System.out.println("~~搜索完成");
        }

        @Override
        public void onConnected(BluetoothSocket socket) {
            System.out.println("~~连接成功 ");

            try {
                InputStream inputStream = socket.getInputStream();
                OutputStream outputStream = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(BluetoothSocket socket) {
        }

        @Override
        public void onConnectFailed(String reason) {
            System.out.println("~~连接失败 " + reason);
        }

        @Override
        public void onException(int exceptionType) {
            System.out.println("~~产生异常 " + exceptionType);
        }
    }

    /**
     * Passed to FirmwareSender by the update dialog, and its methods run on the sender's thread.
     */
    class IapCallback implements TransferListener {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            // Undoes ReceiveManager.prepareUpdate, which the yes button calls before the transfer
            // starts, so normal reading resumes after the firmware is sent.
            ReceiveManager.finishUpdate();
            ReceiveManager.resumeReceiving();
            System.out.println("mainActivity -->onIAP_end");
        }

        @Override
        public void onError(String err) {
        }

        @Override
        public void onProgress(int progress) {
            // Posts to the handler so that the dialog's views are only touched on the main thread.
            handler.obtainMessage(MSG_UPDATE_PROGRESS, progress, 0).sendToTarget();
        }
    }

    public MeasuringInstrumentContract.Presenter getPresenter() {
        return presenter;
    }

    private LinearLayout container;
    private Button leftButton;
    private Button rightButton;
    private ImageView secondImage;
    private int[] batteryIcons = {R.drawable.battery_0, R.drawable.battery_1, R.drawable.battery_2, R.drawable.battery_3};
    private int[] batteryChargingIcons = {R.drawable.battery_0_ing, R.drawable.battery_1_ing, R.drawable.battery_2_ing, R.drawable.battery_3_ing};

    private boolean ecgBusy = false;// true while an ECG measurement is being prepared

    private TextView infoText;
    private TextView labelText;
    private TextView valueText;
    private TextView unitText;
    private TextView statusText;
    private TextView hintText;
    private BluetoothClient bluetoothScanner;

    /**
     * Pauses each view only if its thread was started and the view is not already paused, so
     * repeated pauses are ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (drawThread != null && !drawView.isPaused()) {
            drawView.pause();
        }
        if (spo2Thread != null && !spo2Draw.isPaused()) {
            spo2Draw.pause();
        }
    }

    /**
     * Restarts a drawing thread whose field is null, or resumes a view that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (drawThread == null) {
            drawThread = new Thread(drawView, "DrawPC300Thread");
            drawThread.start();
        } else if (drawView.isPaused()) {
            drawView.resume();
        }
        if (spo2Thread == null) {
            spo2Thread = new Thread(spo2Draw, "DrawPC300RectThread");
            spo2Thread.start();
        } else if (spo2Draw.isPaused()) {
            spo2Draw.resume();
        }

    }

    /**
     * Broadcasts a "disconnect" intent, stops both drawing views and stops the ReceiveService that
     * initView started.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendBroadcast(new Intent("disconnect"));
        if (!drawView.isStopped()) {
            drawView.stop();
        }
        drawThread = null;
        if (!spo2Draw.isStopped()) {
            spo2Draw.resume();
            spo2Draw.stop();
            spo2Draw = null;
        }
        spo2Thread = null;
        stopService(new Intent(this, ReceiveService.class));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The presenter and the string arrays are set up before the device can send messages that use
     * them. drawView gets the handler before its thread starts so that its MSG_PULSE messages
     * arrive. If the device is already connected, this method does not register the handler with
     * ReceiveManager.
     */
    @Override
    public void initView() {
        presenter = new MeasuringInstrumentPresenter(this);
        // The guardianId defaults to 0. It is copied into every saved bean and passed on to the
        // result screen.
        guardianId = getIntent().getIntExtra("guardianId", 0);
        RelativeLayout titleView = findViewById(R.id.relativeLayout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // The title bar height is set to the system status bar height.
        layoutParams.height = getStatusBarHeight();
        titleView.setLayoutParams(layoutParams);

        TextView title = findViewById(R.id.measuring_instrument_detail_title);
        title.setText("检测仪");
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        resultImage = (ImageView) findViewById(R.id.img_result);
        resultImage.setImageResource(R.drawable.measurement_result);
        resultImage.setOnClickListener(clickListener);
        resources = getResources();
        bpErrorNames = resources.getStringArray(R.array.bp_err_new);
        ecgResultNames = resources.getStringArray(R.array.ecg_measureres);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        sysText = (TextView) findViewById(R.id.realplay_pc300_tv_sys);
        diaText = (TextView) findViewById(R.id.realplay_pc300_tv_dia);
        spoText = (TextView) findViewById(R.id.realplay_pc300_tv_spo);
        prText = (TextView) findViewById(R.id.realplay_pc300_tv_pr);
        tempText = (TextView) findViewById(R.id.realplay_pc300_tv_temp);
        gluText = (TextView) findViewById(R.id.realplay_pc300_tv_glu);
        msgText = (TextView) findViewById(R.id.realplay_pc300_tv_msg);
        gluTextUnit = (TextView) findViewById(R.id.tv_glu_unit);
        ecgResultText = (TextView) findViewById(R.id.textViewECGResult);
        nibpButton = (Button) findViewById(R.id.realplay_pc300_bt_nibp);
        drawView = (DrawThreadPC300) findViewById(R.id.realpaly_pc300_view_draw);
        drawView.setmHandler(handler);
        drawThread = new Thread(drawView, "DrawPC300SNT");
        drawThread.start();
        spo2Draw = (DrawPC300SPO2Rect) findViewById(R.id.realpaly_pc300_draw_spo_rect);
        nibpDraw = (DrawPC300NIBPRect) findViewById(R.id.realpaly_pc300_draw_nibp_rect);
        spo2Thread = new Thread(spo2Draw, "DrawPC300RectThread");
        spo2Thread.start();
        pulseImage = (ImageView) findViewById(R.id.realplay_pc300_img_pulse);
        nibpButton.setOnClickListener(clickListener);
        gluText.setOnClickListener(clickListener);
        checkLocationPermission();
        startService(new Intent(this, ReceiveService.class));
        if (!BluetoothManager.connected) {
            Intent intent = new Intent(this, ConnectActivity.class);
            intent.putExtra("device", 0);
            startActivityForResult(intent, REQUEST_CONNECT);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name, and falls back to 10 pixels
     * when the identifier is not found.
     */
    private int getStatusBarHeight() {  // get status bar height
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 10;
    }

    public static final int MSG_UPDATE_PROGRESS = 533;
    private static final int REQUEST_CONNECT = 256;
    private TextView updateProgressText;
    private ProgressBar updateProgressBar;
    private Button updateYesButton;
    private Button updateNoButton;
    /**
     * Kept in a field so the No button can stop a transfer that is in progress.
     */
    private FirmwareSender iapRunnable;
    private int softwareVersion = 0;
    private int hardwareVersion = 0;

    /**
     * One listener is shared by three views and chooses its action by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.realplay_pc300_bt_nibp:
                    if (!BluetoothManager.connected) {
                        Intent intent = new Intent(MeasuringInstrumentActivity.this, ConnectActivity.class);
                        intent.putExtra("device", 0);
                        startActivityForResult(intent, REQUEST_CONNECT);
                    } else {
                        // Chooses stop or start from nibpTesting, which only device messages
                        // change. The label therefore flips when the device confirms, not when the
                        // button is pressed.
                        if (nibpTesting) ProtocolController.stopNibp();
                        else ProtocolController.startNibp();
                    }
                    break;
                case R.id.realplay_pc300_tv_glu:
                    switchGlucoseUnit(!glucoseUnitMmol);
                    break;
                case R.id.img_result:
                    Intent intent = new Intent(MeasuringInstrumentActivity.this, MeasuringInstrumentResultActivity.class);
                    intent.putExtra("guardianId", guardianId);
                    startActivity(intent);
                    break;

            }
        }
    };

    /**
     * Only result code 1 from ConnectActivity registers the handler, so readings reach this screen
     * only after a successful connect; any other code leaves it unregistered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONNECT://连接返回
                if (resultCode == 1) {
                    ReceiveManager.setHandler(handler);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The flag names the target unit: true divides by 18 and false multiplies by 18, rounded to
     * one decimal. For example, (true, 90) gives "5.0" and (false, 5.5) gives "99.0". Locale.US
     * keeps the decimal point as a dot.
     */
    public String convertGlucose(boolean mmol, float data) {
        if (mmol) {
            return String.format(Locale.US, "%.1f", data / 18.0f);
        } else {
            return String.format(Locale.US, "%.1f", data * 18.0f);
        }
    }

    /**
     * The glucose texts are null until a reading in that unit or its conversion arrives.
     */
    private String glucoseMmolText;
    private String glucoseMgText;
    private String tempValueText;
    private String sampleText;
    private String tempConvertedText;
    private String sampleConvertedText;

    /**
     * The dialog cannot be cancelled, so it closes only through its two buttons. Yes starts a
     * FirmwareSender on a new thread, reading the raw resource and writing to the open
     * BluetoothManager socket streams. With no socket, it only dismisses the dialog.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setTitle(getResources().getString(R.string.update_firmware_title));
        View view = LayoutInflater.from(this).inflate(R.layout.my_progress_dialog, null);
        TextView info = (TextView) view.findViewById(R.id.tv_update_info);
        updateProgressText = (TextView) view.findViewById(R.id.tv_update_data);
        updateProgressBar = (ProgressBar) view.findViewById(R.id.update_progressBar);
        updateYesButton = (Button) view.findViewById(R.id.btnYes);
        updateNoButton = (Button) view.findViewById(R.id.btnNo);
        info.setText("Current software version:" + softwareVersion + ",hardware version:" + hardwareVersion + ",whether to update");
        builder.setCancelable(false);
        builder.setView(view);

        AlertDialog dialog;
        dialog = builder.show();

        updateYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "complete" text is set by the MSG_UPDATE_PROGRESS branch when progress
                // reaches 100.
                if ("complete".equals(updateYesButton.getText().toString())) {
                    dialog.dismiss();
                } else {//update
                    InputStream assetFile = getResources().openRawResource(R.raw.pc_200_iap_1461);
                    ReceiveManager.prepareUpdate();
                    if (BluetoothManager.socket != null && assetFile != null) {
                        try {
                            InputStream is = BluetoothManager.socket.getInputStream();
                            OutputStream os = BluetoothManager.socket.getOutputStream();
                            iapRunnable = new FirmwareSender(is, os, assetFile, FirmwareSender.Role.MAIN, new IapCallback());
                            new Thread(iapRunnable).start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            }
        });
        updateNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a transfer only if one was started; otherwise the dialog is just closed.
                if (iapRunnable != null) {
                    iapRunnable.stop();
                }
                dialog.dismiss();
            }
        });
    }

    TextView ecgResultText;

    TextView gluTextUnit;

    ProgressBar progressBar;

    private int pendingCount = 0;
    private long lastTime = 0;

    /**
     * On API 23 and later, the toast appears only when coarse location is not granted and the
     * system says a rationale should be shown.
     */
    private void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(this, R.string.android6_request_location, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void onProbeStatus(int priority, int status) {
    }

    private void onStateChanged(boolean state) {
    }
}
