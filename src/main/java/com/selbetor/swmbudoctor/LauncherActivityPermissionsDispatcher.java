/*
 * Connects LauncherActivity's annotated callbacks to the runtime permission API for the two
 * storage permissions. needsPmnWithPermissionCheck starts the flow. The activity must forward its
 * permission results into onRequestPermissionsResult here. The nested request object lets the
 * rationale dialog resume or abandon the request, and every path uses request code 0.
 */
package com.selbetor.swmbudoctor;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LauncherActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDSPMN = 0;

  private static final String[] PERMISSION_NEEDSPMN = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private LauncherActivityPermissionsDispatcher() {
  }

  /**
   * Permissions already held skip every prompt. Otherwise the rationale is shown first when the
   * system asks for one, and the system dialog is shown only when it does not.
   */
  static void needsPmnWithPermissionCheck(LauncherActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPMN)) {
      target.needsPmn();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPMN)) {
        target.showsPmn(new LauncherActivityNeedsPmnPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPMN, REQUEST_NEEDSPMN);
      }
    }
  }

  /**
   * A refusal counts as never-ask-again when the system no longer wants a rationale, and as a
   * plain denial otherwise.
   */
  static void onRequestPermissionsResult(LauncherActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPMN:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needsPmn();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPMN)) {
            target.againPmn();
          } else {
            target.deniedsPmn();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so that an open rationale dialog does not keep it alive. Once the
   * activity is collected, proceed and cancel do nothing.
   */
  private static final class LauncherActivityNeedsPmnPermissionRequest implements PermissionRequest {
    private final WeakReference<LauncherActivity> weakTarget;

    private LauncherActivityNeedsPmnPermissionRequest(LauncherActivity target) {
      this.weakTarget = new WeakReference<LauncherActivity>(target);
    }

    @Override
    public void proceed() {
      LauncherActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPMN, REQUEST_NEEDSPMN);
    }

    @Override
    public void cancel() {
      LauncherActivity target = weakTarget.get();
      if (target == null) return;
      target.deniedsPmn();
    }
  }
}
