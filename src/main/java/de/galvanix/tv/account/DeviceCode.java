/*
 * Immutable record of one device code sign-in attempt. It holds the code the device keeps, the
 * code shown to the user, the page where that code is entered, the spacing between polls and the
 * expiry. Equality and hash cover all five fields, so two attempts that differ only in expiry are
 * distinct values.
 */
package de.galvanix.tv.account;

/** The code pair from the device code sign-in flow. */
public final class DeviceCode {
    public final String deviceCode, userCode, verificationUrl;
    /** Seconds to wait between poll attempts. */
    public final int intervalSec;
    /** When the code expires. */
    public final long expiresAt;

    /**
     * Argument order differs from field order: the two numbers come first, then the three strings.
     */
    public DeviceCode(int intervalSec, long expiresAt, String deviceCode, String userCode, String verificationUrl) {
        this.deviceCode = deviceCode; this.userCode = userCode; this.verificationUrl = verificationUrl;
        this.intervalSec = intervalSec; this.expiresAt = expiresAt;
    }

    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof DeviceCode)) return false; DeviceCode r = (DeviceCode) o; return this.deviceCode.equals(r.deviceCode) && this.userCode.equals(r.userCode) && this.verificationUrl.equals(r.verificationUrl) && this.intervalSec == r.intervalSec && this.expiresAt == r.expiresAt; }
    @Override public int hashCode() { int r = deviceCode.hashCode(); r = 31 * r + userCode.hashCode(); r = 31 * r + verificationUrl.hashCode(); r = 31 * r + intervalSec; r = 31 * r + Long.hashCode(expiresAt); return r; }
    @Override public String toString() { return "DeviceCode(deviceCode=" + deviceCode + ", userCode=" + userCode + ", verificationUrl=" + verificationUrl + ", intervalSec=" + intervalSec + ", expiresAt=" + expiresAt + ")"; }
}
