// Stand-in for libautoupdate's CurrentVersion: the running version, compared with a remote one.
package moe.nea.libautoupdate;

import com.google.gson.JsonElement;

public interface CurrentVersion {
    String display();

    /** True when the remote {@code element} (an UpdateData version number) is newer than this version. */
    boolean isOlderThan(JsonElement element);
}
