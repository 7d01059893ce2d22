/*
 * Click listener whose onClick does nothing; it only keeps the adapter that created it.
 */
package com.ui.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener 
{
	final PairedSimpleAdapter adapter;
	EmptyClickListener(PairedSimpleAdapter adapter)
	{
		this.adapter = adapter;
	}
	public void onClick(View v) 
	{
		
	}
}
