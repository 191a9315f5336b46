/*
 * Adds an amount to the local player's money[0] and announces it with an alert that joins "+", the
 * formatted amount and " xu"; grant is static, and getInstance separately makes one shared object
 * the first time it is called.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Rewards the local player earns in the world.
 */
public final class RewardService
{
    private static RewardService instance;

    public static RewardService getInstance()
    {
        if (instance == null)
        {
            instance = new RewardService();
        }
        return instance;
    }

    /** Adds xu to the local player and says so. */
    public static void grant(int amount)
    {
        GameMidlet.player.money[0] += amount;
        GameCanvas.showAlert(new StringBuffer("+").append(GameCanvas.formatMoney(amount)).append(" xu").toString());
    }
}
