/*
 * Caches one pay method row's child views so getView skips repeated lookups.
 */
package com.tallatix.pay;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class PayMethodViewHolder {
    ImageView icon;
    TextView title;
    TextView description;
    RadioButton radioButton;
}
