// Stand-in for the crash reporter's report model as its transport serialises it (not served): the report's identifying fields.
package v2;

public final class O0_2 {
    public final String sdkVersion;
    public final String gmpAppId;
    public final String installationUuid;

    public O0_2(String sdkVersion, String gmpAppId, String installationUuid) {
        this.sdkVersion = sdkVersion;
        this.gmpAppId = gmpAppId;
        this.installationUuid = installationUuid;
    }
}
