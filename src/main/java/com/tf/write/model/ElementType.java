package com.tf.write.model;

/**
 * The type of a model element, which is also a tag of the word processing XML: a namespace and a
 * local name.
 */
public class ElementType {
    private final String namespace;
    private final String name;

    public ElementType(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * Whether a tag is this one. A prefix on the name is dropped; the namespace counts only when
     * both sides give one.
     */
    public boolean matches(String namespace, String name) {
        if (name == null) {
            return false;
        }
        int colon = name.indexOf(':');
        String local = colon >= 0 ? name.substring(colon + 1) : name;
        if (!this.name.equals(local)) {
            return false;
        }
        return namespace == null || namespace.length() == 0 || this.namespace == null || this.namespace.length() == 0
                || this.namespace.equals(namespace);
    }

    /** Obfuscated name of {@link #matches(String, String)}. */
    public boolean a(String namespace, String name) {
        return matches(namespace, name);
    }

    @Override
    public String toString() {
        return name;
    }
}
