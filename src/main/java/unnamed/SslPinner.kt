package unnamed

/**
 * The TLS certificate pinning the app's network clients are built with; the app initializers and
 * the API client receive it as a dependency.
 */
interface SslPinner
