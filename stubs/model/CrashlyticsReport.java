// Stand-in for the crash reporter's CrashlyticsReport model (not served); ReportWithSessionId only holds and compares it.
package model;

public final class CrashlyticsReport {
}
