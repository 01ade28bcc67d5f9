/*
 * Runs when the user picks a channel tab: it stops every playing video and updates that channel's
 * stored record, taking the channel's id and title from the arguments of the tab's page fragment.
 */
package com.dradevia.wknews.ui.fragment;

import android.os.Bundle;

import com.dradevia.wknews.data.ChannelDbHelper;
import com.dradevia.wknews.ui.widget.CategoryTabStrip;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

class ChannelTabListener
   implements CategoryTabStrip.OnTabSelectedListener
{
   final NewsFragment host;

   ChannelTabListener(NewsFragment newsFragment)
   {
      this.host = newsFragment;
   }

   @Override
   public void onTabSelected(int index)
   {
      JCVideoPlayer.releaseAllVideos();
      Bundle bundle = this.host.fragments.get(index).getArguments();
      // The tab index goes straight into host.fragments, which holds the pages in tab order.
      ChannelDbHelper.getInstance(this.host.context).setNewFlag(bundle.getInt("id"), bundle.getString("title"), 0, 0);
   }
}
