package dominance.multiplayer;

/** A packet sent to a client to let them know all the information on the teams, spawns,
  * and players that have been established in the server. Each of these is serialized into
  * an object that can be sent over the network using Kryonet. */
public class IntroductionPacket {
   
   boolean gameRunning;
   
   TeamInformation[] teamData;
   
   TeamSpawnInformation[] teamSpawnData;
   
   PlayerJoinEvent[] playerData;
   
   /**
    * Kryo needs a no-argument constructor to rebuild the packet on the receiving side.
    */
   public IntroductionPacket() {
   }
   
   public IntroductionPacket(MultiplayerGameServer server) {
      // A running timer means the game has already started. The client then sits this game out.
      gameRunning = ! server.timer.isPaused();
      teamData = new TeamInformation[server.teams.length];
      teamSpawnData = new TeamSpawnInformation[server.spawns.length];
      playerData = new PlayerJoinEvent[server.playerConnections.size()];
      for (int i = 0; i < teamData.length; i ++)
         teamData[i] = new TeamInformation(server.teams[i], server.teamIDs);
      for (int i = 0; i < teamSpawnData.length; i ++)
         teamSpawnData[i] = new
             TeamSpawnInformation(server.spawns[i], server.spawnIDs, server.teamIDs);
      // The array is sized from size() and copied from values(), so both hold the same count.
      Object[] playerArray = server.playerConnections.values().toArray();
      for (int i = 0; i < playerData.length; i ++)
         playerData[i] = new PlayerJoinEvent((Player) playerArray[i], server.playerIDs,
             server.teamIDs);
   }

}
