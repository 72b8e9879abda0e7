package com.firebase.jobdispatcher;

/** Stand-in for firebase-jobdispatcher's job: which service runs it, under which tag. */
public class Job {

    final Class<? extends JobService> service;
    final String tag;

    private Job(Class<? extends JobService> service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    public static class Builder {

        private Class<? extends JobService> service;
        private String tag;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            // A missing service or tag passes here; the library throws.
            return new Job(service, tag);
        }
    }
}
