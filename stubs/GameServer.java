/*
 * A plain stand-in for the game's server, for trying the client on this machine only.
 * It is not the game's server: it logs every packet, logs players in, relays position,
 * state, private messages and leaves, keeps each name's last outfit (-35) for its joins,
 * and sends whatever `send CMD HEX` lines say.
 * Run with: java stubs/GameServer.java [port]   (default port 19128, binds 127.0.0.1 only)
 * Frame, both ways: command byte, payload length as unsigned big-endian short, payload.
 */
import java.io.*;
import java.net.*;
import java.util.*;

public class GameServer
{
	static final List<Client> clients = new ArrayList<>();
	static int nextId = 1;
	// The last outfit (-35) of each user name, as joins carry it: a count byte, then the ids.
	static final Map<String, byte[]> outfits = new HashMap<>();

	static class Client implements Runnable
	{
		final Socket socket;
		final DataOutputStream out;
		int id;
		String name;
		short x, y;

		Client(Socket socket) throws IOException
		{
			this.socket = socket;
			this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		synchronized void send(int cmd, byte[] payload)
		{
			try
			{
				out.writeByte(cmd);
				out.writeShort(payload.length);
				out.write(payload);
				out.flush();
			}
			catch (IOException e)
			{
				log("send failed id=" + id + ": " + e.getMessage());
			}
		}

		public void run()
		{
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream())))
			{
				while (true)
				{
					byte cmd = in.readByte();
					byte[] payload = new byte[in.readUnsignedShort()];
					in.readFully(payload);
					log("recv id=" + id + " cmd=" + cmd + " len=" + payload.length + " hex=" + hex(payload));
					handle(cmd, payload);
				}
			}
			catch (IOException e)
			{
				// The connection closed.
			}
			synchronized (clients)
			{
				clients.remove(this);
			}
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
			log("closed id=" + id);
			if (id != 0)
			{
				sendOthers(this, 53, build(o -> o.writeInt(id)));
			}
		}

		void handle(byte cmd, byte[] p) throws IOException
		{
			DataInputStream r = new DataInputStream(new ByteArrayInputStream(p));
			if (cmd == -2 && id == 0)
			{
				name = r.readUTF();
				synchronized (clients)
				{
					id = nextId++;
				}
				x = (short) (270 + 20 * ((id - 1) % 5));
				y = (short) (200 + 10 * ((id - 1) % 3));
				log("login id=" + id + " name=" + name);
				List<Client> in = loggedIn();
				send(50, build(o -> {
					o.writeByte(1); // world id
					o.writeByte(0); // map colour
					o.writeShort(x);
					o.writeShort(y);
					o.writeByte(in.size());
					for (Client c : in)
					{
						o.writeInt(c.id);
						o.writeUTF(c.name);
						o.write(outfit(c.name));
						o.writeShort(c.x);
						o.writeShort(c.y);
						o.writeByte(0); // badge
					}
				}));
				sendOthers(this, 51, build(o -> {
					o.writeInt(id);
					o.writeUTF(name);
					o.write(outfit(name));
					o.writeShort(x);
					o.writeShort(y);
				}));
			}
			else if (cmd == -35 && id != 0 && p.length >= 2)
			{
				synchronized (outfits)
				{
					outfits.put(name, Arrays.copyOfRange(p, 1, p.length));
				}
			}
			else if (cmd == 54 && id != 0 && p.length == 5)
			{
				x = r.readShort();
				y = r.readShort();
				byte facing = r.readByte();
				sendOthers(this, 54, build(o -> {
					o.writeInt(id);
					o.writeShort(x);
					o.writeShort(y);
					o.writeByte(facing);
				}));
			}
			else if (cmd == 57 && id != 0 && p.length == 1)
			{
				sendOthers(this, 57, build(o -> {
					o.writeInt(id);
					o.writeByte(p[0]);
				}));
			}
			else if (cmd == -6 && id != 0)
			{
				int target = r.readInt();
				String text = r.readUTF();
				for (Client c : loggedIn())
				{
					if (c.id == target)
					{
						c.send(-6, build(o -> {
							o.writeInt(id);
							o.writeUTF(name);
							o.writeUTF(text);
						}));
					}
				}
			}
		}
	}

	interface Writer
	{
		void write(DataOutputStream o) throws IOException;
	}

	static byte[] build(Writer w)
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try
		{
			w.write(new DataOutputStream(b));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return b.toByteArray();
	}

	static byte[] outfit(String name)
	{
		synchronized (outfits)
		{
			return outfits.getOrDefault(name, new byte[1]);
		}
	}

	static List<Client> loggedIn()
	{
		List<Client> list = new ArrayList<>();
		synchronized (clients)
		{
			for (Client c : clients)
			{
				if (c.id != 0)
				{
					list.add(c);
				}
			}
		}
		return list;
	}

	static void sendOthers(Client from, int cmd, byte[] payload)
	{
		for (Client c : loggedIn())
		{
			if (c != from)
			{
				c.send(cmd, payload);
			}
		}
	}

	static String hex(byte[] b)
	{
		StringBuilder s = new StringBuilder();
		for (byte v : b)
		{
			s.append(String.format("%02x", v));
		}
		return s.toString();
	}

	static synchronized void log(String line)
	{
		System.out.println(line);
		System.out.flush();
	}

	// Reads `send CMD HEX` lines and sends each as a frame to every client.
	static void readConsole()
	{
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] parts = line.trim().split("\\s+");
				if (parts.length < 2 || parts.length > 3 || !parts[0].equals("send"))
				{
					log("usage: send CMD HEX");
					continue;
				}
				try
				{
					int cmd = Integer.parseInt(parts[1]);
					String h = parts.length == 3 ? parts[2] : "";
					byte[] payload = new byte[h.length() / 2];
					for (int i = 0; i < payload.length; i++)
					{
						payload[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
					}
					List<Client> all;
					synchronized (clients)
					{
						all = new ArrayList<>(clients);
					}
					for (Client c : all)
					{
						c.send(cmd, payload);
					}
					log("sent cmd=" + cmd + " len=" + payload.length + " to " + all.size() + " clients");
				}
				catch (NumberFormatException e)
				{
					log("bad command or hex: " + line);
				}
			}
		}
		catch (IOException e)
		{
		}
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 19128;
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		log("listening on 127.0.0.1:" + port);
		Thread console = new Thread(GameServer::readConsole);
		console.setDaemon(true);
		console.start();
		while (true)
		{
			Client c = new Client(server.accept());
			synchronized (clients)
			{
				clients.add(c);
			}
			new Thread(c).start();
		}
	}
}
