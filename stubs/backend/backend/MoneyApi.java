package backend;

/**
 * The stand-in's Money endpoints.
 */
class MoneyApi {
    private final Backend backend;

    MoneyApi(Backend backend) {
        this.backend = backend;
    }
}
