/*
 * FragmentActivity base used by MainActivity; its onCreate adds nothing beyond the superclass
 * call.
 */
package com.lorsalin.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
