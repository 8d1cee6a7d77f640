// Stand-in for the AWS Android SDK (no run here reaches S3) as LogUploader calls it: one transfer, whose events go to its listener.
package com.amazonaws.mobileconnectors.s3.transferutility;

public final class TransferObserver {
    private final int id;
    private TransferListener listener;
    private TransferState state = TransferState.IN_PROGRESS;

    TransferObserver(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public TransferState getState() {
        return state;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
    }

    void finish(long bytes, Exception error) {
        state = error == null ? TransferState.COMPLETED : TransferState.FAILED;
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onProgressChanged(id, bytes, bytes);
        } else {
            listener.onError(id, error);
        }
        listener.onStateChanged(id, state);
    }
}
