package unnamed

/** The data an OverlayController presents (written from OverlayController; no member is read). */
interface VegaSnackbarData
