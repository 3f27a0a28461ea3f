/*
 * Observes a download and, once the downloader reports COMPLETED, passes the owner, a.b of the
 * stored URL and the stored ImageView to a.access$2700 to get a Bitmap, then hands the URL and
 * that Bitmap to a.access$2900.
 */
package com.baidu.mobads.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.mobads.openad.interfaces.download.IOAdDownloader;

import java.util.Observable;
import java.util.Observer;

public class c implements Observer {
   final a c;
   final String a_4;
   final ImageView b;

   c(a owner, String imageUrl, ImageView imageView) {
      this.c = owner;
      this.a_4 = imageUrl;
      this.b = imageView;
   }

   @Override
   public void update(Observable observable, Object data) {
      // Every other state is ignored, and the cast requires the observable to be an
      // IOAdDownloader.
      if(((IOAdDownloader)observable).getState() == IOAdDownloader.DownloadStatus.COMPLETED) {
         Bitmap bitmap = a.access$2700(this.c, a.b(this.a_4), this.b);
         // A null Bitmap skips the second call.
         if(bitmap != null) {
            a.access$2900(this.c, this.a_4, bitmap);
         }
      }

   }
}
