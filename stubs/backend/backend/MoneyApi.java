package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Locale;

/**
 * The stand-in's money-transfer (DMT) endpoints: dmtRegister by mtype (1 and 2: sender
 * registration and its OTP; 4 and 22: add beneficiary and its OTP; 33: transfer; 44: start
 * e-KYC), beneficiarylist and ekycConfirm. Senders and beneficiaries are kept per member in the
 * data file's "money" section (reloaded on reset); the OTPs issued are kept as "otp" (a test reads
 * one as a user reads the SMS), transfers as "transfer" and e-KYC requests as "ekyc".
 * The dmtRegister and ekycConfirm replies use the app's key isErrror; none may contain the word
 * the app takes for a lapsed session.
 */
class MoneyApi {
    private final Backend backend;
    private final SecureRandom random = new SecureRandom();

    MoneyApi(Backend backend) {
        this.backend = backend;
        backend.route("dmtRegister", true, this::dmtRegister);
        backend.route("beneficiarylist", true, this::beneficiaryList);
        backend.route("ekycConfirm", true, this::ekycConfirm);
    }

    private JSONObject money() throws Exception {
        return backend.data.getJSONObject("money");
    }

    /** Every dmtRegister reply is {"results":{"isErrror":..,"status":..,"message":..,...}}. */
    private JSONObject dmtRegister(Backend.Call call) throws Exception {
        JSONObject results;
        switch (call.field("mtype")) {
            case "1": results = registerSender(call); break;
            case "2": results = confirmSender(call); break;
            case "4": results = addBeneficiary(call); break;
            case "22": results = confirmBeneficiary(call); break;
            case "33": results = transfer(call); break;
            case "44": results = startEkyc(call); break;
            default: results = failed("Invalid request type");
        }
        return new JSONObject().put("results", results);
    }

    /** mtype 1: a sender not yet registered gets an OTP on the member's mobile. */
    private JSONObject registerSender(Backend.Call call) throws Exception {
        String id = call.member.getString("id");
        if (money().getJSONObject("senders").optString(id).equals("1")) {
            return failed("WALLET IS ALREADY CREATED BY REQUESTED MOBILE NO. (WLTREQ003)");
        }
        JSONObject otp = issueOtp(call.member, "sender", backend.nextId("DMT"));
        return ok("OTP sent to " + masked(call.member)).put("id", otp.getString("ref"));
    }

    /** mtype 2: the OTP of the registration mVal registers the sender. */
    private JSONObject confirmSender(Backend.Call call) throws Exception {
        JSONObject otp = pendingOtp(call, "sender", call.field("mVal"));
        if (otp == null) {
            return failed("Invalid OTP");
        }
        money().getJSONObject("senders").put(call.member.getString("id"), "1");
        return ok("Sender registered successfully");
    }

    /** mtype 4: checks the beneficiary's details and sends an OTP to confirm them. */
    private JSONObject addBeneficiary(Backend.Call call) throws Exception {
        String name = call.field("benfName"), account = call.field("benfAcc"), ifsc = call.field("benfifsc").toUpperCase();
        if (name.isEmpty()) {
            return failed("Beneficiary name is required");
        }
        if (!account.matches("[0-9]{9,18}")) {
            return failed("Invalid account number");
        }
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") || !money().getJSONObject("banks").has(ifsc.substring(0, 4))) {
            return failed("Invalid IFSC code");
        }
        if (beneficiary(call.member, "AccountNumber", account) != null) {
            return failed("Beneficiary already exists");
        }
        JSONObject otp = issueOtp(call.member, "beneficiary", backend.nextId("BREF"));
        otp.put("beneficiary", new JSONObject().put("BeneficiaryName", name).put("AccountNumber", account).put("IFSC", ifsc));
        return ok("OTP sent to " + masked(call.member)).put("id", otp.getString("ref"));
    }

    /** mtype 22: the OTP of the request mRef adds the beneficiary to the member's list. */
    private JSONObject confirmBeneficiary(Backend.Call call) throws Exception {
        JSONObject otp = pendingOtp(call, "beneficiary", call.field("mRef"));
        if (otp == null) {
            return failed("Invalid OTP");
        }
        JSONObject added = otp.getJSONObject("beneficiary");
        added.put("BeneficiaryCode", backend.nextId("B")).put("BeneficiaryType", "IMPS")
                .put("AccountType", "Savings").put("Active", "Y");
        beneficiaries(call.member).put(added);
        return ok("Beneficiary " + added.getString("BeneficiaryName") + " added successfully");
    }

    /**
     * mtype 33: sends benAmount to one of the member's beneficiaries. The amount must be covered
     * by the balance; a sent amount is taken off the balance with its ledger row. An inactive
     * beneficiary's bank refuses the transfer: it is recorded as FAILED and nothing is taken.
     */
    private JSONObject transfer(Backend.Call call) throws Exception {
        JSONObject to = beneficiary(call.member, "BeneficiaryCode", call.field("BeneficiaryCode"));
        if (to == null) {
            return failed("Beneficiary not found");
        }
        double amount;
        try {
            amount = Double.parseDouble(call.field("benAmount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return failed("Invalid amount");
        }
        if (amount > Backend.balance(call.member)) {
            return failed("Insufficient balance: your wallet has Rs " + call.member.getString("balance"));
        }
        String bank = money().getJSONObject("banks").getString(to.getString("IFSC").substring(0, 4));
        String fundTransNo = backend.nextId("FT"), paymentId = backend.nextId("PAY");
        boolean sent = to.getString("Active").equals("Y");
        String status = sent ? "SUCCESS" : "FAILED";
        String message = sent
                ? "Rs " + Backend.money(amount) + " sent to " + to.getString("BeneficiaryName")
                : "Beneficiary account is inactive, transfer declined by the bank";
        if (sent) {
            backend.post(call.member, "Money Transfer", fundTransNo, -amount, "Success", bank,
                    to.getString("AccountNumber"), "DMT to " + to.getString("BeneficiaryName"));
        }
        backend.keep("transfer", new JSONObject().put("member_id", call.member.getString("id"))
                .put("BeneficiaryCode", to.getString("BeneficiaryCode")).put("AccountNumber", to.getString("AccountNumber"))
                .put("amount", Backend.money(amount)).put("TransferStatus", status)
                .put("FundTransno", fundTransNo).put("PaymentId", paymentId).put("date", LocalDate.now().toString()));
        return ok(message).put("TransferStatus", status).put("FundTransno", fundTransNo).put("PaymentId", paymentId)
                .put("BankDetail", new JSONObject().put("BankName", bank));
    }

    /** mtype 44: the page the app shows, which posts the member to the e-KYC provider. */
    private JSONObject startEkyc(Backend.Call call) throws Exception {
        String ref = backend.nextId("EKYC");
        backend.keep("ekyc", new JSONObject().put("member_id", call.member.getString("id")).put("ref", ref).put("status", "started"));
        String page = "<html><body onload=\"document.forms[0].submit()\"><p>Connecting to the e-KYC service...</p>"
                + "<form method=\"post\" action=\"" + money().getString("ekycProvider") + "\">"
                + "<input type=\"hidden\" name=\"mobile\" value=\"" + call.member.getString("mobile") + "\">"
                + "<input type=\"hidden\" name=\"name\" value=\"" + call.member.getString("name") + "\">"
                + "<input type=\"hidden\" name=\"ref\" value=\"" + ref + "\"></form></body></html>";
        return ok("e-KYC started").put("ekyc", URLEncoder.encode(page, "UTF-8"));
    }

    /** Marks the member's e-KYC done once one was started and the app reports it (statusflag 1). */
    private JSONObject ekycConfirm(Backend.Call call) throws Exception {
        JSONObject started = null;
        for (JSONObject ekyc : backend.posted.getOrDefault("ekyc", Collections.emptyList())) {
            if (ekyc.getString("member_id").equals(call.member.getString("id")) && ekyc.getString("status").equals("started")) {
                started = ekyc;
            }
        }
        if (started == null || !call.field("statusflag").equals("1")
                || !call.field("memberid").equals(call.member.getString("id"))) {
            return new JSONObject().put("isErrror", "1").put("message", "No e-KYC request to confirm")
                    .put("results", new JSONObject().put("isErrror", "1").put("status", "failed"));
        }
        started.put("status", "done");
        call.member.put("ekyc", "1");
        return new JSONObject().put("isErrror", "0").put("status", "success")
                .put("message", "eKYC completed").put("results", new JSONObject());
    }

    /**
     * The member's beneficiaries, as all three readers take them: isError and result_error, the
     * sender's card when registered, and Beneficiary as an object keyed by code.
     */
    private JSONObject beneficiaryList(Backend.Call call) throws Exception {
        JSONObject member = call.member;
        if (!call.field("MemberId").equals(member.getString("id"))) {
            return new JSONObject().put("results", new JSONObject().put("isError", "1").put("result_error", "1")
                    .put("status", "failed").put("message", new JSONObject().put("text", "Sender not found")));
        }
        JSONArray list = beneficiaries(member);
        JSONObject byCode = new JSONObject();
        for (int i = 0; i < list.length(); i++) {
            byCode.put(list.getJSONObject(i).getString("BeneficiaryCode"), list.getJSONObject(i));
        }
        boolean registered = money().getJSONObject("senders").optString(member.getString("id")).equals("1");
        JSONObject details = new JSONObject().put("CardExists", registered ? "Y" : "N").put("Beneficiary", byCode);
        if (registered) {
            details.put("CardDetail", new JSONObject().put("Mobileno", member.getString("mobile"))
                    .put("Balance", member.getString("balance")).put("RemitLimitAvailable", remitLimit(member))
                    .put("Active", "Y"));
        }
        JSONObject results = new JSONObject().put("isError", "0").put("result_error", "0").put("status", "success")
                .put("message", list.length() + " beneficiaries").put("benf_details", details);
        return new JSONObject().put("results", results);
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("isErrror", "0").put("status", "success").put("message", message);
    }

    private static JSONObject failed(String message) throws Exception {
        return new JSONObject().put("isErrror", "1").put("status", "failed").put("message", message);
    }

    private JSONArray beneficiaries(JSONObject member) throws Exception {
        JSONObject all = money().getJSONObject("beneficiaries");
        if (!all.has(member.getString("id"))) {
            all.put(member.getString("id"), new JSONArray());
        }
        return all.getJSONArray(member.getString("id"));
    }

    private JSONObject beneficiary(JSONObject member, String field, String value) throws Exception {
        JSONArray list = beneficiaries(member);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(field).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** What is left of the monthly transfer limit after this month's sent transfers. */
    private String remitLimit(JSONObject member) throws Exception {
        double left = Double.parseDouble(money().getString("monthlyLimit"));
        String month = LocalDate.now().toString().substring(0, 7);
        for (JSONObject sent : backend.posted.getOrDefault("transfer", Collections.emptyList())) {
            if (sent.getString("member_id").equals(member.getString("id")) && sent.getString("TransferStatus").equals("SUCCESS")
                    && sent.getString("date").startsWith(month)) {
                left -= Double.parseDouble(sent.getString("amount"));
            }
        }
        return Backend.money(left);
    }

    /** A new six-digit OTP "sent by SMS" to the member, for the request ref. */
    private JSONObject issueOtp(JSONObject member, String purpose, String ref) throws Exception {
        return backend.keep("otp", new JSONObject().put("member_id", member.getString("id")).put("mobile", member.getString("mobile"))
                .put("purpose", purpose).put("ref", ref).put("otp", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)))
                .put("used", "0"));
    }

    /** The unused OTP record of this member, purpose and ref, if the call gives back its OTP; it is then used. */
    private JSONObject pendingOtp(Backend.Call call, String purpose, String ref) throws Exception {
        for (JSONObject otp : backend.posted.getOrDefault("otp", Collections.emptyList())) {
            if (otp.getString("member_id").equals(call.member.getString("id")) && otp.getString("purpose").equals(purpose)
                    && otp.getString("ref").equals(ref) && otp.getString("used").equals("0")
                    && otp.getString("otp").equals(call.field("otp"))) {
                otp.put("used", "1");
                return otp;
            }
        }
        return null;
    }

    private static String masked(JSONObject member) throws Exception {
        String mobile = member.getString("mobile");
        return "XXXXXX" + mobile.substring(mobile.length() - 4);
    }
}
