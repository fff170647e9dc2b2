// Stand-in for the crash reporter's Report (not served): one report waiting to be sent; its controller only queues it.
package reports;

public final class Report {
}
