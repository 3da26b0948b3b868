package backend;

/**
 * The stand-in's wallet and account endpoints.
 */
class WalletApi {
    private final Backend backend;

    WalletApi(Backend backend) {
        this.backend = backend;
    }
}
