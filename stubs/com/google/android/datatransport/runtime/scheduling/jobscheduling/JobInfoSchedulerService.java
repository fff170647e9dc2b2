// Stand-in for the data transport runtime's upload JobService (not served): counts its jobs and finishes each
// on the main thread.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Handler;
import android.os.Looper;

import app.task.ActionRunnable;

public class JobInfoSchedulerService extends JobService {
    /** Jobs started in this process. */
    public static int a;

    @Override
    public boolean onStartJob(JobParameters params) {
        a++;
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(1, this, params));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
