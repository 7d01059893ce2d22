/*
 * Sends the phone and typed code to the image-code check off the main thread. Back on the main
 * thread it either closes the dialog, shows the sent message and starts the owner's countdown, or
 * shows the dialog's error area.
 */
package com.ui.view;

import android.os.AsyncTask;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.data.repository.ApiResponse;
import com.data.repository.ShopApi;

class VerifyCodeTask extends AsyncTask<Void, Void, ApiResponse> {
    private String phone;
    private String code;
    final ImageCodeDialog dialog;

    public VerifyCodeTask(ImageCodeDialog dialog, String phone, String code){
        this.dialog = dialog;
        this.phone = phone;
        this.code = code;
    }

    protected ApiResponse requestVerify(Void... voids){
        return ShopApi.verifyImageCode(phone, code);
    }

    protected void onVerifyResult(ApiResponse response){
        // A null response counts as failure, the same as an unsuccessful one.
        if(response != null && response.isSuccess()){
            dialog.showInputView();
            dialog.dismiss();
            Toast.makeText(dialog.getContext(),
                    String.format(dialog.getContext().getString(R.string.verify_message), phone), Toast.LENGTH_SHORT).show();
            // Ends with the same message and countdown as the no-image path in AuthCodeCallback,
            // so both routes finish alike.
            dialog.owner.startCountDown();
        }else{
            dialog.showCheckResult();
        }
    }

    @Override
    protected ApiResponse doInBackground(Void... voids) {
        ApiResponse response =  requestVerify(voids);
        return response;
    }

    @Override
    protected void onPostExecute(ApiResponse apiResponse) {
            onVerifyResult(apiResponse);
    }
}
