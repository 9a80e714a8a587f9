package unnamed;

import android.content.Intent;

/**
 * Reads an enum value from an intent extra keyed by the enum class's name and holding the
 * constant's name (as DefaultLocationTracker puts its EventType).
 */
public final class IntentEnumHelper<E extends Enum<E>> {
    private final Class<E> type;

    private IntentEnumHelper(Class<E> type) {
        this.type = type;
    }

    public static <E extends Enum<E>> IntentEnumHelper<E> forType(Class<E> type) {
        return new IntentEnumHelper<>(type);
    }

    /** The constant the intent names; null when it names none. */
    public E fromIntent(Intent intent) {
        String name = intent == null ? null : intent.getStringExtra(type.getName());
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
