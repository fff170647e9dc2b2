/*
 * Single-method callback through which an InstallationResult is handed to the caller.
 */
package callbacks;

import app.installation.InstallationResult;

public interface ResultCallback {
    void onResult(InstallationResult result);
}
