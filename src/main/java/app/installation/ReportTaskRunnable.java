/*
 * Runnable that hands its report to the owning SessionController's handleReport. Kind 0 and every
 * other kind value take this same path.
 */
package app.installation;

import reports.Report;

public final class ReportTaskRunnable implements Runnable {
  public final SessionController owner;
  public final Report report;
  public final int kind;

  public ReportTaskRunnable(SessionController owner, Report report, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.report = report;
  }

  @Override
  public final void run() {
    switch (kind) {
      default:
      case 0: {
        owner.handleReport(report);

        break;
      }
    }
  }
}
