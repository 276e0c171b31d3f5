package com.pelvevia.baby.ercode;

import com.pelvevia.baby.activity.discover.device.ErcodeScanView;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Callback which is invoked when a possible result point (significant
 * point in the scanned image) is found.
 * 当找到一个可能的结果点(在扫描图片中重要点)
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

  /**
   * Held for the callback's lifetime, so every candidate point found while decoding is forwarded
   * to this scan view.
   */
  private final ErcodeScanView viewfinderView;

  public ViewfinderResultPointCallback(ErcodeScanView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossibleResultPoint(point);
  }

}
