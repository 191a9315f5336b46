/*
 * Decodes server packets by command byte, reading fields in a fixed wire order and passing the
 * results to ActionSender, ItemShop, MessageDispatcher and GameCanvas. register installs one
 * shared instance as PacketRouter's listener, and handle then runs once per packet. Each case must
 * read exactly the fields the server wrote, in that order, because the reader is sequential.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class PacketHandler implements PacketListener
{
	/**
	 * Created lazily by register and reused on every later call.
	 */
	private static PacketHandler instance;
	
	/** 
	 *     Initializes the singleton instance if needed and assigns it
	 *     as the global packet listener.
	 */
	public static void register()
	{
		if (instance == null)
		{
			instance = new PacketHandler();
		}
		PacketRouter.getInstance().listener = instance;
	}
    
    /**
	 * 
	 *  Main packet dispatcher that routes incoming server packets
	 *  to appropriate handlers based on their command byte.
	 */
	
	public final void handle(Packet packet)
	{
		// Any exception from a read or a callee is printed and the rest of that packet is dropped;
		// effects that callees already made stay in place.
		try
		{
			// Commands without a case fall through the switch and are ignored.
			switch (packet.command)
			{
			case -38:
			{
				short mapId = packet.reader().readShort();
				int effectType = 0;

				// A map id of -1 ends the packet; effectType stays 0, so updateStatus receives
				// (-1, 0).
				if (mapId != -1)
				{
					effectType = packet.reader().readInt();
				}
				ActionSender.updateStatus(mapId, effectType);
				return;
			}

			case -24:
			{
				short itemId = packet.reader().readShort();
				int userId = 0;
				byte currency = 0;

				// A value of -1 means the packet ends there, and userId and currency stay 0.
				if (itemId != -1)
				{
					userId = packet.reader().readInt();
					currency = packet.reader().readByte();
				}
				ItemShop.getInstance().handleItemResponse(itemId, userId, currency);
				return;
			}

			case 50:
			{
				System.out.println("on join");
				byte worldId = packet.reader().readByte();
				byte mapColor = packet.reader().readByte();
				short spawnX = 0;
				short spawnY = 0;
				Vector players = new Vector();
				// Map colors -1 and -2 carry no spawn point or player list, so onJoin receives an
				// empty vector.
				if (mapColor != -1 && mapColor != -2)
				{
					spawnX = packet.reader().readShort();
					spawnY = packet.reader().readShort();
					byte playerCount = packet.reader().readByte();

					// The count is a signed byte, so a negative value runs no iterations.
					for (int i = 0; i < playerCount; i++)
					{
						PlayerSprite player = new PlayerSprite();
						player.netId = packet.reader().readInt();
						player.setName(packet.reader().readUTF());

						byte itemCount = packet.reader().readByte();
						for (int j = 0; j < itemCount; j++)
						{
							player.addItem(new ItemRef(
									packet.reader().readShort()));
						}
						player.setX(packet.reader().readShort());
						player.setY(packet.reader().readShort());
						player.badgeIcon = packet.reader().readByte();
						players.addElement(player);
					}
				}
				// In game states 15 to 17 the sender is reset before the join, and the open dialog
				// is closed afterwards.
				if (GameConstants.gameState == 15 || GameConstants.gameState == 16 ||
					GameConstants.gameState == 17)
				{
					ActionSender.getInstance().reset();
					ActionSender.getInstance().onJoin(worldId, mapColor, players);
					GameCanvas.closeDialog();
				}
				else
				{
					ActionSender.getInstance().onJoin(worldId, mapColor, players);
				}
				return;
			}

			case 51:
			{
				// Same record layout as one player in the join list, without the trailing badge
				// byte.
				PlayerSprite player = new PlayerSprite();
				player.netId = packet.reader().readInt();
				player.setName(packet.reader().readUTF());
				byte itemCount = packet.reader().readByte();

				for (int i = 0; i < itemCount; i++)
				{
					player.addItem(new ItemRef(
							packet.reader().readShort()));
				}
				player.setX(packet.reader().readShort());
				player.setY(packet.reader().readShort());
				ActionSender.getInstance().addPlayer(player);
				return;
			}

			case 53:
			{
				int playerId = packet.reader().readInt();
				ActionSender.removePlayer(playerId);
				return;
			}

			case 54:
			{
				int playerId = packet.reader().readInt();
				short posX = packet.reader().readShort();
				short posY = packet.reader().readShort();
				// Layout: int player id, short x, short y, then byte direction.
				byte direction = packet.reader().readByte();
				ActionSender.movePlayer(playerId, posX, posY, direction);
				return;
			}

			case 55:
			{
				int playerId = packet.reader().readInt();
				String message = packet.reader().readUTF();
				ActionSender.showChat(playerId, message);
				return;
			}

			case 57:
			{
				int playerId = packet.reader().readInt();
				byte state = packet.reader().readByte();
				ActionSender.setPlayerState(playerId, state);
				return;
			}

			case 58:
			{
				int firstId = packet.reader().readInt();
				int secondId = packet.reader().readInt();
				short itemType = packet.reader().readShort();
				String itemName = "";
				// Only type -1 carries a name string; any other type leaves the name empty, and
				// amount and count follow in both cases.
				if (itemType == -1)
				{
					itemName = packet.reader().readUTF();
				}
				System.out.println(new StringBuffer("des: ").append(
						itemName).append("   ").append(itemType)
						.toString());
				int amount = packet.reader().readInt();
				byte count = packet.reader().readByte();
				ActionSender.getInstance()
				.onItemData(firstId, secondId, itemType, itemName, amount,
						count);
				return;
			}

			case 59:
			{
				int firstId = packet.reader().readInt();
				int secondId = packet.reader().readInt();
				short itemType = packet.reader().readShort();
				String itemName = "";
				if (itemType == -1)
				{
					itemName = packet.reader().readUTF();
				}
				ActionSender.getInstance().onItemUpdate(firstId, secondId, itemType,
						itemName);
				return;
			}

			case 60:
			{
				byte count = packet.reader().readByte();
				// A negative count makes the array allocation throw, and the catch below prints
				// the exception.
				int[] values = new int[count];
				for (int i = 0; i < count; i++)
				{
					// Each value is a signed byte widened to int, so 0xFF arrives as -1.
					values[i] = packet.reader().readByte();
				}
				ActionSender.getInstance().setValues(values);
				GameCanvas.closeDialog();
				return;
			}

			case -6:
			{
				int senderId = packet.reader().readInt();
				String senderName = packet.reader().readUTF();
				String text = packet.reader().readUTF();
				MessageDispatcher.showMessage(senderId, senderName, text);
				return;
			}
			case 78:
			{
				// This command is recognised and consumed with no reads and no effects.
				return;
			}
			
			}		
			
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
