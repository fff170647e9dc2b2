package app.installation;

/**
 * What an installation fetch hands to a callbacks.ResultCallback: FirebaseInstallationId.
 */
public interface InstallationResult {
}
