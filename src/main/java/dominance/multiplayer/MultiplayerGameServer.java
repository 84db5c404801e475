/*
 * Runs a headless, authoritative game server over KryoNet. Listener callbacks mostly just push
 * decoded client messages into concurrent queues. The main loop in update drains those queues,
 * steps the simulation in fixed frames and sends outgoing events through the data flow controller.
 * A client sends its name first, and the loop thread then introduces it as a player. The first
 * connection introduced becomes admin, and only the admin can launch the game, which unpauses the
 * timer. Ships, teams, spawns and players are given integer IDs by IDSystem instances, so packets
 * refer to them by number.
 */
package dominance.multiplayer;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import dominance.AIShip;
import dominance.DeathCause;
import dominance.Game;
import dominance.Ship;
import dominance.ShipType;
import dominance.Shot;
import dominance.ShotMap;
import dominance.Spawn;
import dominance.Team;
import dominance.ui.Options;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.time.DeltaTimer;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;
import cyrator.util.MathUtil;

public class MultiplayerGameServer extends Game {
	/**
	 * These classes are registered with the server's Kryo in this order. Kryo numbers
	 * registrations one after another, so a peer must register the same classes in the same order
	 * to decode packets.
	 */
	static final Class<?>[] networkClasses = {
		ShipSpawnEvent.class,
		ShipDeathEvent.class,
		ShipStatusUpdate.class,
		ShipStructureUpdate.class,
		int[].class,
		ShotEvent.class,
		SelfDestructEvent.class,
		TeamInformation.class,
		Color.class,
		TeamSpawnInformation.class,
		PlayerJoinEvent.class,
		SpawnStatusUpdate.class,
		IntroductionPacket.class,
		TeamInformation[].class,
		TeamSpawnInformation[].class,
		PlayerJoinEvent[].class,
		ShipDepartureEvent.class,
		GameLaunchEvent.class,
		PlayerUpdate.class,
		Ping.class
	};
	
	/**
	 * These are default ports. main may overwrite them, and it does so before the constructor
	 * binds them.
	 */
	public static int tcpPort = 4097;
	public static int udpPort = 4098;
	
	public Server server;
	
	/**
	 * Each argument is read as tcp:N, udp:N or a team number. If there are no arguments, the fixed
	 * four-spawn layout is used. An argument that is not numeric throws NumberFormatException.
	 */
	public static void main(String[] args) {
		MultiplayerGameServer game;
		if (args.length != 0) {
			ArrayList<Integer> teams = new ArrayList<Integer>();
			for (String arg : args) {
				// For example, "tcp:5000" sets the TCP port to 5000.
				if (arg.startsWith("tcp:")) tcpPort = Integer.parseInt(arg.split(":")[1]);
				else if (arg.startsWith("udp:")) udpPort = Integer.parseInt(arg.split(":")[1]);
				else {
					int teamNumber = Integer.parseInt(arg);
					// Numbers outside 1 to 4 are skipped. Duplicates are kept, so the arguments "1
					// 1" give two blue spawns.
					if (teamNumber > 0 && teamNumber <= 4) teams.add(teamNumber);
				}
			}
			// If only port arguments are given, the team list is empty and the server starts with
			// no spawns.
			Spawn[] spawns = new Spawn[teams.size()];
			// Spawns are spaced evenly around a circle, starting from a random angle. For example,
			// three teams are placed 120 degrees apart.
			float angle = (float) Math.random() * 360;
			for (int i = 0; i < spawns.length; i++) {
				int teamIndex = teams.get(i);
				// 1 maps to blue, 2 to red and 3 to green; any other accepted value (4) maps to
				// purple.
				Team team = teamIndex == 1 ? Team.BLUE : teamIndex == 2
					? Team.RED
					: teamIndex == 3 ? Team.GREEN : Team.PURPLE;
				spawns[i] = new Spawn(MathUtil.vectorize(angle).mul(new Vec2f(330, 330)), team);
				angle += 360f / spawns.length;
			}
			game = new MultiplayerGameServer(spawns);
		} else game = new MultiplayerGameServer();
		// update is called in a busy loop with no sleep, so frame pacing comes only from the
		// timer.
		game.timer.reset();
		while (true) game.update();
	}
	
	public ServerDataFlowController dataFlowController = new ServerDataFlowController(this);
	
	/**
	 * Each spawn records itself as the death cause of every ship it destroys. update reads that
	 * entry to attach the spawn's ID to a DEVOURED death event.
	 */
	private Spawn newSpawn(Vec2f center, Team team) {
		return new Spawn(center, team) {
			public void destroy(Ship ship, DeltaTimer timer) {
				deathCauses.put(ship, this);
				super.destroy(ship, timer);
			}
		};
	}
	
	public void close() {
		server.close();
	}
	
	/**
	 * The default layout puts one spawn per team at distance 430 along each axis.
	 */
	public MultiplayerGameServer() {
		this(new Spawn[] {
			new Spawn(new Vec2f(-430, 0), Team.RED),
			new Spawn(new Vec2f(430, 0), Team.BLUE),
			new Spawn(new Vec2f(0, -430), Team.GREEN),
			new Spawn(new Vec2f(0, 430), Team.PURPLE)
		});
	}
	
	public MultiplayerGameServer(Spawn[] spawns) {
		try {
			// The server is started before it is bound. Class registration and the listener
			// follow, so incoming traffic cannot be decoded until registration finishes.
			server = new Server();
			server.start();
			server.bind(tcpPort, udpPort);
			for (Class<?> cl : networkClasses) server.getKryo().register(cl);
			
			server.addListener(new Listener() {
				public void received(Connection connection, Object object) {
					// The Ping is echoed unchanged over UDP, so the sender can compare its
					// timeIndex with the time it arrives back.
					if (object instanceof Ping) connection.sendUDP(object);
					else if (object instanceof ShipStatusUpdate) {
						ShipStatusUpdate update = (ShipStatusUpdate) object;
						Player player = playerConnections.get(connection);
						if (player == null) return; // Not yet introduced
						// The ship ID is replaced with the sender's own ship, so a client can only
						// steer the ship it controls.
						update.shipID = player.playerShipID;
						shipUpdateInputs.add(update);
					} else if (object instanceof SelfDestructEvent) {
						selfDestructInputs.add((SelfDestructEvent) object);
					} else if (object instanceof ShipSpawnEvent) {
						// The sender's own player is the controller, whatever the event names.
						ShipSpawnEvent event = (ShipSpawnEvent) object;
						event.controller = playerIDs.getID(playerConnections.get(connection));
						shipSpawnInputs.add(event);
					} else if (object instanceof String) {
						// A String is the joining name. Introduction happens later, on the loop
						// thread, in introduceNewConnections.
						playerNames.put(connection, (String) object);
						System.out.println("User \"" + object + "\" connected: "
							+ connection.getRemoteAddressTCP().getHostString());
						newConnections.add(connection);
					} else if (object instanceof PlayerUpdate) {
						// A player only changes its own team; admin and leave flags come from the server.
						Player player = playerConnections.get(connection);
						if (player != null)
							playerUpdates.add(new PlayerUpdate(((PlayerUpdate) object).teamID, playerIDs.getID(player)));
					} else if (object instanceof GameLaunchEvent && !gameStarted) {
						// Only the head of the connections queue, which is the admin, can launch.
						// Once gameStarted is true, later launch events fall through unhandled.
						if (connection == connections.peek()) {
							gameStarted = true;
							server.sendToAllTCP(object);
						}
					} else if (object instanceof Long) connection.sendTCP(object);
				}
				
				public void disconnected(Connection connection) {
					// Connections that never sent a name, or never got a Player, stop here without
					// any broadcast.
					if (!playerNames.containsKey(connection)) return; // Not fully in
					System.out.println("User \"" + playerNames.get(connection) + "\" disconnected");
					if (!playerConnections.containsKey(connection)) return; // Not yet into the game
					Connection admin = connections.peek();
					Player leavingPlayer = playerConnections.get(connection);
					// The leaving player's ship goes too: the update loop sends its death.
					Ship leavingShip = shipIDs.getByID(leavingPlayer.playerShipID);
					// Marking the ship destroyed lets the next frame of update send its death
					// event and remove it.
					if (leavingShip != null) leavingShip.death = DeathCause.DESTROYED;
					PlayerUpdate leaveUpdate = new PlayerUpdate(teamIDs.getID(leavingPlayer.team),
						playerIDs.getID(leavingPlayer));
					leaveUpdate.active = false;
					server.sendToAllTCP(leaveUpdate);
					connections.remove(connection);
					// The admin was captured before removal. If the admin left, the new head of
					// the queue is announced as admin.
					if (connection == admin && !connections.isEmpty()) {
						Connection newAdmin = connections.peek();
						Player player = playerConnections.get(newAdmin);
						PlayerUpdate adminUpdate = new PlayerUpdate(teamIDs.getID(player.team), playerIDs.getID(player));
						adminUpdate.admin = true;
						server.sendToAllTCP(adminUpdate);
						System.out.println("Assigned new administrator");
					}
					playerConnections.remove(connection);
				}
			});
			
			// The spawns are rebuilt through newSpawn so that each one has the devour hook. Each
			// is rebuilt from its original team.
			this.spawns = new Spawn[spawns.length];
			for (int i = 0; i < spawns.length; i++) this.spawns[i] = newSpawn(spawns[i].center,
				spawns[i].originalTeam);
			
			// Teams are deduplicated in spawn order and get IDs starting at 1. For the default
			// layout that gives RED 1, BLUE 2, GREEN 3 and PURPLE 4. registerShip uses controller
			// 0 to mean that no player controls the ship.
			ArrayList<Team> teamList = new ArrayList<Team>();
			for (Spawn spawn : this.spawns) {
				if (!teamList.contains(spawn.originalTeam)) teamList.add(spawn.originalTeam);
			}
			teams = new Team[teamList.size()];
			for (int i = 0; i < teamList.size(); i++) teams[i] = teamList.get(i);
			
			for (int i = 0; i < teams.length; i++) teamIDs.set(i + 1, teams[i]);
			for (int i = 0; i < this.spawns.length; i++) spawnIDs.set(i + 1, this.spawns[i]);
			
			// Every shot added is also queued as a ShotEvent stamped with the timer's
			// milliseconds. processShotOutputs sends these out.
			shots = new ShotMap() {
				public void add(Shot shot) {
					shotOutputs.add(new ShotEvent(shot, shipIDs, teamIDs, timer.getMillis()));
					super.add(shot);
				}
			};
			
			try {
				// The property points the lookup elsewhere, e.g. at this machine in tests.
				URL whatismyip = new URL(System.getProperty("dominance.ipCheck", "http://checkip.amazonaws.com"));
				try (BufferedReader in = new BufferedReader(new InputStreamReader(whatismyip.openStream()))) {
					System.out.println("Started server at public IP " + in.readLine());
				}
			} catch (Exception e) {}
			
			// The timer stays paused until a GameLaunchEvent sets gameStarted, and update then
			// unpauses it.
			timer.pause();
			System.out.println("Waiting for connection");
		} catch (IOException e) { e.printStackTrace(); }
	}
	
	/**
	 * Connections are kept in the order they were introduced, and the head of the queue is the
	 * admin.
	 */
	ConcurrentLinkedQueue<Connection> connections = new ConcurrentLinkedQueue<Connection>();
	/**
	 * These are connections that have sent a name but have not yet been introduced.
	 */
	ConcurrentLinkedQueue<Connection> newConnections = new ConcurrentLinkedQueue<Connection>();
	/**
	 * The listener thread fills these input queues, and update drains them on the loop thread.
	 */
	ConcurrentLinkedQueue<ShipStatusUpdate> shipUpdateInputs = new ConcurrentLinkedQueue<ShipStatusUpdate>();
	ConcurrentLinkedQueue<SelfDestructEvent> selfDestructInputs = new ConcurrentLinkedQueue<SelfDestructEvent>();
	ConcurrentLinkedQueue<ShipSpawnEvent> shipSpawnInputs = new ConcurrentLinkedQueue<ShipSpawnEvent>();
	ConcurrentLinkedQueue<ShotEvent> shotOutputs = new ConcurrentLinkedQueue<ShotEvent>();
	ConcurrentLinkedQueue<PlayerUpdate> playerUpdates = new ConcurrentLinkedQueue<PlayerUpdate>();
	ConcurrentHashMap<Connection, String> playerNames = new ConcurrentHashMap<Connection, String>();
	IDSystem<Ship> shipIDs = new IDSystem<Ship>();
	IDSystem<Team> teamIDs = new IDSystem<Team>();
	IDSystem<Spawn> spawnIDs = new IDSystem<Spawn>();
	IDSystem<Player> playerIDs = new IDSystem<Player>();
	/**
	 * A connection gets an entry here only once it has been introduced. The listener uses the
	 * entry's presence to tell whether a sender is in the game.
	 */
	ConcurrentHashMap<Connection, Player> playerConnections = new ConcurrentHashMap<Connection, Player>();
	
	HashMap<Ship, Object> deathCauses = new HashMap<Ship, Object>();
	/**
	 * Ships that have not yet sent any status update read as not shooting, so unboxing the result
	 * in update never sees null.
	 */
	HashMap<Ship, Boolean> shipShootingStates = new HashMap<Ship, Boolean>() {
		private static final long serialVersionUID = 1L;
		
		@Override
		public Boolean get(Object o) {
			return containsKey(o) ? super.get(o) : false;
		}
	};
	
	public boolean gameStarted = false;
	
	/**
	 * An AI minion is placed at a random position within ±2000 on each axis. It is registered only
	 * if its team still holds its home spawn; otherwise it is dropped.
	 */
	public void spawn(Team team) {
		Ship ship = new AIShip(ShipType.MINION.randomize().randomize().randomize(), team, timer) {
			// Self-destruct requests from AI ships go through the same queue as client requests,
			// so they are toggled and broadcast the same way.
			public void selfDestruct() {
				selfDestructInputs.add(new SelfDestructEvent(shipIDs.getID(this)));
			}
		};
		ship.pos = new Vec2d((Math.random() - 0.5) * 4000, (Math.random() - 0.5) * 4000);
		ship.rot = (float) (Math.random() * 360);
		Spawn spawn = findSpawn(ship.team);
		if (spawn != null) registerShip(ship, null, spawn);
	}
	
	/**
	 * Each call works in this order: introductions, unpause, team changes and a controller flush.
	 * It then simulates at most five fixed frames, however many are due.
	 */
	public void update() {
		introduceNewConnections();
		if (gameStarted && timer.isPaused()) timer.unpause();
		processPlayerUpdates();
		dataFlowController.update();
		
		int newFrames = timer.getNewFrames(FRAME_INTERVAL);
		for (int f = 0; f < newFrames && f < 5; f++) {
			// Stepping i back after a removal keeps the loop from skipping the element that
			// shifted into the freed slot.
			for (int i = 0; i < explosions.size(); i++) {
				if (explosions.get(i).timer.completed()) {
					explosions.remove(i);
					i--;
				}
			}
			processShipUpdates();
			processShotOutputs();
			
			for (Spawn spawn : spawns) {
				spawn.update(shots, ships);
				// Ships released by each spawn move into the main list, and the spawn's release
				// list is then cleared.
				for (int i = 0; i < spawn.spawnedShips.size(); i++) {
					Ship ship = spawn.spawnedShips.get(i);
					ships.add(ship);
				}
				spawn.spawnedShips.clear();
			}
			
			processPlayerShipSpawns();
			
			if (spawnWaveTimer.completed()) {
				for (Spawn spawn : spawns) {
					Ship ship = spawn.spawnWave(timer);
					if (ship != null) registerShip(ship, null, spawn);
				}
				// The wave interval is 250 + (2 − spawnRate) × 3750 frames. For example, a
				// spawnRate of 1 gives 4000 frames and a spawnRate of 2 gives 250.
				spawnWaveTimer = new ProgressTimer ((	250
					+ (int) ((2 - Options.spawnRate) * 1250 * 3)) * FRAME_INTERVAL, timer);
			}
			for (int i = 0; i < ships.size(); i++) {
				Ship ship = ships.get(i);
				// AI ships steer themselves. Other ships run on the engine flags from
				// processShipUpdates and fire while their last update reported shooting.
				if (ship instanceof AIShip) {
					((AIShip) ship).update(ships, spawns, this, shots, droppedDevices, explosions, timer);
				} else {
					ship.update(this, shots, droppedDevices, explosions, timer);
					if (shipShootingStates.get(ship)) ship.shoot(shots);
				}
				// A ship that was hit also gets its structure sent over TCP so clients receive it
				// reliably. Every ship's structure is sent over UDP each frame.
				if (ship.hit) {
					ShipStructureUpdate event = new ShipStructureUpdate(ship, shipIDs);
					dataFlowController.queueTCP(event);
				}
				dataFlowController.queueUDP(new ShipStructureUpdate(ship, shipIDs));
				if (ship.death != DeathCause.NONE) { // Queue the death event and remove the dead ship
					ShipDeathEvent event = new ShipDeathEvent(shipIDs.getID(ship), ship.death);
					// For a ship devoured by a spawn, the event carries that spawn's ID. The map
					// entry is removed at the same time.
					if (ship.death == DeathCause.DEVOURED) event.additionalID = spawnIDs.getID(deathCauses.remove(ship));
					dataFlowController.queueTCP(event);
					ships.remove(i);
					i--;
				}
			}
			processSelfDestructions();
			
			for (Ship ship : ships) {
				dataFlowController.queueUDP(ShipStatusUpdate.newUpdate(ship, shipIDs.getID(ship)));
			}
			
			shots.update();
			
			for (Spawn spawn : spawns) dataFlowController.queueUDP(new SpawnStatusUpdate(spawn, spawnIDs, teamIDs));
			
			// Until every spawn shares one current team, that check runs each frame and records
			// the common team in cleared. Once cleared is set, or if there are no spawns, ships of
			// a spawn's current team within 20 units of a spawn they captured depart into it
			// instead.
			if (cleared == null && spawns.length > 0) {
				Team clearedTeam = spawns[0].currentTeam;
				for (Spawn spawn : spawns) if (spawn.currentTeam != clearedTeam) clearedTeam = null;
				cleared = clearedTeam;
			} else {
				for (int i = 0; i < ships.size(); i++) {
					Ship ship = ships.get(i);
					for (Spawn spawn : spawns) {
						if (spawn.currentTeam != spawn.originalTeam && spawn.currentTeam == ship.team
							&& MathUtil.disInRange(spawn.center, ship.pos, 20)) { // If can be returned to a spawn, return
							spawn.depart(ship);
							dataFlowController.queueTCP(new ShipDepartureEvent(shipIDs.getID(ship), spawnIDs.getID(spawn)));
							ships.remove(i);
							i--;
						}
					}
				}
			}
		}
	}
	
	public void render() {}
	
	public void introduceNewConnections() {
		while (newConnections.size() > 0) {
			Connection connection = newConnections.poll();
			System.out.println("Introducing " + connection.getRemoteAddressTCP().getHostString());
			// The joiner first gets the introduction, then every live ship and every ship still
			// waiting inside a spawn, each with its controlling player if it has one.
			connection.sendTCP(new IntroductionPacket(this));
			for (Ship ship : ships) {
				ShipSpawnEvent event = ShipSpawnEvent.newEvent(ship, shipIDs, teamIDs);
				for (Player player : playerIDs.objectIDs.keySet()) {
					if (player.playerShipID == shipIDs.getID(ship)) event.controller = playerIDs.getID(player);
				}
				connection.sendTCP(event);
			}
			for (Spawn spawn : spawns) {
				for (int i = 0; i < spawn.shipsToSpawn.size(); i++) {
					Ship ship = spawn.shipsToSpawn.get(i);
					ShipSpawnEvent event = ShipSpawnEvent.newEvent(ship, shipIDs, teamIDs);
					for (Player player : playerIDs.objectIDs.keySet()) {
						if (player.playerShipID == shipIDs.getID(ship)) event.controller = playerIDs.getID(player);
					}
					// A waiting ship is sent with its spawn's stored angle rather than the ship's
					// own rotation.
					event.rot = spawn.spawnAngles.get(i);
					connection.sendTCP(event);
				}
			}
			// The name is lowercased and stripped to the characters the pattern allows, so "Bob
			// Smith!" becomes "bobsmith". The team is picked at random from IDs 1 to teams.length.
			Player player = new Player(playerNames.get(connection).toLowerCase().replaceAll("[^a-z-0-9_]", ""),
				teamIDs.getByID((int) (Math.random() * teams.length) + 1));
			playerIDs.insert(player);
			playerConnections.put(connection, player);
			PlayerJoinEvent event = new PlayerJoinEvent(player, playerIDs, teamIDs);
			// Every other open connection gets the join event, whether introduced or not. The
			// joiner's own copy is flagged affected.
			for (Connection conn : server.getConnections())
				if (conn != connection) conn.sendTCP(event);
			event.affected = true;
			connection.sendTCP(event);
			connections.add(connection);
			// The first connection introduced before launch is announced as admin.
			if (connections.peek() == connection && !gameStarted) {
				Player newAdmin = playerConnections.get(connection);
				PlayerUpdate update = new PlayerUpdate(teamIDs.getID(newAdmin.team), playerIDs.getID(newAdmin));
				update.admin = true;
				dataFlowController.queueTCP(update);
			}
			System.out.println("Now in game: " + server.getConnections().length + " players, " + ships.size()
				+ " ships");
		}
	}
	
	public void processShipUpdates() {
		while (shipUpdateInputs.size() > 0) {
			ShipStatusUpdate update = shipUpdateInputs.poll();
			Ship ship = shipIDs.getByID(update.shipID);
			// The server blends its own state with each report, weighting the report twice as
			// much. For example, with a position x of 0 and a reported x of 30, (0 + 60) / 3 gives
			// 20.
			ship.pos = ship.pos
				.add(new Vec2d(update.posX * 2, update.posY * 2)).div(new Vec2d(3, 3));
			ship.rot = (ship.rot + update.rot * 2) / 3;
			ship.physics.momentum = ship.physics.momentum.add(new Vec2f(update.momX * 2, update.momY * 2))
				.div(new Vec2d(3, 3));
			ship.leftEnginesActive = update.leftEngines;
			ship.centralEngineActive = update.centralEngine;
			ship.rightEnginesActive = update.rightEngines;
			shipShootingStates.put(ship, update.shooting);
		}
	}
	
	public void processSelfDestructions() {
		while (selfDestructInputs.size() > 0) {
			SelfDestructEvent event = selfDestructInputs.poll();
			Ship ship = shipIDs.getByID(event.shipID);
			// A request is accepted only while the ship's self-destruction timer is paused. Only
			// accepted requests are broadcast.
			if (ship != null && ship.selfDestructionTimer.isPaused()) {
				ship.toggleSelfDestruct();
				dataFlowController.queueTCP(event);
			}
		}
	}
	
	public void processShotOutputs() {
		// At most ten shot events are sent per frame, and the rest wait in the queue for later
		// frames.
		for (int i = 0; i < 10; i++) {
			if (shotOutputs.size() > 0) {
				ShotEvent event = shotOutputs.poll();
				dataFlowController.queueUDP(event);
			} else break;
		}
	}
	
	public void registerShip(Ship ship, Player player, Spawn spawn) {
		float rot = (float) Math.random() * 360;
		// Without a spawn, the ship goes straight into the live list. With a spawn, the spawn
		// holds it and releases it later into spawnedShips, which update collects.
		if (spawn == null) ships.add(ship);
		else spawn.spawn(ship, rot);
		int shipID = shipIDs.insert(ship);
		ShipSpawnEvent event = ShipSpawnEvent.newEvent(ship, shipIDs, teamIDs);
		event.aiShip = ship instanceof AIShip;
		event.spawn = spawnIDs.getID(spawn);
		if (spawn != null) event.rot = rot;
		if (player != null) {
			event.controller = playerIDs.getID(player);
			player.playerShipID = shipID;
		} else event.controller = 0;
		dataFlowController.queueTCP(event);
	}
	
	public void processPlayerShipSpawns() {
		while (shipSpawnInputs.size() > 0) {
			ShipSpawnEvent input = shipSpawnInputs.poll();
			// The ship comes out of its player's home spawn, for its player's team, while the team holds it.
			Player player = playerIDs.getByID(input.controller);
			Spawn spawn = player == null ? null : findSpawn(player.team);
			if (spawn == null) continue;
			ShipType type = input.structure.generateType();
			Ship ship = new Ship(type, player.team, timer);
			registerShip(ship, player, spawn);
			ship.team.shipTypes.add(type);
		}
	}
	
	public void processPlayerUpdates() {
		while (playerUpdates.size() > 0) {
			PlayerUpdate update = playerUpdates.poll();
			Player player = playerIDs.getByID(update.id);
			// The team change is applied on the server, then re-broadcast as the same update.
			player.team = teamIDs.getByID(update.teamID);
			dataFlowController.queueTCP(update);
		}
	}
	
	public Spawn findSpawn(Team team) {
		// Only a team's own original spawn counts, and only while that team still holds it.
		// Otherwise the result is null.
		for (Spawn spawn : spawns) if (spawn.currentTeam == team && spawn.originalTeam == team) return spawn;
		return null;
	}
}
