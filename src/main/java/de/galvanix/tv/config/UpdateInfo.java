/*
 * Holds one available release as an immutable value: its version code and name, the download
 * address and the notes. Equality, hashing and the text form all cover the same four fields, so
 * two offers count as the same only when every field matches.
 */
package de.galvanix.tv.config;

import de.galvanix.tv.data.DataClassSupport;

/** A newer release that can be downloaded and installed. */
public final class UpdateInfo {
    public final int versionCode;
    public final String versionName;
    public final String apkUrl;
    public final String notes;

    /**
     * Arguments come in a different order from the fields. versionCode is the third parameter,
     * after the two strings, so callers must not pass it first.
     */
    public UpdateInfo(String versionName, String apkUrl, int versionCode, String notes) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkUrl = apkUrl;
        this.notes = notes;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UpdateInfo) {
                UpdateInfo updateInfo = (UpdateInfo) obj;
                // All four fields are dereferenced here and in hashCode, so each one is expected
                // to be non-null.
                if (this.versionCode != updateInfo.versionCode || !this.versionName.equals(updateInfo.versionName) || !this.apkUrl.equals(updateInfo.apkUrl) || !this.notes.equals(updateInfo.notes)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.notes.hashCode() + DataClassSupport.hashStep(DataClassSupport.hashStep(Integer.hashCode(this.versionCode) * 31, 31, this.versionName), 31, this.apkUrl);
    }

    public final String toString() {
        return "UpdateInfo(versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", apkUrl=" + this.apkUrl + ", notes=" + this.notes + ")";
    }
}
