package app.installation

import app.installation.InstallationResult

/**
 * Identifiers of a Firebase installation.
 */
internal data class FirebaseInstallationId(
    /**
     * The Firebase Installations ID.
     */
    val fid: String?,

    /**
     * Auth token for the Firebase Installation.
     */
    val authToken: String?
) : InstallationResult
