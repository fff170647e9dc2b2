/*
 * Immutable value bundling a Crashlytics install id with an optional Firebase installation id and
 * auth token. The constructor rejects a null crashlyticsInstallId, so equals and hashCode use that
 * id directly and treat the other two as nullable. Two instances are equal only when all three
 * fields match.
 */
package app.installation;

public final class InstallIds {

    public final String crashlyticsInstallId;

    public final String firebaseInstallationId;

    public final String firebaseAuthToken;

    public InstallIds(String crashlyticsInstallId, String firebaseInstallationId, String firebaseAuthToken) {
        // Only this id is required; the installation id and token may be null.
        if (crashlyticsInstallId == null) {
            throw new NullPointerException("Null crashlyticsInstallId");
        } else {
            this.crashlyticsInstallId = crashlyticsInstallId;
            this.firebaseInstallationId = firebaseInstallationId;
            this.firebaseAuthToken = firebaseAuthToken;
        }
    }

    public final boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }
        if (obj instanceof InstallIds) {
            InstallIds other = (InstallIds) obj;
            String otherInstallId = other.crashlyticsInstallId;
            String otherAuthToken = other.firebaseAuthToken;
            String otherInstallationId = other.firebaseInstallationId;
            if (this.crashlyticsInstallId.equals(otherInstallId)) {
                String installationId = this.firebaseInstallationId;
                // Null-safe comparison in which two null values count as equal; the token uses the
                // same rule.
                if (installationId == null ? otherInstallationId == null : installationId.equals(otherInstallationId)) {
                    String authToken = this.firebaseAuthToken;
                    if (authToken == null ? otherAuthToken == null : authToken.equals(otherAuthToken)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final int hashCode() {

        // Combines the fields as ((a ^ 1000003) * 1000003 ^ b) * 1000003 ^ c, where a, b and c are
        // the field hashes and a null field counts as 0. Int overflow simply wraps.
        int installIdHash = this.crashlyticsInstallId.hashCode();
        String value = this.firebaseInstallationId;
        int authTokenHash = 0;
        int result;
        if (value == null) {
            result = 0;
        } else {
            result = value.hashCode();
        }

        result = (installIdHash ^ 1000003) * 1000003 ^ result;

        value = this.firebaseAuthToken;
        if (value != null) {
            authTokenHash = value.hashCode();
        }

        return result * 1000003 ^ authTokenHash;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("InstallIds{crashlyticsInstallId=");
        builder.append(this.crashlyticsInstallId);
        builder.append(", firebaseInstallationId=");
        builder.append(this.firebaseInstallationId);
        // The label reads firebaseAuthenticationToken for the firebaseAuthToken field.
        builder.append(", firebaseAuthenticationToken=");

        return builder.append(this.firebaseAuthToken).append("}").toString();
    }
}
