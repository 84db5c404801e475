package dominance.multiplayer;

import com.esotericsoftware.kryonet.Connection;

import dominance.AIShip;
import dominance.Main;
import dominance.Ship;
import dominance.Spawn;

import java.util.LinkedList;

import cyrator.math.vector.Vec2d;
import cyrator.util.MathUtil;

// controls the flow of UDP and TCP data (which objects are sent by what kind of protocol and who they are sent to)
public class ServerDataFlowController {
    MultiplayerGameServer server;
    /**
     * Queued objects wait here until the next update(). Both queues are emptied on every call, and
     * the whole TCP queue is sent before any UDP object is looked at.
     */
    LinkedList<Object> tcpQueue = new LinkedList<>();
    LinkedList<Object> udpQueue = new LinkedList<>();

    public ServerDataFlowController(MultiplayerGameServer server) {
        this.server = server;
    }

    public void queueTCP(Object obj) {
        tcpQueue.add(obj);
    }

    public void queueUDP(Object obj) {
        udpQueue.add(obj);
    }

    /**
     * Counts each send to each connection in the current update, so one broadcast to 4 players
     * adds 4. TCP sends come first and count too, so they use up UDP budget.
     */
    private int objectsSent = 0;

    // sends every TCP packet there is by default and decides which UDP packet to send or not, based on its relevance
    public void update() {
        // Dividing by 0.005 is multiplying by 200. With a screenWidth of 1000 this gives 200000,
        // so shots within 140000 units always go out, and ships and spawns count as nearby within
        // 100000.
        float screenSize = Main.screenWidth / 0.005f;
        // Reset on every call, so the UDP thresholds below are budgets per update.
        objectsSent = 0;

        while (!tcpQueue.isEmpty()) {
            sendAllTcp(tcpQueue.poll());
        }

        // Objects are filtered in queue order, so ones queued later find more of the budget used
        // and are dropped more often. Objects of any type not handled below are polled and
        // discarded without being sent.
        while (!udpQueue.isEmpty()) {
            Object obj = udpQueue.poll();
            if (obj instanceof ShotEvent) {
                ShotEvent evt = (ShotEvent) obj;
                Vec2d position = new Vec2d(evt.posX, evt.posY);

                // Remember: these messages are all only UDP messages
                for (Connection conn : server.playerConnections.keySet()) {
                    Player player = server.playerConnections.get(conn);
                    Ship playerShip = server.shipIDs.getByID(player.playerShipID);

                    // player ship unknown: always send
                    if (playerShip == null) {
                        sendUdp(conn, obj);
                        continue;
                    }

                    // if the shot happens nearby, send it
                    if (MathUtil.disInRange(playerShip.pos, position, screenSize * 0.7f)) {
                        sendUdp(conn, obj);
                        continue;
                    }

                    // if the shot happens somewhere a little farther away, send it with some influence from bandwidth usage.
                    if (MathUtil.disInRange(playerShip.pos, position,
                            screenSize * (0.7f + (float) (Math.random() / MathUtil.log(objectsSent, 4))))) {
                        // The extra radius is random and depends on objectsSent. Even inside it,
                        // nothing goes out once 50 objects have been sent in this update.
                        if (objectsSent < 50) sendUdp(conn, obj);
                    }
                }

            } else if (obj instanceof ShipStatusUpdate) {
                ShipStatusUpdate shipStatUpd = (ShipStatusUpdate) obj;
                Ship ship = server.shipIDs.getByID(shipStatUpd.shipID);

                // Updates for ship IDs the server does not know are dropped for every receiver.
                if (ship == null) continue;

                // and again, UDP messages.
                for (Connection conn : server.playerConnections.keySet()) {
                    Player player = server.playerConnections.get(conn);
                    Ship playerShip = server.shipIDs.getByID(player.playerShipID);

                    // Without a receiver ship there is no position to measure from, so this
                    // receiver skips both the distance and budget checks.
                    if (playerShip == null) {
                        sendUdp(conn, obj);
                        continue;
                    }

                    // if they are nearby, send them unless much has been sent already (then only in 20% of cases).
                    if (MathUtil.disInRange(playerShip.pos, ship.pos, screenSize / 2)) {
                        // AI ships hit their limit at 20 sends, player ships at 80, so AI ship
                        // states are thinned out first. Past the limit each one still gets through
                        // in 20% of cases.
                        if (ship instanceof AIShip) {
                            if (Math.random() < 0.2 || objectsSent < 20) sendUdp(conn, obj);
                        } else {
                            if (objectsSent < 80 || Math.random() < 0.2) sendUdp(conn, obj);
                        }

                    } else if (Math.random() < 0.1) {
                        // too far away? only send in 10% of cases to reduce network overhead.
                        sendUdp(conn, obj);
                    }
                }

            } else if (obj instanceof ShipStructureUpdate) {
                ShipStructureUpdate shipStructUpd = (ShipStructureUpdate) obj;
                Ship ship = server.shipIDs.getByID(shipStructUpd.shipID);

                // Unknown ship IDs are dropped, as for status updates.
                if (ship == null) continue;

                // nearby or not, send in 20% of cases if there is still capacity.
                for (Connection conn : server.playerConnections.keySet()) {
                    Player player = server.playerConnections.get(conn);
                    Ship playerShip = server.shipIDs.getByID(player.playerShipID);

                    if (playerShip == null) {
                        sendUdp(conn, obj);
                        continue;
                    }

                    if (MathUtil.disInRange(playerShip.pos, ship.pos, screenSize / 2)) {
                        if (Math.random() < 0.2 && objectsSent < 20) sendUdp(conn, obj);
                    } else {
                        if (Math.random() < 0.2 && objectsSent < 20) sendUdp(conn, obj);
                    }
                }

            } else if (obj instanceof SpawnStatusUpdate) {
                SpawnStatusUpdate spawnStatUpd = (SpawnStatusUpdate) obj;
                Spawn spawn = server.spawnIDs.getByID(spawnStatUpd.id);

                for (Connection conn : server.playerConnections.keySet()) {
                    Player player = server.playerConnections.get(conn);
                    Ship playerShip = server.shipIDs.getByID(player.playerShipID);

                    if (playerShip == null) {
                        sendUdp(conn, obj);
                        continue;
                    }

                    // if they are nearby, definitely send them.
                    if (MathUtil.disInRange(playerShip.pos, spawn.center, screenSize / 2)) {
                        sendUdp(conn, obj);
                    } else {
                        // otherwise, send in 30% of cases if there is still capacity.
                        if (objectsSent < 30 && Math.random() < 0.3) sendUdp(conn, obj);
                    }
                }
            }
        }
    }

    // convenient methods that also update the "objects sent" variable
    private void sendAllTcp(Object obj) {
        // Goes to every open connection of the underlying server, not only those listed in
        // playerConnections.
        for (Connection conn : server.server.getConnections()) {
            sendTcp(conn, obj);
        }
    }

    private void sendTcp(Connection conn, Object obj) {
        conn.sendTCP(obj);
        objectsSent++;
    }

    private void sendUdp(Connection conn, Object obj) {
        conn.sendUDP(obj);
        objectsSent++;
    }
}
