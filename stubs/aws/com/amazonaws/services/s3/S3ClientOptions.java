// Stand-in for the AWS Android SDK (no run here reaches S3) as LogUploader calls it: the client's options, kept but without effect
// on the local transfer.
package com.amazonaws.services.s3;

public final class S3ClientOptions {
    private final boolean pathStyleAccess;

    private S3ClientOptions(boolean pathStyleAccess) {
        this.pathStyleAccess = pathStyleAccess;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isPathStyleAccess() {
        return pathStyleAccess;
    }

    public static final class Builder {
        private boolean pathStyleAccess;

        public Builder setPathStyleAccess(boolean pathStyleAccess) {
            this.pathStyleAccess = pathStyleAccess;
            return this;
        }

        public S3ClientOptions build() {
            return new S3ClientOptions(pathStyleAccess);
        }
    }
}
