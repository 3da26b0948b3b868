/*
 * Mutable holder for the profile reply: it is created empty with the default constructor and then
 * filled one field at a time through setters, so any field never set stays null. Every value is a
 * String, including balance, limits and dates. No setter parses, trims or checks what it is given,
 * and each getter returns exactly the reference last set.
 */
package com.lorsaza.sionlinewallet.Modal;

/**
 * The retailer's profile as read from the profile reply: contact and login details, linked
 * services, charges, capping limits and activation history, each kept as text.
 */
public class BeanProfileItem {
    /**
     * Fields follow the groups of the profile reply: identity and address first, then wallet
     * amounts, login and password history, linked services, schedule charges, capping details,
     * activation history and the channel distributor.
     */
    private String member_id;
    private String name;
    private String agency;
    private String address;
    private String city;
    private String state;
    private String pincode;
    /**
     * Balance and fund lock are text, so a caller doing arithmetic must parse them and handle a
     * null or non-numeric value itself.
     */
    private String balance;
    private String fundlock;
    /**
     * Current and last login history are each kept as a single string, not as parsed dates.
     */
    private String current_login_history;
    private String last_login_history;
    private String activation_date;
    private String mobile;
    private String email;
    /**
     * The password is held as whatever string was set; the bean neither masks nor encodes it.
     */
    private String password;
    /**
     * The password's update and expiry times are text, so comparing them or checking expiry needs
     * parsing by the caller.
     */
    private String password_updatedon;
    private String password_expire;
    /**
     * Each linked-service field holds the reply's value for that service as text; nothing here
     * turns it into a boolean or checks its form.
     */
    private String linkedAirService;
    private String linkedBusservices;
    private String linkedMobileService;
    private String linkedDthService;
    private String linkedDataCardService;
    private String linkedDmtservices;
    /**
     * SMS charges, MMC charges and renewal from the schedule are stored unformatted, one string
     * each.
     */
    private String schedule_SMSCharges;
    private String schedule_MMCCharges;
    private String schedule_renewal;
    /**
     * Capping details: the daily limit and payment gateway limit, then the GST status and GST
     * number, all as text.
     */
    private String cappingDetailsDailyLimit;
    private String cappingDetailsPaymentGatewayLimit;
    private String cappingDetailsGst_status;
    private String cappingDetailsGst_number;
    /**
     * Activation history fields carry the activationHis_ prefix and are set separately from
     * activation_date above, so the two dates can differ.
     */
    private String activationHis_Source;
    private String activationHis_Type;
    private String activationHis_ExpireDate;
    private String activationHis_activationDate;
    /**
     * Name of the channel distributor's agent, as given.
     */
    private String channelDistributor_agent_name;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Stores the given reference unchanged, so null and an empty string stay distinct for the
     * caller to tell apart.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFundlock() {
        return fundlock;
    }

    public void setFundlock(String fundlock) {
        this.fundlock = fundlock;
    }

    public String getCurrent_login_history() {
        return current_login_history;
    }

    public void setCurrent_login_history(String current_login_history) {
        this.current_login_history = current_login_history;
    }

    public String getLast_login_history() {
        return last_login_history;
    }

    public void setLast_login_history(String last_login_history) {
        this.last_login_history = last_login_history;
    }

    public String getActivation_date() {
        return activation_date;
    }

    public void setActivation_date(String activation_date) {
        this.activation_date = activation_date;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Like every setter here, keeps the value as given, with no check or transformation.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword_updatedon() {
        return password_updatedon;
    }

    public void setPassword_updatedon(String password_updatedon) {
        this.password_updatedon = password_updatedon;
    }

    public String getPassword_expire() {
        return password_expire;
    }

    public void setPassword_expire(String password_expire) {
        this.password_expire = password_expire;
    }

    public String getLinkedAirService() {
        return linkedAirService;
    }

    public void setLinkedAirService(String linkedAirService) {
        this.linkedAirService = linkedAirService;
    }

    public String getLinkedBusservices() {
        return linkedBusservices;
    }

    public void setLinkedBusservices(String linkedBusservices) {
        this.linkedBusservices = linkedBusservices;
    }

    public String getLinkedMobileService() {
        return linkedMobileService;
    }

    public void setLinkedMobileService(String linkedMobileService) {
        this.linkedMobileService = linkedMobileService;
    }

    public String getLinkedDthService() {
        return linkedDthService;
    }

    public void setLinkedDthService(String linkedDthService) {
        this.linkedDthService = linkedDthService;
    }

    public String getLinkedDataCardService() {
        return linkedDataCardService;
    }

    public void setLinkedDataCardService(String linkedDataCardService) {
        this.linkedDataCardService = linkedDataCardService;
    }

    public String getLinkedDmtservices() {
        return linkedDmtservices;
    }

    public void setLinkedDmtservices(String linkedDmtservices) {
        this.linkedDmtservices = linkedDmtservices;
    }

    public String getSchedule_SMSCharges() {
        return schedule_SMSCharges;
    }

    public void setSchedule_SMSCharges(String schedule_SMSCharges) {
        this.schedule_SMSCharges = schedule_SMSCharges;
    }

    public String getSchedule_MMCCharges() {
        return schedule_MMCCharges;
    }

    public void setSchedule_MMCCharges(String schedule_MMCCharges) {
        this.schedule_MMCCharges = schedule_MMCCharges;
    }

    public String getSchedule_renewal() {
        return schedule_renewal;
    }

    public void setSchedule_renewal(String schedule_renewal) {
        this.schedule_renewal = schedule_renewal;
    }

    public String getCappingDetailsDailyLimit() {
        return cappingDetailsDailyLimit;
    }

    public void setCappingDetailsDailyLimit(String cappingDetailsDailyLimit) {
        this.cappingDetailsDailyLimit = cappingDetailsDailyLimit;
    }

    public String getCappingDetailsPaymentGatewayLimit() {
        return cappingDetailsPaymentGatewayLimit;
    }

    public void setCappingDetailsPaymentGatewayLimit(String cappingDetailsPaymentGatewayLimit) {
        this.cappingDetailsPaymentGatewayLimit = cappingDetailsPaymentGatewayLimit;
    }

    public String getCappingDetailsGst_status() {
        return cappingDetailsGst_status;
    }

    public void setCappingDetailsGst_status(String cappingDetailsGst_status) {
        this.cappingDetailsGst_status = cappingDetailsGst_status;
    }

    public String getCappingDetailsGst_number() {
        return cappingDetailsGst_number;
    }

    public void setCappingDetailsGst_number(String cappingDetailsGst_number) {
        this.cappingDetailsGst_number = cappingDetailsGst_number;
    }

    public String getActivationHis_Source() {
        return activationHis_Source;
    }

    public void setActivationHis_Source(String activationHis_Source) {
        this.activationHis_Source = activationHis_Source;
    }

    public String getActivationHis_Type() {
        return activationHis_Type;
    }

    public void setActivationHis_Type(String activationHis_Type) {
        this.activationHis_Type = activationHis_Type;
    }

    public String getActivationHis_ExpireDate() {
        return activationHis_ExpireDate;
    }

    public void setActivationHis_ExpireDate(String activationHis_ExpireDate) {
        this.activationHis_ExpireDate = activationHis_ExpireDate;
    }

    public void setActivationHis_activationDate(String activationHis_activationDate) {
        this.activationHis_activationDate = activationHis_activationDate;
    }

    public String getChannelDistributor_agent_name() {
        return channelDistributor_agent_name;
    }

    public void setChannelDistributor_agent_name(String channelDistributor_agent_name) {
        this.channelDistributor_agent_name = channelDistributor_agent_name;
    }
}
