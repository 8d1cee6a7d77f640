// Stand-in for the AWS Android SDK (no run here reaches S3) as LogUploader calls it: any credentials are taken, since
// the transfer stores files in a local folder instead of S3.
package com.amazonaws.auth;

public final class BasicAWSCredentials {
    private final String accessKey;
    private final String secretKey;

    /**
     * Null keys are accepted here, unlike the SDK, which throws.
     */
    public BasicAWSCredentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public String getAWSAccessKeyId() {
        return accessKey;
    }

    public String getAWSSecretKey() {
        return secretKey;
    }
}
