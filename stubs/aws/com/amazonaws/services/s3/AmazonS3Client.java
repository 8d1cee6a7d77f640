// Stand-in for the AWS Android SDK (no run here reaches S3) as LogUploader calls it: the client that TransferUtility is built with.
package com.amazonaws.services.s3;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;

public final class AmazonS3Client {
    private final BasicAWSCredentials credentials;
    private final Region region;
    private S3ClientOptions options;

    public AmazonS3Client(BasicAWSCredentials credentials, Region region) {
        this.credentials = credentials;
        this.region = region;
    }

    public void setS3ClientOptions(S3ClientOptions options) {
        this.options = options;
    }

    public Region getRegion() {
        return region;
    }
}
