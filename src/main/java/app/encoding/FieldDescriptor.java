/*
 * Describes one named field for an encoder, along with the annotations attached to it, keyed by
 * annotation type. A descriptor is made either with of, which carries no annotations, or with the
 * nested builder, which collects annotations and freezes a copy of them on build. Equality and
 * hashing cover both the name and the annotation map.
 */
package app.encoding;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {
    private final String name;
    private final Map<Class<?>, Object> properties;

    public static FieldDescriptorBuilder builder(String name) {
        return new FieldDescriptorBuilder(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public String getName() {
        return this.name;
    }

    /**
     * Looks up by exact annotation type and returns null when no annotation of that type was
     * added. The unchecked cast holds because the builder stores each annotation under its own
     * annotationType.
     */
    public <T extends Annotation> T getAnnotation(Class<T> cls) {
        return (T) this.properties.get(cls);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldDescriptor)) {
            return false;
        }
        FieldDescriptor other = (FieldDescriptor) obj;
        if (!this.name.equals(other.name) || !this.properties.equals(other.properties)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines name and map hashes the same way equals compares them, so equal descriptors
        // hash alike.
        return (this.name.hashCode() * 31) + this.properties.hashCode();
    }

    public String toString() {
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static final class FieldDescriptorBuilder {
        private Map<Class<?>, Object> annotations = null;
        private final String name;

        FieldDescriptorBuilder(String name) {
            this.name = name;
        }

        public FieldDescriptor build() {
            // Copies the map so that later addAnnotation calls on the same builder cannot change
            // descriptors already built. A builder that never got an annotation yields the shared
            // empty map.
            return new FieldDescriptor(this.name, this.annotations == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap(this.annotations)));
        }

        public FieldDescriptorBuilder addAnnotation(Annotation annotation) {
            if (this.annotations == null) {
                this.annotations = new HashMap();
            }
            // A second annotation of the same type replaces the first, because the map key is the
            // annotation type.
            this.annotations.put(annotation.annotationType(), annotation);
            return this;
        }
    }
}
