package dominance.multiplayer;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import dominance.AIShip;
import dominance.DeathCause;
import dominance.DroppedDeviceMap;
import dominance.Explosion;
import dominance.Game;
import dominance.IngameMessage;
import dominance.Main;
import dominance.PauseMenu;
import dominance.PlayerShip;
import dominance.Ship;
import dominance.ShipSelectorMenu;
import dominance.ShipType;
import dominance.Shot;
import dominance.ShotMap;
import dominance.Spawn;
import dominance.Team;
import dominance.ui.MultiplayerMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import cyrator.core.Core;
import cyrator.input.Key;
import cyrator.math.vector.Vec2d;
import cyrator.math.vector.Vec2f;
import cyrator.surface.Content;
import cyrator.time.ProgressTimer;
import cyrator.util.Color;

/** The client-side class for handling multiplayer. This connects to a
  * MultiplayerGameServer over the network. */
public class MultiplayerGameClient extends Game {

   /** Whenever the server sends information about a ship's position, it gets added here.
     * The client manages this information for all the ships that aren't currently under
     * the client's control. */
   ConcurrentLinkedQueue<ShipStatusUpdate> shipUpdateInputs =
       new ConcurrentLinkedQueue<ShipStatusUpdate>();

   /** Stores updates about toggling self destruction */
   ConcurrentLinkedQueue<SelfDestructEvent> selfDestructInputs =
       new ConcurrentLinkedQueue<SelfDestructEvent>();

   /** Whenever the server sends information about changes in ship structure, they get
     * added here. */
   ConcurrentLinkedQueue<ShipStructureUpdate> shipStructureInputs =
       new ConcurrentLinkedQueue<ShipStructureUpdate>();

   /** The client processes the inputs in this queue and adds new ships to the
     * appropriate spawns. This is used for all kinds of spawning: AI, neutral, and player. */
   ConcurrentLinkedQueue<ShipSpawnEvent> shipSpawnInputs =
       new ConcurrentLinkedQueue<ShipSpawnEvent>();

   /** The client removes ships when the server notifies them that ships are destroyed. */
   ConcurrentLinkedQueue<ShipDeathEvent> shipDeathInputs =
       new ConcurrentLinkedQueue<ShipDeathEvent>();

   /**
    * Every queue here is filled on the Kryonet listener thread and drained by update, which is why
    * the queues are concurrent.
    */
   ConcurrentLinkedQueue<ShotEvent> shotInputs = new ConcurrentLinkedQueue<ShotEvent>();
   
   /** Spawn status updates received from the server. */
   ConcurrentLinkedQueue<SpawnStatusUpdate> spawnUpdateInputs =
       new ConcurrentLinkedQueue<SpawnStatusUpdate>();

   ConcurrentLinkedQueue<ShipDepartureEvent> shipDepartureEvents =
       new ConcurrentLinkedQueue<ShipDepartureEvent>();

   /** Introduction packets are queued here and processed during the update. */
   ConcurrentLinkedQueue<IntroductionPacket> introductionPacketInputs =
       new ConcurrentLinkedQueue<IntroductionPacket>();
       
   /** Player join events also need delayed processing. */
   ConcurrentLinkedQueue<PlayerJoinEvent> playerJoinInputs =
       new ConcurrentLinkedQueue<PlayerJoinEvent>();
   
   ConcurrentLinkedQueue<PlayerUpdate> playerUpdates =
       new ConcurrentLinkedQueue<PlayerUpdate>();
   
   /**
    * Round-trip samples in milliseconds, waiting to be fed to pingKeeper.
    */
   ConcurrentLinkedQueue<Long> pingRTTs = new ConcurrentLinkedQueue<Long>();
   
   /** Stores the server's assigned ship IDs, so that this client's IDs line up while
     * updating the information in the server. */
   public IDSystem<Ship> shipIDs = new IDSystem<Ship>();
   
   /** Stores team IDs from the server. */
   public IDSystem<Team> teamIDs = new IDSystem<Team>();
   
   /** Stores spawn IDs from the server. */
   public IDSystem<Spawn> spawnIDs = new IDSystem<Spawn>();
   
   /** Stores player IDs from the server connections. */
   public IDSystem<Player> playerIDs = new IDSystem<Player>();
   
   /** Stores the players currently connected to the server. */
   public ArrayList<Player> players = new ArrayList<Player>();
   
   /** The server-assigned ID for the controlling player. */
   public int playerID;
   
   public Client client;
   
   /** Everything in this game will be controlled by incoming packets from the server,
     * therefore the update methods will tend to do less. However, if the client quits
     * or disconnects, the menu saved here will be loaded. */
   Content returnMenu;
   
   /** This is set to true when the client receives its introduction. Every packet this
     * client stores afterwards will have appropriate ship/team/player associations. */
   public volatile boolean introduced = false;
   
   /** This is set to true when the game begins. */
   public volatile boolean gameStarted = false;
   
   /** Once the client has disconnected such that they should be redirected to the menu,
     * this is set to true so that it won't be performed repeatedly. */
   public boolean disconnected = false;
   
   /**
    * False while a pause or ship-selector menu is shown, so ESC cannot open a second pause menu.
    */
   public boolean isInGame = true;
   
   /** Set to false if the game was already running when this client was introduced. */
   public boolean canPlayGame = true;
   
   /** Keeps track of the round-trip time to the server. */
   PingKeeper pingKeeper = new PingKeeper();
   
   /** The latest status update received for each spawn. */
   HashMap<Spawn, SpawnStatusUpdate> spawnStates = new HashMap<Spawn, SpawnStatusUpdate>();

   public MultiplayerGameClient(String address, String username, Content returnMenu)
       throws IOException {
      super();
      this.returnMenu = returnMenu;
      
      client = new Client();
      client.start();
      // Kryo numbers classes by registration order, so this list must match the server's order.
      for (Class<?> cl: MultiplayerGameServer.networkClasses) {
         client.getKryo().register(cl);
      }
      client.addListener(new Listener() {
         public void received(Connection connection, Object object) {
            // Packets that reference ship, team or spawn IDs are dropped, not queued, until the
            // introduction has been processed.
            if (introduced) {
               if (object instanceof ShipStatusUpdate) {
                  shipUpdateInputs.add((ShipStatusUpdate) object);
               } else if (object instanceof ShotEvent) {
                  shotInputs.add((ShotEvent) object);
               } else if (object instanceof ShipStructureUpdate) {
                  shipStructureInputs.add((ShipStructureUpdate) object);
               } else if (object instanceof SpawnStatusUpdate) {
                  spawnUpdateInputs.add((SpawnStatusUpdate) object);
               }
            }
            if (object instanceof Ping) {
               // The RTT is only meaningful if timeIndex is this client's own local time echoed
               // back.
               pingRTTs.add(System.currentTimeMillis() - ((Ping) object).timeIndex);
            } else if (object instanceof IntroductionPacket) {
               introductionPacketInputs.add((IntroductionPacket) object);
            } else if (object instanceof PlayerJoinEvent) {
               playerJoinInputs.add((PlayerJoinEvent) object);
            } else if (object instanceof ShipSpawnEvent) {
               shipSpawnInputs.add((ShipSpawnEvent) object);
            } else if (object instanceof ShipDeathEvent) {
               shipDeathInputs.add((ShipDeathEvent) object);
            } else if (object instanceof SelfDestructEvent) {
               selfDestructInputs.add((SelfDestructEvent) object);
            } else if (object instanceof ShipDepartureEvent) {
               shipDepartureEvents.add((ShipDepartureEvent) object);
            } else if (object instanceof PlayerUpdate) {
               playerUpdates.add((PlayerUpdate) object);
            } else if (object instanceof GameLaunchEvent) {
               gameStarted = true;
            } else if (object instanceof Long) {
            }
         }
      });
      // Waits up to 5000 ms, using the server's TCP and UDP ports. A failure stops the client's
      // thread and surfaces as IOException from this constructor.
      try {
         client.connect(5000, address, MultiplayerGameServer.tcpPort, MultiplayerGameServer.udpPort);
      } catch (IOException e) {
         client.stop();
         throw e;
      }
      // The username is the first message sent after connecting.
      client.sendTCP(username); 
      spawns = new Spawn[0]; //all of the spawn and ship data will be received from the server
      shots = new ShotMap() { //in this application, no shots will need to be physically
         public void add(Shot shot) { //retained or reflected by this client
         }
      };
      
      // The timer stays paused until a GameLaunchEvent arrives and canPlayGame allows play.
      timer.pause();
   }
   
   public void update() {
      // Runs once a fade has finished, whether it came from a disconnect or a departure.
      if (fadeOutTimer.completed()) {
         client.close();
         Core.currentScreen.bindContent(returnMenu);
         if (returnMenu instanceof MultiplayerMenu) {
            MultiplayerMenu menu = ((MultiplayerMenu) returnMenu);
            menu.scrollTimer.complete();
            menu.fadeFromBlackTimer.reset();
         }
      }
      // The disconnected flag stops this from firing again after quit has already closed the
      // connection.
      if ((! client.isConnected()) && (! disconnected)) {
         // Only the first detection starts the one-second fade. The return skips all game
         // processing while disconnected.
         if (fadeOutTimer.isPaused()) {
            client.close();
            fadeOutTimer = new ProgressTimer(1.0);
            if (returnMenu instanceof MultiplayerMenu) {
               MultiplayerMenu menu = ((MultiplayerMenu) returnMenu);
               menu.fadeToContent(null);
            }
         }
         return;
      }
      // The timer is paused after this, so the launch timestamp goes to the server only once.
      if (canPlayGame && gameStarted && timer.isPaused()) {
         timer.unpause();
         client.sendTCP(System.currentTimeMillis());
      }
      // At most five 0.006-step frames are processed per call, which bounds the work after a
      // stall.
      int newFrames = timer.getNewFrames(FRAME_INTERVAL);
      for (int f = 0; f < newFrames && f < 5; f ++) {
         if (Key.ESC.wasTyped() && isInGame) {
            isInGame = false;
            new PauseMenu(this) {
               // Keeps the game processing network input while the pause menu is shown.
               public void update() {
                  super.update();
                  if (returnScreen instanceof MultiplayerGameClient)
                     ((MultiplayerGameClient) returnScreen).update();
               }
               public void enter() {
               }
               public void leave() {
                  isInGame = true;
               }
               // Setting disconnected stops the disconnect branch from starting its own fade after
               // this close.
               public void quit() {
                  Core.currentScreen.bindContent(returnMenu);
                  if (returnMenu instanceof MultiplayerMenu) {
                     MultiplayerMenu menu = ((MultiplayerMenu) returnMenu);
                     menu.scrollTimer.complete();
                     menu.fadeFromBlackTimer.reset();
                  }
                  client.close();
                  disconnected = true;
               }
            };
         }
         processIntroductionInputs();
         if (introduced) {
            processJoinInputs(); //join events are applied before checking for the
            if (playerID != 0) { // controlling player's ID.
               processPlayerUpdates();
               processSpawnInputs();
               processShipStructureInputs();
               processSelfDestructions();
               while (shipUpdateInputs.size() > ships.size()) //drops surplus updates so
                  shipUpdateInputs.poll();                    // that no more remain than
                                                              // there are ships
               while (shipUpdateInputs.size() > 0) {
                  ShipStatusUpdate update = shipUpdateInputs.poll();
                  if (update == null)
                     break;
                  Ship ship = shipIDs.getByID(update.shipID);
                  if (ship != null) {
                     // Ships driven locally ignore server positions.
                     if (ship instanceof PlayerShip)
                        continue;
                     // This relies on playerID being nonzero, which the enclosing check ensures.
                     if (update.shipID == playerIDs.getByID(playerID).playerShipID)
                        continue;
                     // Moves two thirds of the way toward the server value. An old x of 0 with a
                     // server x of 3 gives (0 + 6) / 3 = 2. Rotation and momentum blend the same
                     // way.
                     ship.pos = ship.pos.add(new Vec2d(update.posX * 2f, update.posY * 2f)).
                         div(new Vec2d(3, 3));
                     ship.rot = (ship.rot + update.rot * 2f) / 3f;
                     ship.physics.momentum = ship.physics.momentum.add(new Vec2f(
                         update.momX * 2f, update.momY * 2f)).div(new Vec2d(3, 3));
                     ship.leftEnginesActive = update.leftEngines;
                     ship.rightEnginesActive = update.rightEngines;
                     ship.centralEngineActive = update.centralEngine;
                  }
               }
               processShotInputs();
               while (shipDeathInputs.size() > 0) {
                  ShipDeathEvent event = shipDeathInputs.poll();
                  Ship ship = shipIDs.getByID(event.shipID);
                  if (ship != null) {
                     // NONE removes the ship with no effect. DEVOURED reads additionalID as a
                     // spawn ID. Unknown causes also just remove the ship.
                     switch (event.causeID) {
                        case DeathCause.NONE: break;
                        
                        case DeathCause.DESTROYED:
                           ship.enforceDestruction(droppedDevices, new Vec2f(0, 0));
                           break;
                        
                        case DeathCause.EXPLODED:
                           ship.enforceExplosion(explosions);
                           break;
                        
                        case DeathCause.DEVOURED: spawnIDs.getByID(event.additionalID).destroy(ship, timer);
                     }
                     ships.remove(ship);
                     // Losing the player's ship restarts the respawn countdown.
                     if (ship instanceof PlayerShip)
                        respawnTimer.unpause();
                  } else
                     System.out.println(
                         "Trying to destroy nonexistent ship ID " + event.shipID);
               }
               
               /* Updates information on system-clearing status. */
               if (introduced && cleared == null) {
                  // This needs at least one spawn. Any spawn without a recorded status, or held by
                  // another team, blocks clearing.
                  Team clearedTeam = spawns[0].currentTeam;
                  for (Spawn spawn: spawns)
                     if (spawnStates.containsKey(spawn)) {
                        Team team = teamIDs.getByID(spawnStates.get(spawn).currentTeamID);
                        if (team != clearedTeam) {
                           clearedTeam = null;
                        }
                     } else {
                        clearedTeam = null;
                     }
                  // Once cleared is set, this block is skipped, so the messages below are posted
                  // once.
                  cleared = clearedTeam;
                  if (cleared == playerTeam) {
                     // The older messages and the blank filler are disabled before the two new
                     // messages are added, so only the new ones stay enabled.
                     for (int i = 0; i < 10; i ++)
                        messages.add(new IngameMessage("", messages));
                     for (IngameMessage message: messages)
                        message.enabled = false;
                     messages.add(new IngameMessage(
                         "go through a captured portal to continue", messages));
                     messages.add(new IngameMessage("system cleared", messages));
                  }
               }
               if (respawnTimer.completed()) {
                  // Resetting and pausing keeps the selector from opening again every frame. If no
                  // fitting spawn exists, no selector opens and the timer waits for the next
                  // unpause.
                  respawnTimer.reset();
                  respawnTimer.pause();
                  Spawn spawn = findSpawn(playerIDs.getByID(playerID).team);
                  if (spawn != null) {
                     viewportOffset = new Vec2d(0, 0);
                     viewport = (new Vec2d(1, 1)).mul(spawn.center);
                     isInGame = false;
                     new ShipSelectorMenu(this) {
                        public void update() {
                           super.update();
                           // Forwards to the game so network processing continues while ships are
                           // being chosen.
                           game.update();
                        }
                     };
                  }
               }
               // These are applied after the clear check, so that check sees the states from the
               // previous frame.
               while (spawnUpdateInputs.size() > 0) {
                  SpawnStatusUpdate update = spawnUpdateInputs.poll();
                  update.updateSpawn(spawnIDs, teamIDs);
                  // Only the latest status per spawn is kept.
                  spawnStates.put(spawnIDs.getByID(update.id), update);
               }
            }
         }
         for (int i = 0; i < explosions.size(); i ++) {
            if (explosions.get(i).timer.completed()) {
               explosions.remove(i);
               // Steps back so the element shifted into slot i is not skipped.
               i --;
            }
         }
         
         /* Update all of the graphical and physics components of the game */
         for (Spawn spawn: spawns) {
            spawn.update(shots, ships);
            for (int j = 0; j < spawn.spawnedShips.size(); j ++) {
               Ship ship = spawn.spawnedShips.get(j);
               ships.add(ship);
            }
            // Clearing the spawn's buffer keeps the same ship from being added to ships again next
            // frame.
            spawn.spawnedShips.clear();
         }
         updateRadarMode();
         for (int i = 0; i < ships.size(); i ++) {
            Ship ship = ships.get(i);
            updateShip(ship);
         }
         shots.update();
         droppedDevices.update();
         updateSelfDestructHint();
         updateGameOverWarning();
         processDepartureEvents();
         for (int i = 0; i < messages.size(); i ++)
            messages.get(i).update(guiRendered());
            
         /* Ping the server and find RTT */
         client.sendUDP(new Ping());
         while (pingRTTs.size() > 0) {
            pingKeeper.update(pingRTTs.poll());
         }
         
         // Input state is refreshed once per frame, after this frame's key checks have read it.
         Core.updateInputs();
      }
   }
   
   /** Updates a single ship. The controlling player's ship sends its status to the
     * server instead of receiving it. */
   public void updateShip(Ship ship) {
      // Remote ships fire engines from the flags copied out of status updates.
      if (! (ship instanceof PlayerShip))
         ship.fireEngines(
             ship.leftEnginesActive, ship.rightEnginesActive, ship.centralEngineActive);
      if (ship instanceof AIShip) {
         ((AIShip) ship).update(
             ships, spawns, this, shots, droppedDevices, explosions, timer);
      } else if (ship instanceof PlayerShip) {
         ((PlayerShip) ship).update(shots, droppedDevices, explosions, this);
         // Roughly 70% of frames send a status, but a SPACE press or release always sends one so
         // shooting changes are not lost.
         if (Math.random() > 0.3 || Key.SPACE.wasTyped() || Key.SPACE.wasReleased()) {
            ShipStatusUpdate update =
                ShipStatusUpdate.newUpdate(ship, shipIDs.getID(ship));
            update.shooting = Key.SPACE.isDown();
            client.sendUDP(update);
         }
      } else {
         ship.update(this, shots, droppedDevices, explosions, timer);
      }   
   }
   
   public void processShotInputs() {
      while (shotInputs.size() > 0) {
         ShotEvent event = shotInputs.poll();
         Shot shot = event.generateShot(shipIDs, teamIDs);
         // Advances the shot to make up for latency. A ping of 60 gives five updates (i runs from
         // 0 to 4).
         for (int i = 0; i < pingKeeper.getPing() / 12d; i ++)
            shot.update();
         shots.addShot(shot);
      }
   }
   
   public void processShipStructureInputs() {
      while (shipStructureInputs.size() > 0) {
         ShipStructureUpdate event = shipStructureInputs.poll();
         // Updates with no structure data are ignored.
         if (event.deviceTypeIDs.length > 0)
            event.updateShip(shipIDs.getByID(event.shipID));
      }
   }
   
   public void processSelfDestructions() {
      while (selfDestructInputs.size() > 0) {
         SelfDestructEvent event = selfDestructInputs.poll();
         // The ship ID must be known, because a null ship throws here.
         Ship ship = shipIDs.getByID(event.shipID);
         if (! ship.selfDestructionTimer.completed())
            ship.toggleSelfDestruct();
      }
   }
   
   public void processSpawnInputs() {
      if (! introduced)
         return;
      while (shipSpawnInputs.size() > 0) {
         ShipSpawnEvent event = shipSpawnInputs.poll();
         if (event == null)
            break;
         Ship ship = null;
         // AI and remote ships map team 0 to BLUE and anything else to RED instead of looking the
         // team up in teamIDs.
         if (event.aiShip) {
            ship = new AIShip(ShipType.MINION, event.team == 0 ? Team.BLUE : Team.RED,
                timer) {
               public void selfDestruct() {}
               public void explode(ArrayList<Explosion> explosions) {}
               public void destroy(DroppedDeviceMap droppedDevices, Vec2f dir) {}
            };
         } else if (event.controller == playerID) {
            ship = new PlayerShip(ShipType.MINION, teamIDs.getByID(event.team), timer) {
               // Self-destruction is only requested from the server. The local toggle happens when
               // the server's SelfDestructEvent comes back.
               public void selfDestruct() {
                  MultiplayerGameClient.this.client.sendTCP(
                      new SelfDestructEvent(MultiplayerGameClient.this.shipIDs.getID(this)));
               }
               // These ships do not explode or drop devices by themselves. Removal comes through
               // ShipDeathEvent handling.
               public void explode(ArrayList<Explosion> explosions) {}
               public void destroy(DroppedDeviceMap droppedDevices, Vec2f dir) {}
            };
         } else {
            ship = new Ship(ShipType.MINION, event.team == 0 ? Team.BLUE : Team.RED,
                timer) {
               public void explode(ArrayList<Explosion> explosions) {}
               public void destroy(DroppedDeviceMap droppedDevices, Vec2f dir) {}
            };
         }
         ship.pos = new Vec2d(event.x, event.y);
         ship.rot = event.rot;
         event.updateShip(ship, teamIDs);
         // A spawn ID of 0 means the ship has no spawn and goes straight into ships.
         if (event.spawn == 0)
            ships.add(ship);
         else
            spawnIDs.getByID(event.spawn).spawn(ship, event.rot);
         // Registered under the server's ID so that later packets can find this ship.
         shipIDs.set(event.id, ship);
         // A controller of 0 means no player controls the ship.
         if (event.controller != 0) {
            Player player = playerIDs.getByID(event.controller);
            if (player != null)
               player.playerShipID = event.id;
            else
               System.out.println("Trying to assign nonexistent player");
         }
         // Friendly ship structures are added to the team's available ship types.
         if (ship.team == playerTeam)
            playerTeam.shipTypes.add(event.structure.generateType());
      }
   }
   
   public void processIntroductionInputs() {
      while (introductionPacketInputs.size() > 0) {
         IntroductionPacket packet = introductionPacketInputs.poll();
         // Teams are built first because spawns and players look their teams up by ID.
         teams = new Team[packet.teamData.length];
         for (int i = 0; i < packet.teamData.length; i ++) {
            TeamInformation input = packet.teamData[i];
            Team team = new Team(input.shotColor, input.driveTrackColor, input.shieldColor);
            teamIDs.set(input.id, team);
            teams[i] = team;
         }
         spawns = new Spawn[packet.teamSpawnData.length];
         for (int i = 0; i < packet.teamSpawnData.length; i ++) {
            TeamSpawnInformation input = packet.teamSpawnData[i];
            Spawn spawn = new Spawn(new Vec2f(input.posX, input.posY),
                teamIDs.getByID(input.originalTeamID));
            spawn.currentTeam = teamIDs.getByID(input.currentTeamID);
            spawns[i] = spawn;
            spawnIDs.set(input.id, spawn);
         }
         for (PlayerJoinEvent event: packet.playerData) {
            Player player = new Player(event.playerName, teamIDs.getByID(event.teamID));
            playerIDs.set(event.id, player);
            if (event.affected) {
               playerID = event.id;
               playerTeam = player.team;
            }
            players.add(player);
         }
         // Joins queued before the introduction are resolved now that the teams exist.
         processJoinInputs();
         introduced = true;
         // Completing the respawn timer opens the ship selector on the next frame.
         respawnTimer.unpause();
         respawnTimer.complete();
         // A client that joins a game already in progress never unpauses its timer.
         if (packet.gameRunning)
            canPlayGame = false;
      }
   }
   
   public void processJoinInputs() {
      while (playerJoinInputs.size() > 0) {
         PlayerJoinEvent event = playerJoinInputs.poll();
         Player player = new Player(event.playerName, teamIDs.getByID(event.teamID));
         playerIDs.set(event.id, player);
         // Only the event for this client's own player sets playerID and playerTeam.
         if (event.affected) {
            playerID = event.id;
            playerTeam = player.team;
         }
         players.add(player);
      }
   }
   
   public void processDepartureEvents() {
      while (shipDepartureEvents.size() > 0) {
         ShipDepartureEvent event = shipDepartureEvents.poll();
         Ship ship = shipIDs.getByID(event.shipID);
         spawnIDs.getByID(event.spawnID).depart(ship);
         ships.remove(ship);
         // The departure of the player's own ship starts a six-second fade back to the menu.
         if (ship instanceof PlayerShip)
            fadeOutTimer = new ProgressTimer(6.0, timer);
      }
   }
   
   public boolean admin = false;
   
   public void processPlayerUpdates() {
      if (! introduced)
         return;
      while (playerUpdates.size() > 0) {
         PlayerUpdate update = playerUpdates.poll();
         Player player = playerIDs.getByID(update.id);
         player.team = teamIDs.getByID(update.teamID);
         if (update.id == playerID) {
            playerTeam = teamIDs.getByID(update.teamID);
            if (update.admin)
               admin = true;
         }
         if (! update.active) {
            // Inactive players leave the list but keep their entry in playerIDs.
            players.remove(player);
         }
      }

   }
   
   /** The GUI is rendered only while the player has a ship. */
   public boolean guiRendered() {
      return (getPlayerShip() != null);
   }
   
   /** Finds a spawn that both originally belonged to and is still held by the team. */
   public Spawn findSpawn(Team team) {
      for (Spawn spawn: spawns) {
         if (spawn.currentTeam == team && spawn.originalTeam == team)
            return spawn;
      }
      return null;
   }
   
   /**
    * Nothing is created locally. The ship arrives later as a ShipSpawnEvent from the server.
    */
   public void spawnPlayer(PlayerShip ship) {
      Spawn spawn = findSpawn(playerIDs.getByID(playerID).team);
      if (spawn != null) {
         ShipSpawnEvent event = new ShipSpawnEvent();
         event.structure = new ShipStructureUpdate(ship, 0);
         event.team = teamIDs.getID(spawn.originalTeam);
         event.controller = playerID;
         event.spawn = spawnIDs.getID(spawn);
         client.sendTCP(event);
      }
   }
   
   /** Additionally, the client needs to lay out each player by its ship */
   public void renderShips() {
      super.renderShips();
      for (Integer i: playerIDs.idObjects.keySet()) {
         Player player = playerIDs.getByID(i);
         int shipID = player.playerShipID;
         // Players without a ship known to this client get no label.
         if (! shipIDs.idObjects.containsKey(shipID))
            continue;
         Ship ship = shipIDs.getByID(shipID);
         // The label sits just beyond the ship's outer range, with world coordinates scaled by
         // 0.005.
         drawString(player.name, Main.font, new Vec2f(0.005f, 0.005f).mul(
             ship.pos.add(new Vec2f(ship.outerRange + 2f, 2f))), 0.03035f,
             new Color(ship.team.shieldColor, 0.15f));
      }
   }
   
}
