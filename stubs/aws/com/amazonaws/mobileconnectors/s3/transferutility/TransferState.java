// Stand-in for the AWS Android SDK (no run here reaches S3) as LogUploader calls it: the states a transfer reports.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    /**
     * Only three of the SDK's states; WAITING, PAUSED, CANCELED and the rest are absent here.
     */
    IN_PROGRESS, COMPLETED, FAILED
}
