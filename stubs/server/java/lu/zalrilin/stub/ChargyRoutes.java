package lu.zalrilin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The Kirepo charging-station API (ChargyService): the stations with their number of charging
 * points and their status, both worked out from the points and connectors in data.json
 * ("chargingStations", "chargingPoints"), and each station's points with their connectors.
 */
final class ChargyRoutes {

    private ChargyRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/kirepo/chargy/stations", request -> {
            JsonArray stations = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("chargingStations")) {
                JsonObject station = element.getAsJsonObject().deepCopy();
                JsonArray points = points(server, station.get("id").getAsInt());
                boolean available = false;
                for (JsonElement point : points) {
                    for (JsonElement connector : point.getAsJsonObject().getAsJsonArray("connectors")) {
                        available |= connector.getAsJsonObject().get("status").getAsString().equals("available");
                    }
                }
                station.addProperty("number_of_charging_points", points.size());
                station.addProperty("status", available ? "available" : "occupied");
                stations.add(station);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("timestamp", System.currentTimeMillis());
            reply.add("stations", stations);
            return reply;
        });
        server.route("GET", "/kirepo/chargy/stations/(\\d+)/points", request -> {
            int id = Integer.parseInt(request.param(0));
            for (JsonElement station : server.data.getAsJsonArray("chargingStations")) {
                if (station.getAsJsonObject().get("id").getAsInt() == id) return points(server, id);
            }
            return new StubServer.Reply(404, StubServer.error("NotFound", "No such station"));
        });
    }

    /** The station's charging points, without the stationId they are filed under. */
    private static JsonArray points(StubServer server, int stationId) {
        JsonArray points = new JsonArray();
        for (JsonElement element : server.data.getAsJsonArray("chargingPoints")) {
            JsonObject point = element.getAsJsonObject().deepCopy();
            if (point.remove("stationId").getAsInt() == stationId) points.add(point);
        }
        return points;
    }
}
