package backend;

/**
 * The stand-in's Recharge endpoints.
 */
class RechargeApi {
    private final Backend backend;

    RechargeApi(Backend backend) {
        this.backend = backend;
    }
}
