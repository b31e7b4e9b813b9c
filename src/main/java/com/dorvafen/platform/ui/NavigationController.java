/*
 * Stack-based page navigator that shows the top BasePage in a ViewFlipper under a title bar with
 * back and right buttons. init() must run first to inflate the bar and seed the stack with one
 * page. pushPage and popPage then change the stack, and each change refreshes the bar before the
 * page's onPageShown hook runs. Orientation changes are passed to every stacked page, and the top
 * page's view is shown again afterwards.
 */
package com.dorvafen.platform.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkUtils;

import java.util.Vector;

public class NavigationController extends Screen
{
  private ViewFlipper contentFlipper;
  private TextView titleView;
  private Button leftButton;
  private Button rightButton;
  /**
   * The last element is the visible page. Pages are raw-typed and cast to BasePage when read.
   */
  Vector pageStack = new Vector();

  private void showPage(BasePage page, boolean animate)
  {
    // The bar is reset before onPageShown, so changes a page makes to the buttons there take
    // precedence.
    refreshNavBar();

    // Only one page view is kept in the flipper at a time; the old one is removed before the new
    // one is added.
    page.onPageShown(this);
    this.contentFlipper.removeAllViews();
    this.contentFlipper.addView(page.getRootView());
    if (animate)
      this.contentFlipper.showNext();
  }

  private void refreshNavBar()
  {
    BasePage page = (BasePage)this.pageStack.lastElement();
    this.titleView.setText(page.getTitle());

    if (this.pageStack.size() > 1)
    {
      this.leftButton.setVisibility(View.VISIBLE);
      // The back button shows the title of the page below the top one, for example "Login" when
      // FindPasswordPage sits on LoginPage. An empty title falls back to a default label.
      String backBtnText = ((BasePage)this.pageStack.elementAt(this.pageStack.size() - 2)).getTitle();
      if (backBtnText.equals(""))
        backBtnText = SdkUtils.getString(ResourceIds.getStringId("mf_nav_bar_button_left"));
      this.leftButton.setText(backBtnText);
    }
    else
    {
      this.leftButton.setVisibility(View.INVISIBLE);
    }
    resetRightButton();
  }

  private void resetRightButton()
  {
    // The right button is hidden and its listener dropped on every change, so a page has to set it
    // up again each time it is shown.
    this.rightButton.setVisibility(View.INVISIBLE);
    this.rightButton.setText(SdkUtils.getString(ResourceIds.getStringId("mf_nav_bar_button_right")));
    this.rightButton.setOnClickListener(null);
  }

  @Override
  public View getRootView()
  {
    return this.rootView;
  }

  public void init(Context ctx, BasePage page)
  {
    this.rootView = LayoutInflater.from(ctx).inflate(ResourceIds.getLayoutId("mf_navigation"), null);
    this.contentFlipper = ((ViewFlipper)this.rootView.findViewById(ResourceIds.getViewId("mf_nav_bar_content_view")));

    this.titleView = ((TextView)this.rootView.findViewById(ResourceIds.getViewId("mf_nav_bar_title")));

    this.leftButton = ((Button)this.rootView.findViewById(ResourceIds.getViewId("mf_nav_bar_button_left")));
    this.leftButton.setOnClickListener(new NavBackClickListener(this));

    this.rightButton = ((Button)this.rootView.findViewById(ResourceIds.getViewId("mf_nav_bar_button_right")));
    this.rightButton.setVisibility(View.INVISIBLE);

    // Clears any earlier stack so init can be called again with a new root page, which is shown
    // without animation.
    this.pageStack.removeAllElements();
    pushPage(page, false);
  }

  public void pushPage(BasePage page, boolean animate)
  {
    this.pageStack.addElement(page);
    showPage(page, animate);
    // The host is attached only after onPageShown has run for the new page.
    page.attachHost(this);
  }

  @Override
  public void applyOrientation(int orientation)
  {
    super.applyOrientation(orientation);

    BasePage topPage = (BasePage)this.pageStack.lastElement();
    // The top page's old view is detached first, and getRootView is called again afterwards, so a
    // page that rebuilt its view in applyOrientation, like LoginPage, shows the new one.
    this.contentFlipper.removeView(topPage.getRootView());

    for (BasePage page : (Vector<BasePage>) this.pageStack) {
      page.applyOrientation(orientation);
    }
    this.contentFlipper.addView(topPage.getRootView());
  }

  public BasePage popPage()
  {
    BasePage topPage = (BasePage)this.pageStack.lastElement();
    if (topPage != null)
    {
      SdkUtils.hideKeyboard();
      // The popped page is detached from this host and the keyboard hidden before the page below
      // is shown with animation.
      topPage.attachHost(null);
      this.pageStack.removeElement(topPage);
      this.contentFlipper.removeView(topPage.getRootView());
      BasePage lastPage = (BasePage)this.pageStack.lastElement();
      if (lastPage != null) {
        showPage(lastPage, true);
      }
    }

    return topPage;
  }

  public Button getLeftButton()
  {
    return this.leftButton;
  }
}
