package unnamed

/**
 * The action a courier confirmation dialog carries (call, deliver now, remove, restore …).
 */
abstract class DialogAction : android.os.Parcelable
