package com.prize;

/**
 * Progress of posting a prize show: started, posted, or failed.
 */
public interface ShowPrizeCallback {
    void onUploadStart();

    void onUploadSuccess();

    void onUploadFail();
}
