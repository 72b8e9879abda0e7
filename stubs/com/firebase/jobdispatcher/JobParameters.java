package com.firebase.jobdispatcher;

/** Stand-in for firebase-jobdispatcher's parameters of one run of a job. */
public class JobParameters {

    final Job job;

    JobParameters(Job job) {
        this.job = job;
    }

    public String getTag() {
        return job.tag;
    }
}
