/*
 * Builds farm request packets and sends them through the shared NetworkManager session. Each
 * request method puts a new Packet, tagged by an opcode byte, into the single message field and
 * writes its arguments with the packet's writer. It then calls send, which hands the packet to the
 * session and calls cleanup on it. Because message is one shared field, a request must be built
 * and sent before the next one starts. Some requests then show a loading text or close the menu,
 * and both buy methods check the player's balance first, showing an alert instead of sending.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Sends farm requests to the server
 */
public final class FarmNetwork {
    /**
     * The session is fetched once, when the singleton is created.
     */
    private NetworkManager session = NetworkManager.getInstance();
    private Packet message;
    /**
     * Created on the first getInstance call, with no locking.
     */
    private static FarmNetwork instance;

    /**
     * Get the instance of this component
     *
     * @return instance of component
     */
    public static FarmNetwork getInstance() {
        if (instance == null) {
            instance = new FarmNetwork();
        }
        return instance;
    }

    public final void requestFarmInit() {
    	this.message = new Packet((byte) 51);
    	send();
    }

    public final void requestFarmPlot(short plot) {
    	this.message = new Packet((byte) 54);
        try {
            // If writing fails, the exception is ignored and the packet is still sent with
            // whatever was written.
            this.message.writer().writeShort(plot);
		} catch (Exception e) {
		}
        send();
        // The loading text is shown after the packet has gone out.
        GameCanvas.showLoading("Đang lấy dữ liệu nông trại...");
    }

    public final void requestFarmSync() {
    	this.message = new Packet((byte) 55);
    	this.send();
    	GameCanvas.showLoading("Đang lấy dữ liệu nông trại...");
    }

    public final void requestFarmRefresh() {
    	this.message = new Packet((byte) 56);
    	this.send();
    	GameCanvas.showLoading("Đang lấy dữ liệu nông trại...");
    }

    public final void requestFarmStatus() {
    	this.message = new Packet((byte) 60);
    	this.send();
    }

    public final void harvest(int amount) {
    	this.message = new Packet((byte) 61);
		try {
			this.message.writer().writeInt(amount);
		} catch (Exception e) {
		}
		this.send();
    }

    public final void buyItem(short amount, byte itemId, int account, int price) {
		// account indexes player.money, and price is compared directly with that balance; on a
		// shortfall nothing is sent and the menu stays open.
		if (price > GameMidlet.player.money[account]) {
			GameCanvas.showAlert("Bạn không đủ tiền");
			return;
		}
		this.message = new Packet((byte) 62);
		try {
			// writeByte keeps only the low 8 bits, so amount, itemId and account must each be in
			// 0..255.
			this.message.writer().writeByte(amount);
			this.message.writer().writeByte(itemId);
			this.message.writer().writeByte(account);
		} catch (IOException e) {
		}
		this.send();
		// The menu closes only after a send; the shortfall path returns before reaching here.
		GameCanvas.closeMenu();
	}

    public final void requestFarmList() {
    	this.message = new Packet((byte) 63);
    	this.send();
    }

    public final void harvestPlot(int plotId, int type, int id) {
    	this.message = new Packet((byte) 64);
		try {
			// Layout: a 4-byte plot id, then type and id as single bytes.
			this.message.writer().writeInt(plotId);
			this.message.writer().writeByte(type);
			this.message.writer().writeByte(id);
		} catch (IOException e) {
		}
    	this.send();
    }

    public final void useItem(int plotId, int itemType, int type) {
    	this.message = new Packet((byte) 65);
		try {
			this.message.writer().writeInt(plotId);
			this.message.writer().writeByte(itemType);
			this.message.writer().writeByte(type);
		} catch (IOException e) {
		}
		this.send();
    }

    public final void waterPlot(int plot, int amount) {
    	this.message = new Packet((byte) 66);
		try {
			this.message.writer().writeInt(plot);
			// amount goes out as one byte, so only its low 8 bits reach the server.
			this.message.writer().writeByte(amount);
		} catch (IOException e) {
		}
        this.send();
    }

    public final void openLand(int plotId, int pos) {
    	this.message = new Packet((byte) 70);
		try {
			this.message.writer().writeInt(plotId);
			this.message.writer().writeByte(pos);
		} catch (Exception e) {
		}
		this.send();
    }

    public final void removeWeed(int plotId) {
    	this.message = new Packet((byte) 69);
		try {
			this.message.writer().writeInt(plotId);
		} catch (Exception e) {
		}
		this.send();
    }

    public final void fertilize(int plotId, int fertility) {
    	this.message = new Packet((byte) 74);
		try {
			this.message.writer().writeInt(plotId);
			this.message.writer().writeByte(fertility);
		} catch (Exception e) {
		}
		this.send();
    }

    public final void pickUp(int farmId, byte cropType) {
		this.message = new Packet((byte) 73);
		try {
			this.message.writer().writeInt(farmId);
			this.message.writer().writeByte(cropType);
		} catch (Exception e) {
		}
		this.send();
    }

    public final void buySeed(SeedInfo seed, int account) {
		// Unlike buyItem, the menu is closed before the balance check, so it closes even when the
		// purchase is refused.
		GameCanvas.closeMenu();
		// Money is indexed by account, but prices by account - 1. Account 1 checks money[1] against
		// prices[0].
		if (GameMidlet.player.money[account] < seed.prices[(account - 1)]) {
			GameCanvas.showAlert("Bạn không đủ tiền");
			return;
		}
		this.message = new Packet((byte) 71);
		try {
			// seed.id is written as one byte, followed by the account byte.
			this.message.writer().writeByte(seed.id);
			this.message.writer().writeByte(account);
		} catch (Exception e) {
		}
		this.send();
    }

    /**
     * Every request method ends here, so message must already hold the new packet; cleanup runs
     * after the session send.
     */
    private void send() {
		this.session.send(this.message);
		this.message.cleanup();
    }

    public final void sellCrop(int plotId, int amount) {
		this.message = new Packet((byte) 72);
		try {
			this.message.writer().writeInt(plotId);
			this.message.writer().writeByte(amount);
		} catch (Exception e) {
		}
		this.send();
    }

    public final void upgrade(int plotId, int button) {
		this.message = new Packet((byte) 75);
		try {
			this.message.writer().writeInt(plotId);
			this.message.writer().writeByte(button);
		} catch (Exception e) {
		}
		this.send();
    }
}
