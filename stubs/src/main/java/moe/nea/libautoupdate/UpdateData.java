// Stand-in for libautoupdate's UpdateData: one remote version and its download.
package moe.nea.libautoupdate;

import com.google.gson.JsonElement;

/** A remote version; the hashes (lowercase hex) may be null, those given are checked after download. */
public final class UpdateData {
    private final String versionName;
    private final JsonElement versionNumber;
    private final String download;
    private final String sha256;
    private final String sha512;

    public UpdateData(String versionName, JsonElement versionNumber, String download, String sha256, String sha512) {
        this.versionName = versionName;
        this.versionNumber = versionNumber;
        this.download = download;
        this.sha256 = sha256;
        this.sha512 = sha512;
    }

    public String getVersionName() {
        return versionName;
    }

    public JsonElement getVersionNumber() {
        return versionNumber;
    }

    public String getDownload() {
        return download;
    }

    public String getSha256() {
        return sha256;
    }

    public String getSha512() {
        return sha512;
    }

    @Override
    public String toString() {
        return "UpdateData[" + versionName + ", " + versionNumber + ", " + download + "]";
    }
}
