/*
 * Answers the help and information calls from the data file's "info" and "members" sections and
 * from what the app has posted, with no token check on any of its eleven routes. Content pages
 * return their info entry as results, while questions merges the posted questions, newest first,
 * with the stored ones, sorts them by date and time text, latest first, and returns limit rows
 * from offset (0 and 10 when omitted). Retailer lookups and complaints find the member by mobile,
 * certificate requests by id. Questions, complaints and certificate requests are stored through
 * backend.keep, the last two numbered by backend.nextId.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in's help and information endpoints: the content pages of the data file's "info"
 * section (SMS short codes, customer care, terms, proposal, FAQ, about us), the questions with
 * the ones the app posts, the retailer lookup by mobile among the members, and the complaints
 * and certificate requests the app files.
 */
class InfoApi {
    private final Backend backend;

    InfoApi(Backend backend) {
        this.backend = backend;
        backend.route("shortcodes", false, call -> page("shortcodes"));
        backend.route("customercare", false, call -> page("customercare"));
        backend.route("conditions", false, call -> page("conditions"));
        backend.route("proposal", false, call -> page("proposal"));
        backend.route("faq", false, call -> page("faq"));
        backend.route("aboutus", false, call -> page("aboutus"));
        backend.route("questions", false, this::questions);
        backend.route("addquestions", false, this::addQuestion);
        backend.route("retailerinfo", false, this::retailerInfo);
        backend.route("complaint", false, this::complaint);
        backend.route("certificate", false, this::certificate);
    }

    private JSONObject info() throws Exception {
        return backend.data.getJSONObject("info");
    }

    /** A content page: {"isError":"0","status":"Success","results":<the data file's entry>}. */
    private JSONObject page(String name) throws Exception {
        return new JSONObject().put("isError", "0").put("status", "Success").put("results", info().get(name));
    }

    /** One page (offset, limit) of the data file's questions and the posted ones, newest first. */
    private JSONObject questions(Backend.Call call) throws Exception {
        int offset, limit;
        try {
            offset = call.field("offset").isEmpty() ? 0 : Integer.parseInt(call.field("offset"));
            limit = call.field("limit").isEmpty() ? 10 : Integer.parseInt(call.field("limit"));
        } catch (NumberFormatException e) {
            offset = limit = -1;
        }
        if (offset < 0 || limit < 1) {
            return new JSONObject().put("isError", "1").put("status", "Invalid offset or limit");
        }
        List<JSONObject> all = new ArrayList<>();
        List<JSONObject> posted = backend.posted.getOrDefault("question", Collections.emptyList());
        for (int i = posted.size() - 1; i >= 0; i--) {
            all.add(posted.get(i));
        }
        JSONArray stored = info().getJSONArray("questions");
        for (int i = 0; i < stored.length(); i++) {
            all.add(stored.getJSONObject(i));
        }
        all.sort((a, b) -> when(b).compareTo(when(a)));
        JSONArray results = new JSONArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            results.put(all.get(i));
        }
        return new JSONObject().put("isError", "0").put("status", "Success").put("results", results);
    }

    private static String when(JSONObject question) {
        return question.optString("common_date") + " " + question.optString("common_time");
    }

    /** Stores a question; a short name, a mobile not of 10 digits, a bad email or no question is refused. */
    private JSONObject addQuestion(Backend.Call call) throws Exception {
        JSONObject errors = new JSONObject();
        if (call.field("name").length() < 2) {
            errors.put("name", "Please enter your name.");
        }
        if (!call.field("mobile").matches("[0-9]{10}")) {
            errors.put("mobile", "Please enter a 10 digit mobile number.");
        }
        if (!call.field("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put("email", "Please enter a valid email address.");
        }
        if (call.field("question").isEmpty()) {
            errors.put("question", "Please enter your question.");
        }
        if (errors.length() > 0) {
            return new JSONObject().put("isError", "1").put("status", "Failed").put("results", errors);
        }
        LocalDateTime now = LocalDateTime.now();
        JSONObject question = new JSONObject();
        for (String name : new String[]{"name", "mobile", "email", "question"}) {
            question.put(name, call.field(name));
        }
        question.put("common_date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        question.put("common_time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        question.put("answer_time", "");
        question.put("answer", "");
        backend.keep("question", question);
        return new JSONObject().put("isError", "0").put("status", "Success")
                .put("results", "Thank you " + call.field("name") + ", your question has been submitted.");
    }

    /** The member whose mobile this is, or null. */
    private JSONObject memberByMobile(String mobile) throws Exception {
        JSONArray members = backend.data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("mobile").equals(mobile)) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject failed(String message) throws Exception {
        return new JSONObject().put("isError", "1").put("status", "Failed").put("results", message);
    }

    private static JSONObject done(String message) throws Exception {
        return new JSONObject().put("isError", "0").put("status", "Success").put("results", message);
    }

    /**
     * The retailer registered with this mobile; an unknown one answers isError 1 with a message, a
     * member with no retailer id an empty list.
     */
    private JSONObject retailerInfo(Backend.Call call) throws Exception {
        JSONObject member = memberByMobile(call.field("mobile"));
        if (member == null) {
            return failed("No retailer is registered with mobile " + call.field("mobile") + ".");
        }
        JSONObject retailer = new JSONObject()
                .put("id", member.getString("id"))
                .put("agent_name", member.getString("name"))
                .put("email", member.getString("email"))
                .put("retailer_id", member.getString("retailer_id"))
                .put("address", member.getString("address"))
                .put("state", member.getString("state"))
                .put("city", member.getString("city"))
                .put("pincode", member.getString("pincode"))
                .put("mobile_phone", member.getString("mobile"));
        JSONArray results = member.getString("retailer_id").isEmpty() ? new JSONArray() : new JSONArray().put(retailer);
        return new JSONObject().put("isError", "0").put("status", "Success").put("results", results);
    }

    /** Records a complaint for the retailer with this mobile. */
    private JSONObject complaint(Backend.Call call) throws Exception {
        JSONObject member = memberByMobile(call.field("mobile"));
        if (member == null) {
            return failed("No retailer is registered with mobile " + call.field("mobile") + ".");
        }
        if (call.field("subject").isEmpty() || call.field("complaint_text").isEmpty()) {
            return failed("Please give a subject and your complaint.");
        }
        String number = backend.nextId("CMP");
        backend.keep("complaint", new JSONObject()
                .put("complaint_id", number)
                .put("member_id", member.getString("id"))
                .put("mobile", call.field("mobile"))
                .put("subject", call.field("subject"))
                .put("complaint_text", call.field("complaint_text")));
        return done("Your complaint is registered as " + number + ". We will contact you shortly.");
    }

    /** Records a certificate request for the retailer with this id, under the print name. */
    private JSONObject certificate(Backend.Call call) throws Exception {
        JSONObject member = backend.member(call.field("id"));
        if (member == null) {
            return failed("Unknown retailer.");
        }
        if (call.field("name").isEmpty()) {
            return failed("Please give the name to print on the certificate.");
        }
        String number = backend.nextId("CRT");
        JSONObject request = new JSONObject().put("request_id", number).put("member_id", member.getString("id"));
        for (String name : new String[]{"name", "city", "state", "address", "pincode"}) {
            request.put(name, call.field(name));
        }
        backend.keep("certificate", request);
        return done("Your certificate request " + number + " for " + call.field("name")
                + " is received. It may take up to 72 hours for approval.");
    }
}
