package app.installation;

/**
 * What an installation fetch hands to a callbacks.ResultCallback: s2.FirebaseInstallationId.
 */
public interface InstallationResult {
}
