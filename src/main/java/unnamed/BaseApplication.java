package unnamed;

import android.app.Application;

/**
 * Base of the Application. The app calls startServices() from onCreate once its DI scope is up;
 * that resolves the services through injectDependencies(), which the app extends.
 */
public abstract class BaseApplication extends Application {

    public void injectDependencies() {
    }

    public void startServices() {
        injectDependencies();
    }
}
