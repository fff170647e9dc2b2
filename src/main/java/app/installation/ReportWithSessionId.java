/*
 * Value pairing a Crashlytics report with its session id and the file it came with. It has
 * field-wise equality and a hash folded through the prime 1000003.
 */
package app.installation;

import java.io.File;

import model.CrashlyticsReport;

public final class ReportWithSessionId {
  public final CrashlyticsReport report;
  public final String sessionId;
  public final File reportFile;

  public ReportWithSessionId(CrashlyticsReport prematureCrashlyticsReport, String sessionId, File reportFile) {
    this.report = prematureCrashlyticsReport;
    // Only sessionId is checked for null. equals and hashCode call methods on report and
    // reportFile directly, so both are expected to be set.
    if (sessionId == null) {
      throw new NullPointerException("Null sessionId");
    } else {
      this.sessionId = sessionId;
      this.reportFile = reportFile;
    }
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else {
      if (obj instanceof ReportWithSessionId) {
        ReportWithSessionId other = (ReportWithSessionId) obj;
        if (this.report.equals(other.report) && this.sessionId.equals(other.sessionId) && this.reportFile.equals(other.reportFile)) {
          return true;
        }
      }

      return false;
    }
  }

  public final int hashCode() {
    return (((this.report.hashCode() ^ 1000003) * 1000003 ^ this.sessionId.hashCode()) * 1000003) ^ this.reportFile.hashCode();
  }

  public final String toString() {
    // The text form names the type CrashlyticsReportWithSessionId.
    return "CrashlyticsReportWithSessionId{report=" + this.report + ", sessionId=" + this.sessionId + ", reportFile=" + this.reportFile + "}";
  }
}
