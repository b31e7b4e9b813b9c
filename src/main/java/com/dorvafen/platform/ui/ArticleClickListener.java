/*
 * Click listener that asks the owning RegisterView to open its article page.
 */
package com.dorvafen.platform.ui;

import android.view.View;

class ArticleClickListener implements View.OnClickListener {
	final RegisterView owner;
	
	ArticleClickListener(RegisterView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.openArticle();
	}
}
