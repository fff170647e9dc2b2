// Stand-in for the crash reporter's data-collection client that SessionIdManager keeps (not served); nothing calls into it.
package com.google.android.gms.common.api.internal;

public final class H_2 {
}
