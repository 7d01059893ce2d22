/*
 * Bottom-anchored dialog where the user picks how many units of the current item to buy or add to
 * the cart. It reads unit, price, target_amount and current_amount from the detail activity's
 * extras, seeds the count, and wires the count field, the less and more buttons, the confirm
 * button and the close icon to listener classes that share its count and mode fields. Mode 2
 * labels the confirm button for the cart and any other mode labels it for buying. The views exist
 * only after onCreate, so setBuyMode and refreshPriceHint tolerate missing views.
 */
package com.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.as.treasure.snatch.shop.R;
import com.util.CountCalculator;

class BuyCountDialog extends Dialog {
    final LuckyItemDetailActivity activity;
    /**
     * Current count, seeded in initViews and rewritten by the less and more handlers; it is 1
     * until the layout is built.
     */
    long count = 1L;
    int mode;
    /**
     * String resource for the confirm button label, chosen by setBuyMode; it is -1 until the
     * constructor calls setBuyMode.
     */
    private int buttonTextRes = -1;
    private TextView priceText;

    public BuyCountDialog(LuckyItemDetailActivity activity, Context context, int mode) {
        super(context, R.style.bottom_dialog_style);
        this.activity = activity;
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        // This runs before onCreate, so the button lookup in setBuyMode finds nothing and the
        // label is applied later in initViews.
        setBuyMode(mode);
    }

    private void refreshPriceHint() {
    	// unit is stored as an int in the extras and widened to long here.
    	long unit = activity.extras.getInt("unit");
    	int price = activity.extras.getInt("price");
        if (priceText != null) {
            // The hint shows only for items with a unit larger than one and a nonzero price; for
            // example, unit 10 with price 1 shows it, and unit 1 hides it.
            if (unit > 1 && price != 0) {
                String text = String.format(activity.getResources().getString(R.string.buy_dialog_tips_format), unit);
                priceText.setText(Html.fromHtml(text));
                priceText.setVisibility(View.VISIBLE);
            } else {
                priceText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * May be called again while the dialog is showing to switch between buying and cart; the
     * button then exists and is relabelled at once.
     */
    final void setBuyMode(int mode) {
        this.mode = mode;
        if (mode == 2) {
            buttonTextRes = R.string.shop_detail_cart;
        } else {
            buttonTextRes = R.string.shop_detail_free_buy;
        }
        Button buyButton = findViewById(R.id.btn_buy);
        if (buyButton != null) {
            buyButton.setText(activity.getString(buttonTextRes));
        }
        refreshPriceHint();
    }

    private void initViews() {
    	int price = activity.extras.getInt("price");
    	long unit = activity.extras.getInt("unit");
    	int amount = activity.extras.getInt("target_amount");
        int current = activity.extras.getInt("current_amount");
        // Remaining amount: target_amount 100 with current_amount 70 gives maxCount 30.
        final long maxCount = amount - current;
        count = CountCalculator.calculateCount(price, (int) unit, amount, current);
        final EditText input = (EditText) findViewById(R.id.num_text);
        final Button lessButton = (Button) findViewById(R.id.btn_less);
        final Button moreButton = (Button) findViewById(R.id.btn_more);
        priceText = (TextView) findViewById(R.id.buy_tips);
        // A price of 0 locks the count: both buttons and the field are disabled.
        if (price == 0) {
            lessButton.setEnabled(false);
            moreButton.setEnabled(false);
            input.setEnabled(false);
        } else if (count > unit) {
            lessButton.setEnabled(true);
        }
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(Html.fromHtml(activity.getResources().getString(R.string.buy_count_label)));

        // Accepts only unsigned whole digits, with no sign and no decimal point.
        input.setKeyListener(new DigitsKeyListener(false, false));
        input.setMaxLines(1);
        // At most nine digits keeps any typed value below the int limit, which the Integer.valueOf
        // calls in the watcher and in the step handlers depend on.
        input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
        input.setText(String.valueOf(count));
        // The watcher is attached after the initial setText, so seeding the count does not run it.
        input.addTextChangedListener(new BuyCountTextWatcher(this, input, unit, lessButton, moreButton, maxCount));

        lessButton.setOnClickListener(new BuyLessClickListener(this, input, unit, moreButton, maxCount));

        moreButton.setOnClickListener(new BuyMoreClickListener(this, input, unit, maxCount, lessButton));

        Button buyButton = (Button) findViewById(R.id.btn_buy);
        buyButton.setText(activity.getString(buttonTextRes));
        buyButton.setOnClickListener(new BuyConfirmClickListener(this, input, unit, maxCount, price));

        ImageView close = (ImageView) findViewById(R.id.btn_close);
        close.setOnClickListener(new BuyDialogCloseListener(this));

        refreshPriceHint();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_item_buy_dialog);
        Window window = getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog takes the full width and the
        // height of its content.
        window.setLayout(-1, -2);
        initViews();
    }
}
