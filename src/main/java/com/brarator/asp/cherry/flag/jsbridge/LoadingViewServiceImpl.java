/*
 * Shows at most one loading dialog at a time for any number of overlapping requests. A static
 * counter tracks how many shows are still waiting for a dismiss, and curTime records the time key
 * of the dialog that was last created. Each dialog starts fully transparent, and a
 * DialogAlphaRunnable posted 400 ms later makes it visible only if it is still showing, so short
 * requests never flash a dialog. Both public calls post their work to the main handler, so the
 * counter, the two maps and the dialogs are changed on one thread in the order the calls arrive.
 * Dismissing a dialog by any means, whether by dismissLoadingView or by the user when it is
 * cancelable, resets the counter and clears that dialog's map entries.
 */
package com.brarator.asp.cherry.flag.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.ui.view.LoadingDialog;
import com.brarator.asp.cherry.flag.util.UIHandler;
import com.dranolia.mobile.lib.service.loadingview.LoadingViewService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadingViewServiceImpl extends LoadingViewService {

    /**
     * Number of show requests not yet matched by a dismiss. It is static, so every instance shares
     * it, and a dialog is created only when it is 0.
     */
    private static int index;

    /**
     * Log tag used for every message in this class.
     */
    private String token = "LoadingViewServiceImpl";
    //储存LoadingDialog
    HashMap<Long, List<WeakReference<LoadingDialog>>> loadingMap = new HashMap<>();
    //储存对应的Runnable
    HashMap<Long, List<WeakReference<DialogAlphaRunnable>>> runs = new HashMap<>();

    @Override
    public void onCreate(Context context) {

    }

    /**
     * Time key of the dialog created most recently; dismissLoadingView looks up loadingMap by this
     * value.
     */
    private static long curTime;

    /**
     * Holds the runnable of the latest created dialog and is overwritten each time a new dialog is
     * made.
     */
    DialogAlphaRunnable dialogAlphaRunnable = null;

    /**
     * The cast of context to Activity requires callers to pass an Activity. The work is posted so
     * that it runs on the main thread, after any dismiss posted earlier.
     */
    @Override
    public void showLoadingView(Context context, long time, boolean canceledOnTouchOutside, String text) {
        UIHandler.Companion.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                CRLog.w(token, "dialog show .... index =  " + index);

                // Nested shows only raise the counter. For example, two shows without a dismiss
                // between them create one dialog and leave index at 2.
                if (!((Activity) context).isFinishing() && index == 0) {
                    curTime = time;
                    CRLog.w(token, "dialog show .... " + time);
                    final LoadingDialog loadingDialog = new LoadingDialog(context, text);
                    loadingDialog.show();
                    if (canceledOnTouchOutside) {
                        loadingDialog.setCancelable(true);
                        loadingDialog.setCanceledOnTouchOutside(true);
                    } else {
                        loadingDialog.setCancelable(false);
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    // The content view starts at alpha 0, so the dialog is present but invisible
                    // until the delayed runnable makes it visible.
                    LinearLayout dialogView = loadingDialog.findViewById(R.id.dialog_loading_view);
                    if (dialogView != null) {
                        dialogView.setAlpha(0f);
                    }

                    // Entries are grouped by time key, so two shows with the same time append to
                    // one list.
                    List<WeakReference<LoadingDialog>> loadingDialogs = loadingMap.get(time);
                    if (loadingDialogs == null) {
                        loadingDialogs = new ArrayList<>();
                        loadingMap.put(time, loadingDialogs);
                    }
                    loadingDialogs.add(new WeakReference<>(loadingDialog));

                    //增加runnable 一段时间后 LoadingDialog 变得 不透明
                    dialogAlphaRunnable = new DialogAlphaRunnable(time, dialogView);
                    List<WeakReference<DialogAlphaRunnable>> dialogAlphaRunnables = runs.get(time);
                    if (dialogAlphaRunnables == null) {
                        dialogAlphaRunnables = new ArrayList<>();
                        runs.put(time, dialogAlphaRunnables);
                    }
                    dialogAlphaRunnables.add(new WeakReference<>(dialogAlphaRunnable));

                    // On any dismiss, including a touch outside or a back press when the dialog is
                    // cancelable, the counter drops to 0 whatever number of shows are still
                    // pending. The pending runnable and the map entries for this time are then
                    // cleared.
                    loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            index = 0;
                            CRLog.w(token, "dialog dissmiss .... index = " + index);
                            if (runs.containsKey(time)) {

                                List<WeakReference<DialogAlphaRunnable>> dialogAlphaRunnables = runs.get(time);
                                // Only the first runnable stored under this time is cancelled, and
                                // the key is removed only when that runnable is still reachable.
                                if (dialogAlphaRunnables != null && dialogAlphaRunnables.get(0) != null) {
                                    DialogAlphaRunnable dialogAlphaRunnable = dialogAlphaRunnables.get(0).get();
                                    if (dialogAlphaRunnable != null) {
                                        UIHandler.Companion.getMainHandler().removeCallbacks(dialogAlphaRunnable);
                                        dialogAlphaRunnables.remove(0);
                                        runs.remove(time);
                                    }
                                }

                            }

                            if (loadingMap.containsKey(time)) {
                                List<WeakReference<LoadingDialog>> loadingDialogs = loadingMap.get(time);
                                if (loadingDialogs != null && loadingDialogs.get(0) != null) {
                                    LoadingDialog dialog1 = loadingDialogs.get(0).get();
                                    // The dialog entry is dropped only if the first weak reference
                                    // still points at the dialog being dismissed.
                                    if (dialog1 == dialog) {
                                        loadingDialogs.remove(0);
                                        loadingMap.remove(time);
                                    }
                                }

                            }
                        }
                    });
                    // Delay in milliseconds before the dialog becomes visible. A dismiss within
                    // this window cancels the runnable, so the dialog is never seen.
                    UIHandler.Companion.getMainHandler().postDelayed(dialogAlphaRunnable, 400);

                }
                // Runs even when no dialog was created (counter already above 0, or the activity
                // finishing), so each show must be matched by a dismiss.
                index++;
            }
        });

    }

    /**
     * Delayed step that makes a dialog visible. It acts only if the first dialog stored under its
     * time key still exists and is showing.
     */
    class DialogAlphaRunnable implements Runnable {

        private long time;
        private LinearLayout dialogView;

        public DialogAlphaRunnable(long time, LinearLayout dialogView) {
            this.time = time;
            this.dialogView = dialogView;
        }

        @Override
        public void run() {
            // A missing key means the dialog was already dismissed and its entries removed, so
            // nothing happens.
            if (loadingMap.containsKey(time)) {
                List<WeakReference<LoadingDialog>> loadingDialogs = loadingMap.get(time);
                if (loadingDialogs != null && loadingDialogs.get(0) != null) {
                    LoadingDialog loadingDialog = loadingDialogs.get(0).get();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        CRLog.w(token, " loadingDialog alpha = 1f");
                        if (dialogView != null) {
                            dialogView.setAlpha(1f);
                        }
                    }
                }

            }

        }
    }


    /**
     * The time argument is not read. The dialog to close is found under curTime, the key of the
     * last created dialog.
     */
    @Override
    public void dismissLoadingView(long time) {
        //增加Mainhandler，使在UI线程中执行
        UIHandler.Companion.getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                // The counter cannot go below 0, so extra dismisses have no effect.
                if (index > 0) {
                    index--;
                }

                // The dialog closes only when the last pending show is matched. For example, with
                // index 2 the first dismiss brings it to 1 and leaves the dialog up, and the
                // second brings it to 0 and closes it.
                if (index == 0 && loadingMap.containsKey(curTime)) {
                    List<WeakReference<LoadingDialog>> loadingDialogs = loadingMap.get(curTime);
                    if (loadingDialogs.size() > 0) {
                        // Removes the oldest entry first; the weak reference may already be
                        // cleared.
                        WeakReference<LoadingDialog> dialogWk = loadingDialogs.get(0);//FIFO 先进先出原则
                        loadingDialogs.remove(dialogWk);
                        LoadingDialog loadingDialog = dialogWk.get();
                        // Skips dialogs that were already closed or whose activity is finishing,
                        // because dismissing in those cases could act on a window that is going
                        // away.
                        if (loadingDialog != null && loadingDialog.isShowing() && loadingDialog.getContext() != null
                                && !((Activity) (loadingDialog.getActivity())).isFinishing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    // Removing the key once its list is empty keeps later containsKey checks from
                    // finding a stale list.
                    if (loadingDialogs.size() == 0) {
                        loadingMap.remove(curTime);
                    }
                    // Logs how many time keys still hold dialogs.
                    CRLog.i(token, loadingMap.keySet().size() + "");
                }

            }
        });

    }
}
