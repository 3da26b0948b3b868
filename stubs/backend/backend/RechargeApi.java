package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's recharge and bill endpoints: the operator lists (rechargecodes, postpaidcodes),
 * each operator's bill parameters (fetchBillParams), a consumer's bill (preBill) and the recharge
 * or bill payment itself (recharge). Operators, parameters and bills come from the "recharge"
 * section of the data file; a bill's amount due falls by what has been paid on it. A bill or
 * recharge the server takes is answered with status "Success", or the section's "replyStatus".
 */
class RechargeApi {
    private final Backend backend;

    RechargeApi(Backend backend) {
        this.backend = backend;
        backend.route("rechargecodes", false, this::rechargeCodes);
        backend.route("postpaidcodes", false, this::postpaidCodes);
        backend.route("fetchBillParams", false, this::billParams);
        backend.route("preBill", true, this::preBill);
        backend.route("recharge", true, this::recharge);
    }

    private JSONObject section() throws Exception {
        return backend.data.getJSONObject("recharge");
    }

    /** One operator list as the app reads it: an object keyed by operator code, logos as URLs. */
    private JSONObject operators(String list) throws Exception {
        JSONArray entries = section().getJSONObject("lists").getJSONArray(list);
        JSONObject keyed = new JSONObject();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject operator = new JSONObject(entries.getJSONObject(i).toString());
            operator.put("logo", backend.logo(operator.getString("logo")));
            keyed.put(operator.getString("operator_code"), operator);
        }
        return keyed;
    }

    /** The operator with this code in the named list (null for an unknown list or code). */
    private JSONObject operator(String list, String code) throws Exception {
        JSONArray entries = list == null ? null : section().getJSONObject("lists").optJSONArray(list);
        for (int i = 0; entries != null && i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString("operator_code").equals(code)) {
                return entries.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject rechargeCodes(Backend.Call call) throws Exception {
        JSONObject results = new JSONObject();
        for (String list : new String[]{"Prepaid", "DTH", "DataCard"}) {
            results.put(list, operators(list));
        }
        return Backend.reply("0", "Success", "Operators found").put("results", results);
    }

    /** type 4..8: Postpaid, EBILL, Landline, GAS, Insurance. The app shows an error's status. */
    private JSONObject postpaidCodes(Backend.Call call) throws Exception {
        String list = section().getJSONObject("postpaidTypes").optString(String.valueOf(call.query.get("type")), null);
        if (list == null) {
            return Backend.reply("1", "Invalid service type", "Invalid service type");
        }
        return Backend.reply("0", "Success", "Operators found").put("results", new JSONObject().put(list, operators(list)));
    }

    /** The labels and formats of the operator's bill fields; fields it does not have are null. */
    private JSONObject billParams(Backend.Call call) throws Exception {
        JSONObject params = section().getJSONObject("billParams").optJSONObject(call.field("id"));
        if (params == null) {
            return Backend.reply("1", "Failed", "No bill parameters for operator " + call.field("id"));
        }
        JSONObject results = new JSONObject(params.toString());
        for (String key : new String[]{"number", "length_Format_of_number", "isdueDate", "length_format_of_account", "account"}) {
            if (!results.has(key)) {
                results.put(key, JSONObject.NULL);
            }
        }
        return Backend.reply("0", "Success", "Bill parameters found").put("results", results);
    }

    /**
     * The amount due on a consumer's bill. Postpaid and electricity send the number as accno;
     * landline (landlineno) and gas (number) send it apart, with accno as the account number,
     * which must match where the bill has one. Each request is kept under "preBill".
     */
    private JSONObject preBill(Backend.Call call) throws Exception {
        backend.keep("preBill", new JSONObject(call.form));
        JSONObject operator = operator(section().getJSONObject("billTypes").optString(call.field("type"), null), call.field("operator"));
        if (operator == null) {
            return Backend.reply("1", "Failed", "Invalid operator");
        }
        boolean apart = call.form.containsKey("landlineno") || call.form.containsKey("number");
        String number = apart ? call.field("landlineno") + call.field("number") : call.field("accno");
        JSONObject bills = section().getJSONObject("bills").optJSONObject(call.field("operator"));
        JSONObject bill = bills == null ? null : bills.optJSONObject(number);
        if (bill == null) {
            return Backend.reply("1", "Failed", "No bill found for " + number + " with " + operator.getString("operator_name"));
        }
        if (bill.has("account") && !bill.getString("account").equals(call.field("accno"))) {
            return Backend.reply("1", "Failed", "Account number does not match " + number);
        }
        double due = Double.parseDouble(bill.getString("amount")) - paid(operator.getString("operator_name"), number);
        JSONObject details = new JSONObject().put("amount", Backend.money(Math.max(0, due))).put("number", number);
        return Backend.reply("0", section().optString("replyStatus", "Success"), "Bill fetched").put("result", new JSONObject().put("bill_details", details));
    }

    private double paid(String operatorName, String number) throws Exception {
        double paid = 0;
        for (JSONObject row : backend.recharges) {
            if (row.getString("status").equals("Success") && row.getString("operator_name").equals(operatorName)
                    && row.getString("mobile_number").equals(number)) {
                paid += Double.parseDouble(row.getString("amount"));
            }
        }
        return paid;
    }

    /**
     * A recharge or bill payment. A request the server cannot take (other member, unknown
     * operator for the type, no number, no valid amount) is refused with isError 1; one above the
     * clear balance (balance less fundlock) is recorded as Failed and answered as a processed
     * request whose recharge_status is Failed, which the app shows on its red status screen.
     */
    private JSONObject recharge(Backend.Call call) throws Exception {
        JSONObject member = call.member;
        String type = call.field("type");
        JSONObject operator = operator(section().getJSONObject("rechargeTypes").optString(type, null), call.field("operator_id"));
        double amount;
        try {
            amount = Double.parseDouble(call.field("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!call.field("member_id").equals(member.getString("id"))) {
            return Backend.reply("1", "Failed", "Member id does not match the session");
        } else if (operator == null) {
            return Backend.reply("1", "Failed", "Invalid operator for " + type);
        } else if (call.field("mobile").isEmpty()) {
            return Backend.reply("1", "Failed", "Number is required");
        } else if (!(amount > 0)) {
            return Backend.reply("1", "Failed", "Invalid amount");
        }
        String name = operator.getString("operator_name");
        String product = type.matches("PREPAID|DTH|DATACARD") ? "Recharge" : "Bill Payment";
        double clear = Backend.balance(member) - Double.parseDouble(member.optString("fundlock", "0"));
        boolean success = amount <= clear;
        String result = success
                ? product + " of Rs " + Backend.money(amount) + " for " + call.field("mobile") + " (" + name + ") successful"
                : "Insufficient balance: Rs " + Backend.money(clear) + " available, Rs " + Backend.money(amount) + " needed";
        JSONObject row = backend.recharge(member, type, product, name, call.field("mobile"), amount, success, result);
        JSONObject reply = Backend.reply("0", section().optString("replyStatus", "Success"), result);
        reply.put("recharge_status", row.getString("status"));
        reply.put("Transaction_id", row.getString("recharge_id"));
        reply.put("result", result);
        return reply;
    }
}
