// Stand-in for the AWS Android SDK (not served by Maven Central) as LogUploader calls it: the states a transfer reports.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    IN_PROGRESS, COMPLETED, FAILED
}
