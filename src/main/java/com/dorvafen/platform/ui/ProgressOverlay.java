/*
 * Builds a full-screen overlay with a spinner in the middle, to be laid over the UI while work is
 * in progress.
 */
package com.dorvafen.platform.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorvafen.platform.account.SdkState;

public class ProgressOverlay
{
  private View progressView;

  public ProgressOverlay()
  {
    RelativeLayout overlay = new RelativeLayout(SdkState.getInstance().getActivity());

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

    overlay.setLayoutParams(params);
    overlay.setBackgroundColor(0x99000000);
    // The overlay is clickable and fills its parent, so it takes touches meant for the views
    // beneath it while it shows. The tag lets the view be found again by name.
    overlay.setClickable(true);

    ProgressBar progress = new ProgressBar(SdkState.getInstance().getActivity());

    RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    progress.setLayoutParams(centerParams);
    overlay.addView(progress);
    overlay.setTag("MFPROGRESS_BAR");
    this.progressView = overlay;
  }

  public View getView()
  {
    return this.progressView;
  }
}
