/*
 * Receives the results of MineFragment's update check. It reacts only to onVersionChecked, where
 * it shows an "already the latest version" toast, and ignores the ignored, declined and started
 * callbacks.
 */
package com.dradevia.wknews.ui.fragment;

import android.widget.Toast;

import com.dradevia.wknews.util.UpdateChecker;

class UpdateCallback
   implements UpdateChecker.UpdateListener
{
   final MineFragment host;

   UpdateCallback(MineFragment mineFragment)
   {
      this.host = mineFragment;
   }

   @Override
   public void onVersionChecked(String version)
   {
      Toast.makeText(this.host.context, "已是最新版本", 0).show();
   }

   @Override
   public void onUpdateIgnored(boolean ignored)
   {
   }

   @Override
   public void onUpdateDeclined(boolean declined)
   {
   }

   @Override
   public void onUpdateStarted(boolean started)
   {
   }
}
