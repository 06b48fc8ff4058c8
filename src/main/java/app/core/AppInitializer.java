/*
 * A single shared instance that runs the given initializer once per init call, at once, on the
 * caller's thread.
 */
package app.core;

/**
 * Runs the app-wide set-up that EmailBoxApplication.initDependencies hands it.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(ContextInitializer initializer) {
        initializer.initialize();
    }
}
