// Stand-in for the crash reporter's JSON report encoder (not served): t writes a report as a JSON text.
package w2;

import org.json.JSONException;
import org.json.JSONObject;

import v2.O0_2;

public final class a_2 {
    public static final a_2 a = new a_2();

    public String t(O0_2 report) {
        try {
            // Writes only three fields, fewer than a real Crashlytics report carries.
            return new JSONObject().put("sdkVersion", report.sdkVersion).put("gmpAppId", report.gmpAppId)
                .put("installationUuid", report.installationUuid).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
