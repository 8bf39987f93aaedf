// Stand-in for libautoupdate's UpdateSource: where the newest version of a release stream comes from.
package moe.nea.libautoupdate;

import java.util.concurrent.CompletableFuture;

public interface UpdateSource {
    /** The newest version on {@code updateStream}, or a future of null when the stream has none. */
    CompletableFuture<UpdateData> checkUpdate(String updateStream);
}
