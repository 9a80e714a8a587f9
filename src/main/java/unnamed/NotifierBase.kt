package unnamed

import androidx.lifecycle.LifecycleObserver

/** Observes the app's process lifecycle through its implementation's @OnLifecycleEvent methods. */
interface NotifierBase : LifecycleObserver
