/*
 * Finishes setting up a UnifiedBannerView once a POFactory is available: it builds the view's
 * delegate from values held by the outer listener, wires the listener in, reapplies stored
 * settings, and then replays queued loads. When the factory is null, none of this setup runs. Any
 * Throwable is logged rather than rethrown.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

public class UnifiedBannerView$1$1 implements Runnable {
	  private UnifiedBannerView$1 outerListener;
	  private POFactory factory;
      UnifiedBannerView$1$1(UnifiedBannerView$1 outer,POFactory factory) {
          this.outerListener = outer;
          this.factory = factory;
      }
      
      @Override
      public void run() {
          try {
              if (factory != null) {
                  // The view reads its delegate from this field, so it must be set before the
                  // calls below.
                  outerListener.unifiedBannerView.unifiedBannerViewDelegate = factory.getUnifiedBannerViewDelegate(outerListener.unifiedBannerView, outerListener.appId, outerListener.posId, outerListener.adSize, outerListener.extraParams);
                  
                  UnifiedBannerView.setInitialized(outerListener.unifiedBannerView, true);
                  
                  UnifiedBannerView.initDelegate(outerListener.unifiedBannerView, outerListener.listener, outerListener.adSize);
                  
                  // A null policy is skipped, whereas the refresh interval on the next line is
                  // always reapplied.
                  if (outerListener.unifiedBannerView.downConfirmPolicy != null) {
                      outerListener.unifiedBannerView.setDownConfirmPolicy(outerListener.unifiedBannerView.downConfirmPolicy);
                  }
                  
                  outerListener.unifiedBannerView.setRefresh(outerListener.unifiedBannerView.refreshInterval);

                  // replay the loadAD calls requested before the delegate was ready
                  while (outerListener.unifiedBannerView.loadCount-- > 0) {
                      outerListener.unifiedBannerView.loadAD();
                  }
              }
          } catch (Throwable e) {
              GDTLogger.e("Exception while init UnifiedBannerView Core", e);
          } finally {
              // This also runs after a null factory or a caught Throwable, so the view is marked
              // initialized in every case.
              UnifiedBannerView.setInitialized(outerListener.unifiedBannerView, true);
          }

      }

}
