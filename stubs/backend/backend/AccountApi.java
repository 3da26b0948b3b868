/*
 * Registers the login, logout, signup, state-list and city-list handlers on the Backend when
 * constructed, and answers each from backend.data. Login matches the username, ignoring case,
 * against a member's mobile, email or id, checks the password exactly, and returns a new token.
 * Logout drops the Authorization token and reports success either way. Signup refuses a mobile
 * found among members or earlier signups, otherwise keeps the registration. The city list is
 * looked up by stateId.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's login, session and sign-up endpoints: login, logout, the state and city lists
 * and signup.
 */
class AccountApi {
    private final Backend backend;

    AccountApi(Backend backend) {
        this.backend = backend;
        backend.route("login", false, this::login);
        backend.route("logout", false, this::logout);
        backend.route("signup", false, this::signup);
        backend.route("/android_services/stateData", false, this::states);
        backend.route("/android_services/cityData", false, this::cities);
    }

    /** Checks username (mobile, email or user id) and password; a match gets a new token. */
    private JSONObject login(Backend.Call call) throws Exception {
        String username = call.field("username");
        JSONArray members = backend.data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            boolean named = username.equalsIgnoreCase(member.getString("mobile"))
                    || username.equalsIgnoreCase(member.getString("email"))
                    || username.equalsIgnoreCase(member.getString("id"));
            if (named && call.field("password").equals(member.getString("password"))) {
                JSONObject reply = Backend.reply("0", "Success", "Welcome " + member.getString("firstname"));
                reply.put("id", member.getString("id"));
                reply.put("firstname", member.getString("firstname"));
                reply.put("email", member.getString("email"));
                reply.put("ekyc", member.getString("ekyc"));
                reply.put("token", backend.newToken(member));
                return reply;
            }
        }
        return Backend.reply("1", "Failed", "Invalid Login Details");
    }

    /** Ends the session; a token the server no longer knows is logged out all the same. */
    private JSONObject logout(Backend.Call call) throws Exception {
        String token = call.header("Authorization");
        if (token != null) {
            backend.tokens.remove(token);
        }
        return Backend.reply("0", "Success", "Logged out successfully");
    }

    /** Records a retailer registration; a mobile that is a member or already registered is refused. */
    private JSONObject signup(Backend.Call call) throws Exception {
        String mobile = call.field("mobile");
        JSONArray members = backend.data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("mobile").equals(mobile)) {
                return Backend.reply("1", "Failed", "Mobile number already registered");
            }
        }
        if (backend.posted.containsKey("signup")) {
            for (JSONObject earlier : backend.posted.get("signup")) {
                if (earlier.getString("mobile").equals(mobile)) {
                    return Backend.reply("1", "Failed", "Mobile number already registered");
                }
            }
        }
        JSONObject registration = new JSONObject();
        for (String name : new String[]{"name", "mobile", "email", "country", "state", "city"}) {
            registration.put(name, call.field(name));
        }
        backend.keep("signup", registration);
        return Backend.reply("0", "Success", "Thank you " + call.field("name") + ", your registration is received. We will contact you shortly.");
    }

    private JSONObject states(Backend.Call call) throws Exception {
        JSONArray stateInfo = new JSONArray();
        JSONArray states = backend.data.getJSONArray("states");
        for (int i = 0; i < states.length(); i++) {
            JSONObject state = states.getJSONObject(i);
            stateInfo.put(new JSONObject().put("state_id", state.getString("state_id")).put("state_name", state.getString("state_name")));
        }
        JSONObject results = new JSONObject().put("isError", "0").put("stateInfo", stateInfo);
        return new JSONObject().put("results", results);
    }

    private JSONObject cities(Backend.Call call) throws Exception {
        JSONArray states = backend.data.getJSONArray("states");
        for (int i = 0; i < states.length(); i++) {
            JSONObject state = states.getJSONObject(i);
            if (state.getString("state_id").equals(call.field("stateId"))) {
                JSONArray cityInfo = new JSONArray();
                JSONArray cities = state.getJSONArray("cities");
                for (int c = 0; c < cities.length(); c++) {
                    cityInfo.put(new JSONObject().put("city_name", cities.getString(c)));
                }
                return new JSONObject().put("results", new JSONObject().put("isError", "0").put("cityInfo", cityInfo));
            }
        }
        return new JSONObject().put("results", new JSONObject().put("isError", "1").put("msg", "No cities found for this state"));
    }
}
