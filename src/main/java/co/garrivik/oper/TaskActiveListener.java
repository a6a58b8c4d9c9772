/*
 * Host callback that receives the user id and coin count of each reward.
 */
package co.garrivik.oper;

/**
 * Implemented by the host app to pay the coins that installed offer tasks earned.
 */
public interface TaskActiveListener {

    void onReward(String userId, int coins);
}
