/*
 * Confirms a payment for an order off the main thread and picks the next screen from the result.
 * onPreExecute shows a confirming dialog, and doInBackground asks OrderRepository to confirm with
 * the stored session, order number and cart holder. onPostExecute passes the list to
 * onPayConfirmResult. A non-empty list opens CartPayResultActivity with the filled details, while
 * a null or empty one falls back to the order's status. The dialog is dismissed on every path.
 */
package com.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.app.account.Session;
import com.app.repository.OrderRepository;

import java.io.Serializable;
import java.util.List;

class CartPayConfirmTask extends AsyncTask {
    final CartPayActivity activity;
    private Session payRequest;
    private String orderNo;
    private ProgressDialog progressDialog;

    public CartPayConfirmTask( CartPayActivity activity, Session session, String orderNo) {
        super();
        this.progressDialog = null;
        this.activity = activity;
        this.payRequest = session;
        this.orderNo = orderNo;
    }


    protected List requestPayConfirm( Void[] params) {
        List payConfirm = OrderRepository.getInstance().confirmPay(payRequest, orderNo, activity.cartHolder);
        return payConfirm;
    }

    protected void onPayConfirmResult( List details) {
        super.onPostExecute( details);
        // Status 0 shows a failure toast and keeps the screen open. Status 1 shows a confirmation
        // toast, opens BuyResultConfirmActivity and finishes. Any other status only reaches the
        // dialog dismissal below.
        if (details == null || details.isEmpty()) {
            int status = OrderRepository.getInstance().getStatus(orderNo);
            if ( status == 0 ) {
                Toast.makeText(activity, "购买失败", Toast.LENGTH_LONG).show();
            } else if ( 1 == status ) {
                Toast.makeText(activity, "支付确认", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, BuyResultConfirmActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            // Passes the same extras as CartPayBuyTask, but does not reload the user or record a
            // buy time.
            List created = activity.fillPurchaseDetails( details);
            Intent intent = new Intent( activity, CartPayResultActivity.class);
            intent.putExtra("list", (Serializable) created);
            intent.putExtra("CartPayResultActivity.KEY_BUY_AMOUNT", activity.totalCoinCount());
            if ( activity.cartHolder != null ) {
                intent.putExtra("KEY_AWARD_CREDIT", activity.cartHolder.awardCredit);
            }
            activity.startActivity( intent);
            activity.finish();
        }
        if ( progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        return requestPayConfirm(null);
    }


    @Override
    protected void onPostExecute(Object obj) {
        onPayConfirmResult((List) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getText(R.string.pay_result_confirming));
        progressDialog.show();
    }
}
