package lu.zalrilin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * CarPay on the Kirepo API (/kirepo/carpay/): each member's payment cards, card registrations,
 * the pay stations with their pumps, fuel groups and prices (data.json "carpayStations"), and
 * fuelling transactions. The card-payment provider's stand-in leaves a registration unregistered
 * and a payment unauthorised until a test calls {@link #registerCard} / {@link #authorisePayments}.
 * A transaction moves one state (CREATED, READY_TO_TANK, FUELING, SUCCESS) each time it is polled.
 */
final class CarPayRoutes {

    private static final List<String> RUNNING = List.of("CREATED", "READY_TO_TANK", "FUELING");

    private final StubServer server;
    /** registration id -> {id, email, card (once the provider registered it)} */
    private final Map<String, JsonObject> registrations = new HashMap<>();
    /** transaction id -> {id, status, email, cardId, pumpId, totalPrice} */
    private final Map<String, JsonObject> transactions = new HashMap<>();
    private boolean paymentsAuthorised;

    private CarPayRoutes(StubServer server) {
        this.server = server;
    }

    static CarPayRoutes register(StubServer server) {
        CarPayRoutes carPay = new CarPayRoutes(server);
        carPay.routes();
        return carPay;
    }

    /** The provider registers the card entered on the registration's page. */
    void registerCard(String registrationId, String cardType, String cardNumber) {
        JsonObject card = new JsonObject();
        card.addProperty("id", registrationId);
        card.addProperty("alias", "**** " + cardNumber.substring(cardNumber.length() - 4));
        card.addProperty("cardType", cardType);
        registrations.get(registrationId).add("card", card);
    }

    void authorisePayments() {
        paymentsAuthorised = true;
    }

    private JsonArray cards(JsonObject member) {
        JsonObject all = server.data.getAsJsonObject("carpayCards");
        String email = member.get("email").getAsString();
        if (!all.has(email)) all.add(email, new JsonArray());
        return all.getAsJsonArray(email);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    private JsonObject station(String id) {
        return find(server.data.getAsJsonArray("carpayStations"), "id", id);
    }

    /** The station holding the pump, or null. */
    private JsonObject stationOfPump(String pumpId) {
        for (JsonElement station : server.data.getAsJsonArray("carpayStations")) {
            if (find(station.getAsJsonObject().getAsJsonArray("pumps"), "id", pumpId) != null) return station.getAsJsonObject();
        }
        return null;
    }

    private JsonObject transaction(StubServer.Request request) {
        JsonObject tx = transactions.get(request.param(0));
        return tx != null && tx.get("email").getAsString().equals(request.member.get("email").getAsString()) ? tx : null;
    }

    private static JsonObject reply(JsonObject tx) {
        JsonObject reply = new JsonObject();
        reply.add("id", tx.get("id"));
        reply.add("status", tx.get("status"));
        if (tx.has("totalPrice")) reply.add("totalPrice", tx.get("totalPrice"));
        return reply;
    }

    /** Fuelling ends with the pump's litres at its fuel group's price, in whole euros. */
    private static void settle(JsonObject tx, JsonObject station) {
        JsonObject pump = find(station.getAsJsonArray("pumps"), "id", tx.get("pumpId").getAsString());
        JsonObject fuel = find(station.getAsJsonArray("fuelGroups"), "name", pump.get("fuel").getAsString());
        JsonObject total = new JsonObject();
        total.addProperty("code", "EUR");
        total.addProperty("amount", Math.round(pump.get("litres").getAsDouble() * Double.parseDouble(fuel.get("price").getAsString())));
        tx.add("totalPrice", total);
    }

    private static StubServer.Reply refuse(int status, String code) {
        return new StubServer.Reply(status, StubServer.error(code, code));
    }

    private void routes() {
        server.route("GET", "/kirepo/carpay/cards", request -> {
            Object refused = server.requireMember(request);
            return refused != null ? refused : cards(request.member);
        });
        server.route("DELETE", "/kirepo/carpay/cards/([^/]+)", request -> {
            Object refused = server.requireMember(request);
            if (refused != null) return refused;
            JsonArray cards = cards(request.member);
            JsonObject card = find(cards, "id", request.param(0));
            if (card == null) return refuse(404, "InvalidCustomerCardException");
            cards.remove(card);
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "");
            return reply;
        });
        server.route("POST", "/kirepo/carpay/cards/registration", request -> {
            Object refused = server.requireMember(request);
            if (refused != null) return refused;
            JsonObject registration = new JsonObject();
            String id = UUID.randomUUID().toString();
            registration.addProperty("id", id);
            registration.addProperty("email", request.member.get("email").getAsString());
            registrations.put(id, registration);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            reply.addProperty("payoutUrl", server.baseUrl + "kirepo/carpay/registrations/" + id);
            return reply;
        });
        // The provider's page on which the user enters the card.
        server.route("GET", "/kirepo/carpay/registrations/([^/]+)", request -> registrations.containsKey(request.param(0))
                ? "<html><body><form><input name=\"card\" placeholder=\"Card number\"/><button>Register</button></form></body></html>"
                : refuse(404, "NotFound"));
        server.route("POST", "/kirepo/carpay/cards/([^/]+)/validation", request -> {
            Object refused = server.requireMember(request);
            if (refused != null) return refused;
            JsonObject registration = registrations.get(request.param(0));
            if (registration == null || !registration.get("email").getAsString().equals(request.member.get("email").getAsString())
                    || !registration.has("card")) {
                return refuse(402, "InvalidCustomerCardException");
            }
            JsonObject card = registration.getAsJsonObject("card");
            JsonArray cards = cards(request.member);
            if (find(cards, "id", card.get("id").getAsString()) == null) cards.add(card);
            JsonObject reply = new JsonObject();
            reply.add("type", card.get("cardType"));
            return reply;
        });

        server.route("GET", "/kirepo/carpay/stations", request -> {
            JsonArray stations = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("carpayStations")) {
                JsonObject station = element.getAsJsonObject().deepCopy();
                station.remove("pumps");
                station.remove("fuelGroups");
                stations.add(station);
            }
            return stations;
        });
        server.route("GET", "/kirepo/carpay/stations/([^/]+)", request -> {
            JsonObject station = station(request.param(0));
            if (station == null) return refuse(404, "NotFound");
            JsonObject reply = new JsonObject();
            reply.add("name", station.get("name"));
            reply.add("pumps", station.get("pumps"));
            JsonArray fuelGroups = station.getAsJsonArray("fuelGroups").deepCopy();
            // Offer images are kept relative to the server.
            for (JsonElement group : fuelGroups) {
                for (JsonElement offer : group.getAsJsonObject().getAsJsonArray("offers")) {
                    offer.getAsJsonObject().addProperty("name", server.baseUrl + offer.getAsJsonObject().get("name").getAsString());
                }
            }
            reply.add("fuelGroups", fuelGroups);
            return reply;
        });

        server.route("POST", "/kirepo/carpay/transactions", request -> {
            Object refused = server.requireMember(request);
            if (refused != null) return refused;
            String cardId = request.body.get("cardId").getAsString();
            String pumpId = request.body.get("pumpId").getAsString();
            if (find(cards(request.member), "id", cardId) == null) return refuse(404, "InvalidCustomerCardException");
            if (stationOfPump(pumpId) == null) return refuse(404, "NotFound");
            for (JsonObject tx : transactions.values()) {
                if (tx.get("pumpId").getAsString().equals(pumpId) && RUNNING.contains(tx.get("status").getAsString())) {
                    return refuse(409, "StationReservationException");
                }
            }
            if (!paymentsAuthorised) return refuse(402, "PaymentPreAuthException");
            JsonObject tx = new JsonObject();
            tx.addProperty("id", UUID.randomUUID().toString());
            tx.addProperty("status", "CREATED");
            tx.addProperty("email", request.member.get("email").getAsString());
            tx.addProperty("cardId", cardId);
            tx.addProperty("pumpId", pumpId);
            transactions.put(tx.get("id").getAsString(), tx);
            return reply(tx);
        });
        // Answers the current state, then moves a running transaction on to its next state.
        server.route("GET", "/kirepo/carpay/transactions/([^/]+)", request -> {
            Object refused = server.requireMember(request);
            if (refused != null) return refused;
            JsonObject tx = transaction(request);
            if (tx == null) return refuse(404, "InvalidTransactionException");
            JsonObject reply = reply(tx);
            String status = tx.get("status").getAsString();
            if (RUNNING.contains(status)) {
                int next = RUNNING.indexOf(status) + 1;
                tx.addProperty("status", next < RUNNING.size() ? RUNNING.get(next) : "SUCCESS");
                if (next == RUNNING.size()) settle(tx, stationOfPump(tx.get("pumpId").getAsString()));
            }
            return reply;
        });
        server.route("DELETE", "/kirepo/carpay/transactions/([^/]+)", request -> {
            Object refused = server.requireMember(request);
            if (refused != null) return refused;
            JsonObject tx = transaction(request);
            if (tx == null) return refuse(404, "InvalidTransactionException");
            if (RUNNING.contains(tx.get("status").getAsString())) tx.addProperty("status", "TRANSACTION_CANCELED_BY_USER");
            return reply(tx);
        });
    }
}
