/*
 * Wraps a reflected Field, rejecting null at construction, and delegates annotation lookup and
 * toString to that field.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Objects;

public final class AnnotatedField {
    public final Field field;

    public AnnotatedField(final Field field) {
        this.field = Objects.requireNonNull(field);
    }

    public <T extends Annotation> T getAnnotation(final Class<T> clazz) {
        // Returns null when the field carries no annotation of the given type.
        return this.field.getAnnotation(clazz);
    }

    @Override
    public String toString() {
        return this.field.toString();
    }
}
