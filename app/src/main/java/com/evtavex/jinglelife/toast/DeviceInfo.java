/*
 * Reads device and system facts: the language and available locales from the default Locale, the
 * OS release, model and brand from Build, the CPU hardware line from /proc/cpuinfo, and three
 * telephony values. Each telephony getter casts the context to Activity and asks PermissionHelper
 * for the phone-state permission. It takes its result from a one-element array that the grant
 * callback fills, and any exception gives an empty string.
 */
package com.evtavex.jinglelife.toast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * 设备信息、系统参数
 */

public class DeviceInfo {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    public static String getOsVersion(){
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(){
        return Build.MODEL;
    }

    public static String getCpuHardware(){
        try {
            final FileReader reader = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(reader);
            String line = null;
            while ((line = br.readLine()) != null) {
                // The first line containing "Hardware" decides the result, which is the text after
                // its first colon and is not trimmed, so "Hardware : X" gives " X". With no such
                // line, or on an IOException, the method returns null.
                if(line.contains("Hardware")){
                    return line.split(":")[1];
                }
            }
            br.close();
        } catch (IOException ex) {
        }
        return null;
    }

    public static String getDeviceBrand(){
        return Build.BRAND;
    }

    /**
     * 获取设备ID
     */
    @SuppressLint("MissingPermission")
    public static final String getDeviceId(Context context) {
        try {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A one-element array lets the anonymous callback write the result. It starts as ""
            // and keeps that value unless onGranted runs before the return below.
            final String[] tmDevice = {""};
            // The cast fails for a context that is not an Activity; the ClassCastException is
            // caught below and the result is "".
            PermissionHelper.getInstance((Activity) context).requestPhoneState(new PermissionHelper.PermissionCallback() {
                @SuppressLint("MissingPermission")
                @Override
                public void onGranted() {
                    tmDevice[0] = telephonyManager.getDeviceId();
                    if(tmDevice[0] == null){
                        tmDevice[0] = "";
                    }
                }

                @Override
                public void onDenied() {

                }
            });
            // The value as it stands when requestPhoneState returns. onDenied does nothing, so a
            // refusal leaves "".
            return tmDevice[0];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取唯一的标识-本质是IMSI
     */
    public static String getSubscriberId(Context context){
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            final String[] tmSerial = {""};
            PermissionHelper.getInstance((Activity) context).requestPhoneState(new PermissionHelper.PermissionCallback() {
                @SuppressLint("MissingPermission")
                @Override
                public void onGranted() {
                    // A null subscriber id from the telephony service is stored as "", so the
                    // caller gets an empty string rather than null.
                    tmSerial[0] = telephonyManager.getSubscriberId();
                    if(tmSerial[0] == null){
                        tmSerial[0] = "";
                    }
                }

                @Override
                public void onDenied() {

                }
            });
            return tmSerial[0];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获得手机号
     */
    public static String getPhoneNumber(Context context){
        try {
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            final String[] tmPhone = {""};
            PermissionHelper.getInstance((Activity) context).requestPhoneState(new PermissionHelper.PermissionCallback() {
                @SuppressLint("MissingPermission")
                @Override
                public void onGranted() {
                    // getLine1Number gives the number the telephony service reports; a null is
                    // turned into "" as in the other getters.
                    tmPhone[0] = telephonyManager.getLine1Number();
                    if(tmPhone[0] == null){
                        tmPhone[0] = "";
                    }
                }

                @Override
                public void onDenied() {

                }
            });
            return tmPhone[0];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
