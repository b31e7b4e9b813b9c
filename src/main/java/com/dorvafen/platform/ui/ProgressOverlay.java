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

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);

    overlay.setLayoutParams(params);
    overlay.setBackgroundColor(-1728053248);
    overlay.setClickable(true);

    ProgressBar progress = new ProgressBar(SdkState.getInstance().getActivity());

    RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(-2, -2);

    centerParams.addRule(13);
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
