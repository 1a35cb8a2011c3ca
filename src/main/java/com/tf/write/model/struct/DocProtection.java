package com.tf.write.model.struct;

/**
 * How a document is protected. The obfuscated setters: a(boolean) enforcement, a(short) the
 * protection type, b(short) the hash kind, a(long) the password hash.
 */
public class DocProtection {
    private boolean enforced;
    private int type;
    private int hashKind;
    private long hash;

    public void a(boolean enforced) {
        this.enforced = enforced;
    }

    public void a(short type) {
        this.type = type;
    }

    public void b(short kind) {
        hashKind = kind;
    }

    public void a(long hash) {
        this.hash = hash;
    }

    public boolean isEnforced() {
        return enforced;
    }

    public int getType() {
        return type;
    }
}
