/*
 * Runs the cart purchase request off the main thread and turns its result into navigation.
 * onPreExecute shows a loading dialog, and doInBackground calls requestPurchase, which submits the
 * cart JSON, coupon id, order number, pay token and callback through OrderRepository.
 * onPostExecute hands the returned list to onPurchaseResult. A null or empty list shows a failure
 * toast and leaves the pay screen open; otherwise the result screen starts and the pay screen
 * finishes. The dialog is dismissed in both cases.
 */
package com.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.as.treasure.snatch.shop.R;
import com.app.account.UserManager;
import com.app.repository.OrderRepository;
import com.data.repository.PaymentListener;
import com.lorsalin.shop.message.MessageConfig2;

import java.io.Serializable;
import java.util.List;

class CartPayBuyTask extends AsyncTask {
    final CartPayActivity activity;
    private String orderNo;
    private String payToken;
    private PaymentListener callback;
    private ProgressDialog progressDialog;

    public CartPayBuyTask( CartPayActivity activity, String orderNo, String payToken, PaymentListener callback) {
        super();
        this.activity = activity;
        this.orderNo = orderNo;
        this.payToken = payToken;
        this.callback = callback;
    }

    /**
     * Runs on the worker thread. couponId stays 0 when no coupon is selected, and params are
     * ignored.
     */
    protected List requestPurchase( Void[] params )
    {
        int couponId = 0;
        if ( activity.selectedCoupon != null )
        {
            couponId = activity.selectedCoupon.id;
        }
        List list = OrderRepository.getInstance().submitPurchase( activity.buildCartJson(), couponId, orderNo, payToken, callback, activity.cartHolder );
        return list;
    }

    protected void onPurchaseResult( List details )
    {
        super.onPostExecute( details );
        if ( details == null || details.isEmpty() )
        {
            Toast.makeText( activity, "购买失败", Toast.LENGTH_LONG ).show();
        }
        else
        {
            // On success, CartPayResultActivity gets the filled list, the total coin count and, if
            // a cart holder exists, its award credit. The user is then reloaded and the buy time
            // recorded before the pay screen finishes.
            List filled = activity.fillPurchaseDetails( details );
            Intent intent = new Intent( activity, CartPayResultActivity.class );
            intent.putExtra( "list", ( Serializable ) filled );
            intent.putExtra( "CartPayResultActivity.KEY_BUY_AMOUNT", activity.totalCoinCount() );
            if ( activity.cartHolder != null )
            {
                intent.putExtra( "KEY_AWARD_CREDIT", activity.cartHolder.awardCredit );
            }
            activity.startActivity( intent );
            UserManager.getInstance().reloadUser( activity.getApplicationContext() );
            MessageConfig2.setLastBuy( activity, System.currentTimeMillis() );
            activity.finish();
        }
        if ( progressDialog != null )
        {
            progressDialog.dismiss();
        }
    }
    
    @Override
    protected Object doInBackground(Object[] objects) {
        return requestPurchase(null);
    }


    @Override
    protected void onPostExecute(Object obj) {
        onPurchaseResult((List) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getText(R.string.progress_dlg_loading));
        progressDialog.show();
    }
}
