/*
 * Checks the offer-install reward path. Tasks taken from the type-0 offer list are stored, survive
 * re-init and keep one entry per package. Each installed package is paid once to the listener, at
 * its coins times exchange, and only within TASK_TIME.
 */
package app.garrivik.ads;

import static org.junit.Assert.*;

import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.TaskActiveListener;
import co.garrivik.oper.model.SelfAdData;
import co.garrivik.oper.model.TaskAdData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TaskTest extends AdTestBase {
    private final List<String> rewards = new ArrayList<>();
    private final TaskActiveListener payer = new TaskActiveListener() {
        public void onReward(String userId, int coins) {
            rewards.add(userId + " " + coins);
        }
    };

    /**
     * Takes the offer at that index from list 0 and adds it as an OFFER task.
     */
    private TaskAdData takeOffer(int index) {
        SelfAdData offer = AdDataCache.getInstance().getOfferList(0).get(index);
        TaskAdData task = new TaskAdData(offer, AdTypes.OFFER);
        TaskAdManager.getInstance().addTaskAd(task);
        return task;
    }

    @Test
    public void installedOfferIsPaidOnceTimesExchange() throws Exception {
        // With exchange 3, the single installed task pays 30, so that offer's coins are 10; the
        // second check pays nothing again.
        putConfig("{\"exchange\": 3}");
        takeOffer(0);
        takeOffer(1);
        install("com.example.wordhunt");
        SDKAgent.activeListener = payer;
        TaskAdManager.checkActiveRewards();
        TaskAdManager.checkActiveRewards();
        assertEquals(1, rewards.size());
        assertEquals(AdTypes.getUser().getUserId() + " 30", rewards.get(0));
        assertTrue(TaskAdManager.getInstance().isTaskInstalled("com.example.wordhunt"));
        assertFalse(TaskAdManager.getInstance().isTaskInstalled("com.example.blockcity"));
        assertFalse(TaskAdManager.getInstance().isTaskInstalled(""));
    }

    @Test
    public void tasksLastAcrossRestartOnePerPackage() throws Exception {
        takeOffer(0);
        takeOffer(1);
        takeOffer(0);
        // Emptying the in-memory list and re-initialising reloads the tasks from storage. Three
        // adds over two packages give two tasks, and the repeated offer 0 ends up last.
        TaskAdManager.getInstance().taskAdDatas = new ArrayList();
        SDKAgent.init(activity);
        List tasks = TaskAdManager.getInstance().taskAdDatas;
        assertEquals(2, tasks.size());
        assertEquals("com.example.wordhunt", ((TaskAdData) tasks.get(1)).adData.pkgname);

        // takeTaskAd removes and returns a package's task, or null when there is none, and storage
        // shrinks to one entry.
        assertEquals("com.example.blockcity", TaskAdManager.getInstance().takeTaskAd("com.example.blockcity").adData.pkgname);
        assertNull(TaskAdManager.getInstance().takeTaskAd("com.example.blockcity"));
        assertEquals(1, ((List) AdStorage.getInstance().get("taskAdDatas")).size());
    }

    @Test
    public void taskPastItsTimeIsNotPaid() throws Exception {
        TaskAdData task = takeOffer(0);
        // Backdating by exactly TASK_TIME expires the task, and re-adding it stores the changed
        // time.
        task.time -= TaskAdData.TASK_TIME;
        TaskAdManager.getInstance().addTaskAd(task);
        install("com.example.wordhunt");
        // Even when called directly with payer, an expired task pays nothing.
        TaskAdManager.rewardInstalledTasks(payer);
        assertTrue(rewards.isEmpty());
    }
}
