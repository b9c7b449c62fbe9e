/*
 * Receives the result of an update check for AboutFragment, closes its loading dialog and reports
 * the outcome by status code.
 */
package com.cydaza.yihu.ui.invoice;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.qoo.common.util.ToastUtils;

final class UpdateListener
  implements UmengUpdateListener
{
  final AboutFragment fragment;

  UpdateListener(AboutFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onUpdateReturned(int status, UpdateResponse response)
  {
    // Skipped when the fragment is no longer attached to an activity.
    if (this.fragment.getActivity() != null)
    {
      if ((this.fragment.loadingDialog != null) && (this.fragment.loadingDialog.isShowing()))
      {
        this.fragment.loadingDialog.cancel();
        this.fragment.loadingDialog = null;
      }
      switch (status)
      {
      default:
        return;
      case 0:
        UmengUpdateAgent.showUpdateDialog(this.fragment.getActivity(), response);
        return;
      case 1:
        ToastUtils.show(this.fragment.getActivity(), "当前已是最新版本");
        return;
      case 2:
        ToastUtils.show(this.fragment.getActivity(), "没有wifi连接,只在wifi下更新\"");
        return;
      // Status 3 has no statements, so it falls through to the timeout toast after the switch.
      // Every unlisted status returns silently through default.
      case 3:
      }
      ToastUtils.show(this.fragment.getActivity(), "连接超时,请稍后再试");
    }
  }
}
