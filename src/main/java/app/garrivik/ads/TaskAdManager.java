/*
 * Keeps a list of TaskAdData entries, at most one per package name, and saves the whole list in
 * AdStorage under "taskAdDatas" after each change. addTaskAd replaces an entry with the same
 * package, and takeTaskAd removes and returns one. rewardInstalledTasks sums the coins for
 * eligible installed offer tasks, marks them as rewarded and reports the total once to a listener.
 * checkActiveRewards runs that with SDKAgent's listener.
 */
package app.garrivik.ads;

import android.text.TextUtils;

import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.TaskActiveListener;
import co.garrivik.oper.model.TaskAdData;

import java.util.ArrayList;
import java.util.List;

public class TaskAdManager {

    /**
     * A raw list whose elements are cast to TaskAdData wherever they are read.
     */
    public List taskAdDatas = new ArrayList();
    private static TaskAdManager instance = new TaskAdManager();

    private TaskAdManager (){
    }

    public static TaskAdManager getInstance(){
        return instance;
    }

    /**
     * Reads storage only when the in-memory list is empty, so entries already in memory win over
     * the stored copy.
     */
    public void restoreTaskAds(){
        // read task data from storage
        try {
            if (taskAdDatas!=null && taskAdDatas.size()>0)
                return;

            Object obj = AdStorage.getInstance().get("taskAdDatas");// cache
            if (obj != null) {
                taskAdDatas = (List) obj;
            }
        } catch (Exception e) {
            AdLog.log("init task data error", e);
        }
    }

    /**
     * taskAdData and its adData must be non-null, because the loop dereferences them. The earlier
     * null check only guards the log line. Any entry with the same package is removed first, so
     * the new one ends up last and packages stay unique.
     */
    public void addTaskAd(TaskAdData taskAdData) {
        if (taskAdData!=null)
            AdLog.log("taskAdData pkgname ="+taskAdData.adData.getPkgname());
        // delete old data
        for (int i=0; i<taskAdDatas.size(); i++) {
            TaskAdData oldTaskAdData = (TaskAdData)taskAdDatas.get(i);
            if (taskAdData.adData.pkgname.equals(oldTaskAdData.adData.pkgname)) {
                taskAdDatas.remove(oldTaskAdData);
                break;
            }
        }

        taskAdDatas.add(taskAdData);

        // The whole list is written back after each add.
        AdStorage.getInstance().put("taskAdDatas", taskAdDatas);

        for (int i=0; i<taskAdDatas.size(); i++) {
            TaskAdData savedTaskAdData = (TaskAdData)taskAdDatas.get(i);
            AdLog.log("collection: taskAdData pkgname ="+savedTaskAdData.adData.getPkgname());
        }
    }

    /**
     * Returns null for an empty name or when no entry matches. A match is removed and the
     * shortened list is saved, so each task can be taken only once.
     */
    public TaskAdData takeTaskAd(String pkgname){
        AdLog.log("get Task Ad taskAdDatas: pkgname="+pkgname);
        if (TextUtils.isEmpty(pkgname)) {
            return null;
        }
        for (int i=0; i<taskAdDatas.size(); i++) {
            TaskAdData taskAdData = (TaskAdData)taskAdDatas.get(i);
            if (taskAdData.adData != null  && !TextUtils.isEmpty(taskAdData.adData.pkgname) && pkgname.equals(taskAdData.adData.pkgname)) {
                taskAdDatas.remove(taskAdData);
                AdStorage.getInstance().put("taskAdDatas", taskAdDatas);
                AdLog.log("return taskAdDatas: pkgname="+taskAdData.adData.getPkgname());
                return taskAdData;
            }
        }
        return null;
    }

    /**
     * Reads the list from storage, not from the in-memory field. Each qualifying entry is re-saved
     * through addTaskAd.
     */
    public static void rewardInstalledTasks(TaskActiveListener listener) {
        if (listener == null) {
            return;
        }

        List dataList = (List) AdStorage.getInstance().get("taskAdDatas");
        if (dataList == null || dataList.size()==0) {
            AdLog.log("taskAdDatas data is null!");
            return;
        }
        int totalCoins = 0;
        for (TaskAdData data : (List<TaskAdData>) dataList) {
            if (data != null && data.adData !=null) {
                // check if uninstalled.
                AdTypes.getUser();
                // Skips tasks whose package is not currently installed.
                if (!AdTypes.installedPackages.contains(data.adData.pkgname)) {
                    continue;
                }

                if(!data.hasTaskTime()) {
                    continue;
                }
                if (data.hasInstall) {
                    continue;
                }
                if (!AdTypes.OFFER.equals(data.type)) {
                    continue;
                }

                // Coins are multiplied by the exchange rate. For example, 50 coins at exchange 10
                // adds 500.
                totalCoins += data.adData.coins * SdkConstants.exchange;
                // store status and report
                AdStatsReporter.getInstance().reportTask(null, data.type, "install", data.adData);
                // Marked before re-saving. addTaskAd replaces the stored entry by package, and the
                // hasInstall check above then skips it on later runs.
                data.hasInstall = true;
                getInstance().addTaskAd(data);
            }
        }
        AdLog.log("taskAdDatas Constant.exchange="+SdkConstants.exchange);
        AdLog.log("taskAdDatas totalCoins="+totalCoins);
        // The listener gets one callback with the sum, and none when nothing qualified.
        if (totalCoins > 0) {
            listener.onReward(AdTypes.getUser().getUserId(), totalCoins);
        }
    }

    /**
     * True if an entry for the package has already been rewarded or the package is currently
     * installed. Empty names and exceptions give false.
     */
    public boolean isTaskInstalled(String pkgname) {
        if(TextUtils.isEmpty(pkgname)) {
            return false;
        }
        try {
            for (TaskAdData data : (List<TaskAdData>) taskAdDatas) {
                if (data != null && data.adData != null && pkgname.equals(data.adData.pkgname) && data.hasInstall) {
                    return true;
                }
            }
            AdTypes.getUser();
            if (AdTypes.installedPackages.contains(pkgname)) {
                return true;
            }
        } catch (Exception e) {
            AdLog.log(e);
        }

        return false;
    }

    /**
     * Without SDKAgent's active listener, rewards are not computed at all. Errors are logged.
     */
    public static void checkActiveRewards() {
        try {
            if (SDKAgent.activeListener == null) {
                AdLog.log("activeListener not set!!!");
            } else {
                rewardInstalledTasks(SDKAgent.activeListener);
            }
        } catch (Exception e) {
            AdLog.log(e);
        }
    }
}
