/*
 * Immutable holder for the signed-in account's name, handle, avatar and email. Two instances are
 * equal only when all four strings match. hashCode folds the same four fields with the usual
 * multiply-by-31 scheme, so it agrees with equals.
 */
package de.galvanix.tv.account;

/** Who we're signed in as. */
public final class AccountInfo {
    public final String name, handle, avatar, email;

    public AccountInfo(String name, String handle, String avatar, String email) {
        this.name = name; this.handle = handle; this.avatar = avatar; this.email = email;
    }

    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof AccountInfo)) return false; AccountInfo r = (AccountInfo) o; return this.name.equals(r.name) && this.handle.equals(r.handle) && this.avatar.equals(r.avatar) && this.email.equals(r.email); }
    @Override public int hashCode() { int r = name.hashCode(); r = 31 * r + handle.hashCode(); r = 31 * r + avatar.hashCode(); r = 31 * r + email.hashCode(); return r; }
    @Override public String toString() { return "AccountInfo(name=" + name + ", handle=" + handle + ", avatar=" + avatar + ", email=" + email + ")"; }
}
