package stubs;

/**
 * Starts and stops the stand-in servers of stubs/ (on 127.0.0.1 only) that the start command
 * and the tests use. Each server adds itself here.
 */
public final class StubServers {
    private StubServers() {
    }

    public static void startAll() throws Exception {
    }

    public static void stopAll() {
    }
}
