package backend;

/**
 * The stand-in's Info endpoints.
 */
class InfoApi {
    private final Backend backend;

    InfoApi(Backend backend) {
        this.backend = backend;
    }
}
