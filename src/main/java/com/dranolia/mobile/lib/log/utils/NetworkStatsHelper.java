/*
 * Reads this app's mobile and Wi-Fi traffic since the start of the current month from
 * NetworkStatsManager and records it as a traffic event. getNetworkStats resolves the app's uid
 * and runs two summary queries. Each query walks the buckets from midnight on the first day of the
 * month until now, summing rx and tx for the matching uid and rx+tx for every bucket, before the
 * scaled results go to EventHelper in a TrafficEventBean. The permission helpers check
 * usage-access and phone-state grants; when usage access is missing, one static listener waits for
 * the grant and the usage-access settings screen is opened.
 */
package com.dranolia.mobile.lib.log.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.log.helper.EventHelper;
import com.dranolia.mobile.lib.log.model.event.TrafficEventBean;

import java.util.Calendar;

public class NetworkStatsHelper {

    private static final String TAG = "NetworkStatsHelper";

    private static AppOpsManager.OnOpChangedListener sUsageOpListener;

    public static void getNetworkStats(Context context) {

        // If the package lookup fails, uid is -1 and is still passed to both queries.
        int uid = getPackageUid(context, context.getPackageName());

        // NetworkStatsManager exists only from API 23, so on older devices nothing is queried or
        // recorded.
        if (Build.VERSION.SDK_INT >= 23) {
            NetworkStatsManager manager = (NetworkStatsManager) context.getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);

            //从系统底层查询统计数据
            long[] packageMobile = getPackageRxTxBytesMobile(context, manager, uid);
            long[] packageWifi = getPackageRxTxBytesWifi(manager, uid);

            // Each helper returns {rx, tx, total}, where rx and tx belong to this uid but total
            // covers every uid seen in the buckets.
            long packageMobileRx = packageMobile[0];
            long packageMobileTx = packageMobile[1];
            long packageMobileTotal = packageMobile[2];

            long packageWifiRx = packageWifi[0];
            long packageWifiTx = packageWifi[1];
            long packageWifiTotal = packageWifi[2];

            // Rx and tx are divided by 1024 and totals by 1024*1024 using integer division, so
            // 1,500 rx bytes become 1 and 3,000,000 total bytes become 2.
            CRLog.d(TAG, "mobileRx->" + packageMobileRx
                    + "\nWifiRx->" + packageWifiRx
                    + "\nmobileTx->" + packageMobileTx
                    + "\nwifiTx->" + packageWifiTx);

            // 收发量以KB计，总量以MB计
            TrafficEventBean trafficEventBean = new TrafficEventBean.Builder()
                    .trafficstats_mobile_month_rxbytes(packageMobileRx / 1024)
                    .trafficstats_mobile_month_txbytes(packageMobileTx / 1024)
                    .trafficstats_mobile_month_bytes(packageMobileTotal / (1024 * 1024))
                    .trafficstats_wifi_month_rxbytes(packageWifiRx / 1024)
                    .trafficstats_wifi_month_txbytes(packageWifiTx / 1024)
                    .trafficstats_wifi_month_bytes(packageWifiTotal / (1024 * 1024))
                    .build();

            Log.d(TAG, "trafficEventBean->" + trafficEventBean.toString());
            // One event is added per call of getNetworkStats, holding the month-to-date figures at
            // that moment.
            EventHelper.addEvent(trafficEventBean);
        }
    }

    /**
     * 获取包的Uid，找不到时返回-1
     */
    public static int getPackageUid(Context context, String packageName) {

        PackageManager pm = context.getPackageManager();
        int uid = -1;
        try {
            // The uid comes from the package's applicationInfo; on NameNotFoundException the -1
            // set above is kept.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            uid = packageInfo.applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return uid;
    }

    /**
     * 获取当月第一天零点的时间戳
     */
    public static long getTimesMonthMorning() {

        Calendar calendar = Calendar.getInstance();
        // Sets today's date with the time at 00:00:00, then the day to the month's actual minimum,
        // so a call at 14:30 on the 17th yields midnight on the 1st of that month in the default
        // time zone.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return calendar.getTimeInMillis();
    }

    /**
     * 获取包的移动网络流量：{rx, tx, 全部应用总量}
     */
    public static long[] getPackageRxTxBytesMobile(Context context, NetworkStatsManager manager, int uid) {
        // One Bucket object is reused; each getNextBucket call overwrites its fields.
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        NetworkStats networkStats = null;
        long rx = 0;
        long tx = 0;
        long total = 0;
        try {
            // Queries a per-uid summary for the mobile network from the month start to now, using
            // the subscriber id looked up for TYPE_MOBILE.
            networkStats = manager.querySummary(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context, ConnectivityManager.TYPE_MOBILE), getTimesMonthMorning(), System.currentTimeMillis());
            // The loop reads a bucket before checking hasNextBucket; every bucket adds to total,
            // but only buckets whose uid equals the argument add to rx and tx.
            do {
                networkStats.getNextBucket(bucket);
                int bucketUid = bucket.getUid();
                if (uid == bucketUid) {
                    rx += bucket.getRxBytes();
                    tx += bucket.getTxBytes();
                    Log.i(TAG, "mobile uid:" + bucket.getUid() + " rx:" + bucket.getRxBytes() + " tx:" + bucket.getTxBytes());
                }
                total += bucket.getRxBytes() + bucket.getTxBytes();
            } while (networkStats.hasNextBucket());
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // networkStats is still null when querySummary threw, so close runs only for a query
            // that returned.
            if (networkStats != null) {
                networkStats.close();
            }
        }
        return new long[]{rx, tx, total};
    }


    /**
     * 获取包的wifi网络流量：{rx, tx, 全部应用总量}
     */
    public static long[] getPackageRxTxBytesWifi(NetworkStatsManager manager, int uid) {
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        NetworkStats networkStats = null;
        long rx = 0;
        long tx = 0;
        long total = 0;
        try {
            // Same walk as the mobile method but over TYPE_WIFI, with no Context and so no
            // subscriber id lookup.
            networkStats = manager.querySummary(ConnectivityManager.TYPE_WIFI, "", getTimesMonthMorning(), System.currentTimeMillis());
            do {
                networkStats.getNextBucket(bucket);
                int bucketUid = bucket.getUid();
                if (uid == bucketUid) {
                    rx += bucket.getRxBytes();
                    tx += bucket.getTxBytes();
                    Log.i(TAG, "wifi uid:" + bucket.getUid() + " rx:" + bucket.getRxBytes() + " tx:" + bucket.getTxBytes());
                }
                total += bucket.getRxBytes() + bucket.getTxBytes();
            } while (networkStats.hasNextBucket());

        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            if (networkStats != null) {
                networkStats.close();
            }
        }
        return new long[]{rx, tx, total};
    }

    /**
     * Returns the TelephonyManager subscriber id for TYPE_MOBILE, null if that call throws
     * SecurityException, and the initial empty string for any other type.
     */
    private static String getSubscriberId(Context context, int networkType) {
        String subscriberId = "";
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                subscriberId = tm.getSubscriberId();
            } catch (SecurityException e) {
                subscriberId = null;
            }
        }
        return subscriberId;
    }

    /**
     * Before API 23 this always returns true. Otherwise it checks the usage-stats app op for this
     * uid and package. When that op is not allowed, it registers a watcher, opens the settings
     * screen and returns false.
     */
    public static boolean hasPermissionToReadNetworkHistory(Context context) {

        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        final AppOpsManager appOps = (AppOpsManager)
                context.getSystemService(Context.APP_OPS_SERVICE);
        final int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        }

        // The static null check keeps repeated calls from stacking listeners while access is still
        // pending.
        if (sUsageOpListener == null) {
            appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    context.getApplicationContext().getPackageName(),
                    sUsageOpListener = new AppOpsManager.OnOpChangedListener() {
                        @Override
                        public void onOpChanged(String op, String packageName) {
                            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                    android.os.Process.myUid(), context.getPackageName());
                            // Changes that leave the op not allowed are ignored, so the watcher
                            // stays registered.
                            if (mode != AppOpsManager.MODE_ALLOWED) {
                                return;
                            }
                            appOps.stopWatchingMode(this);
                            // Clearing the field lets a later call register a new watcher if
                            // access is revoked again.
                            sUsageOpListener = null;
                        }
                    });
        }

        requestReadNetworkHistoryAccess(context);
        return false;
    }

    public static void requestReadNetworkHistoryAccess(Context context) {

        context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static boolean hasPermissionToReadPhoneStats(Context context) {

        int perm = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

        // Any result other than PERMISSION_DENIED counts as granted.
        return perm != PackageManager.PERMISSION_DENIED;
    }
}
