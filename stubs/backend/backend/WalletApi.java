package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The stand-in's wallet and account endpoints: the member's profile, the payment gateway's keys,
 * least amount and outcome (a paid top-up is credited to the wallet), the company's bank accounts
 * and deposit modes, bank deposits, the account statement and recharge history over a date range,
 * and the margin table. Their data is the "account" section of data.json.
 */
class WalletApi {
    private final Backend backend;

    WalletApi(Backend backend) {
        this.backend = backend;
        backend.route("profile", true, this::profile);
        backend.route("walletkeys", true, this::walletkeys);
        backend.route("minimumWallet", true, this::minimumWallet);
        backend.route("paymentSuccess", true, this::paymentSuccess);
        backend.route("paymentFailure", true, this::paymentFailure);
        backend.route("bankinfo", false, this::bankinfo);
        backend.route("depositeModes", true, this::depositeModes);
        backend.route("bankDeposite", true, this::bankDeposite);
        backend.route("transactions", true, this::transactions);
        backend.route("rechargehistory", true, this::rechargehistory);
        backend.route("plans.php", false, this::plans);
    }

    private JSONObject account() throws Exception {
        return backend.data.getJSONObject("account");
    }

    /** The member's record, with the services, charges, limits and activation kept for its id. */
    private JSONObject profile(Backend.Call call) throws Exception {
        JSONObject member = call.member;
        JSONObject own = account().getJSONObject("profiles").optJSONObject(member.getString("id"));
        if (own == null) {
            return Backend.reply("0", "Success", "No Records Found");
        }
        JSONObject contact = new JSONObject();
        contact.put("member_id", member.getString("id"));
        for (String name : new String[]{"name", "agency", "address", "city", "state", "pincode", "balance",
                "fundlock", "current_login_history", "last_login_history", "activation_date"}) {
            contact.put(name, member.getString(name));
        }
        JSONObject login = new JSONObject();
        login.put("mobile", member.getString("mobile"));
        login.put("email", member.getString("email"));
        login.put("Member Id", member.getString("id"));
        login.put("Password", member.getString("password").replaceAll(".", "*"));
        login.put("password_updatedon", member.getString("password_updatedon"));
        login.put("password_expire", member.getString("password_expire"));
        JSONObject activation = new JSONObject(own.getJSONObject("activationHistory").toString());
        activation.put("activationDate", member.getString("activation_date"));

        JSONObject results = new JSONObject();
        results.put("contact_details", contact);
        results.put("login_details", login);
        results.put("linked_services", own.getJSONObject("linked_services"));
        results.put("schedule_charges", own.getJSONObject("schedule_charges"));
        results.put("cappingDetails", own.getJSONObject("cappingDetails"));
        results.put("activationHistory", activation);
        results.put("channelDistributor", new JSONObject().put("agent_name", member.getString("agent_name")));
        return Backend.reply("0", "Success", "Records Found").put("results", results);
    }

    private JSONObject walletkeys(Backend.Call call) throws Exception {
        JSONObject keys = account().getJSONObject("walletkeys");
        return Backend.reply("0", "Success", "Wallet keys")
                .put("result", new JSONObject().put("key", keys.getString("key")).put("salt", keys.getString("salt")));
    }

    private JSONObject minimumWallet(Backend.Call call) throws Exception {
        return Backend.reply("0", "Success", "Minimum wallet amount")
                .put("results", new JSONObject().put("amount", account().getString("minimumWallet")));
    }

    /**
     * Credits a paid top-up: the gateway's response (data) must say success for a request signed
     * with the merchant key and salt, at or above the least amount, and not credited before.
     */
    private JSONObject paymentSuccess(Backend.Call call) throws Exception {
        JSONObject data = new JSONObject(call.field("data"));
        JSONObject request = new JSONObject(call.field("request"));
        String txnid = data.getString("txnid");
        double amount = Double.parseDouble(data.getString("amount"));
        if (!data.getString("status").equals("success") || !signed(request) || !txnid.equals(request.getString("txnid"))) {
            return Backend.reply("1", "Failed", "Payment could not be verified");
        }
        if (amount < Double.parseDouble(account().getString("minimumWallet"))) {
            return Backend.reply("1", "Failed", "Amount is below the minimum wallet amount");
        }
        for (JSONObject row : backend.ledger) {
            if (row.getString("refnumber").equals(txnid)) {
                return Backend.reply("1", "Failed", "Payment " + txnid + " is already credited");
            }
        }
        backend.keep("payment", new JSONObject().put("member_id", call.member.getString("id"))
                .put("data", data).put("request", request));
        JSONObject row = backend.post(call.member, "Payment Gateway", txnid, amount, "Success", "Payment Gateway",
                call.member.getString("mobile"), "Wallet load through payment gateway");
        return Backend.reply("0", "Success", "Rs. " + Backend.money(amount) + " added to your wallet. Balance Rs. "
                + row.getString("close_bal"));
    }

    /** Records an unpaid top-up and answers with the gateway's own message. */
    private JSONObject paymentFailure(Backend.Call call) throws Exception {
        JSONObject data = new JSONObject(call.field("data"));
        backend.keep("paymentFailure", new JSONObject().put("member_id", call.member.getString("id"))
                .put("data", data).put("request", new JSONObject(call.field("request"))));
        return Backend.reply("1", "Failed", data.getString("error_Message"));
    }

    /** Whether the request's hash is the SHA-512 of its fields and the merchant salt. */
    private boolean signed(JSONObject request) throws Exception {
        JSONObject keys = account().getJSONObject("walletkeys");
        String text = request.getString("key") + "|" + request.getString("txnid") + "|" + request.getString("amount")
                + "|" + request.getString("productinfo") + "|" + request.getString("firstname") + "|"
                + request.getString("email") + "|||||||||||" + keys.getString("salt");
        byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return request.getString("key").equals(keys.getString("key")) && hex.toString().equals(request.getString("hash"));
    }

    /** The company's bank accounts, for both the bank details cards and the deposit form. */
    private JSONObject bankinfo(Backend.Call call) throws Exception {
        JSONArray results = new JSONArray();
        JSONArray banks = account().getJSONArray("banks");
        for (int i = 0; i < banks.length(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            JSONObject entry = new JSONObject();
            for (String name : new String[]{"company_name", "bank_name", "branch", "account_number", "ifsc_code", "alias"}) {
                entry.put(name, bank.getString(name));
            }
            entry.put("image", backend.logo(bank.getString("logo")));
            results.put(entry);
        }
        return Backend.reply("0", "Success", "Records Found").put("results", results);
    }

    private JSONObject depositeModes(Backend.Call call) throws Exception {
        return Backend.reply("0", "Success", "Records Found").put("results", account().getJSONArray("depositModes"));
    }

    /** Records a deposit request with its fields and slip image. */
    private JSONObject bankDeposite(Backend.Call call) throws Exception {
        byte[] slip = call.files.get("userfile");
        if (slip == null || slip.length == 0) {
            return Backend.reply("1", "Failed", "Please attach the deposit slip");
        }
        JSONObject deposit = new JSONObject();
        deposit.put("member_id", call.member.getString("id"));
        for (String name : new String[]{"benf_bank", "benf_date", "benf_mode", "benf_transid", "benf_amount",
                "sender_name", "sender_accno", "sender_bank"}) {
            deposit.put(name, call.field(name));
        }
        deposit.put("file_name", call.fileNames.get("userfile"));
        deposit.put("file", slip);
        String id = backend.nextId("DEP");
        deposit.put("request_id", id);
        backend.keep("deposit", deposit);
        return Backend.reply("0", "Success", "Deposit request " + id + " of Rs. " + call.field("benf_amount")
                + " submitted. It will be credited after verification.");
    }

    private JSONObject transactions(Backend.Call call) throws Exception {
        return found(Backend.inRange(backend.ledger, call.member, call.field("startDate"), call.field("endDate")));
    }

    private JSONObject rechargehistory(Backend.Call call) throws Exception {
        return found(Backend.inRange(backend.recharges, call.member, call.field("startDate"), call.field("endDate")));
    }

    private static JSONObject found(JSONObject rows) throws Exception {
        if (rows.length() == 0) {
            return Backend.reply("0", "Success", "No Records Found");
        }
        return Backend.reply("0", "Success", "Records Found").put("results", rows);
    }

    /** The margin table by service. */
    private JSONObject plans(Backend.Call call) throws Exception {
        return new JSONObject().put("data", new JSONArray().put(account().getJSONObject("margins")));
    }
}
