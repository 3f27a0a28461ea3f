/*
 * Each send method passes one fixed event id and the shared category to the UmengAnalytics
 * instance fetched from get() on every call; nothing is stored here, so calls need no order.
 */
package com.jalnoren.plugin.yomob

import com.jalnoren.umeng.UmengAnalytics

// Umeng event ids reported for the Yomob plugin, all under the "Yomob" label.
object YomobEvents {

    /**
     * Ids are opaque strings sent unchanged, so editing one reports that event under a different
     * id.
     */
    val eventShowAd = "8DE3C0E4A9063234BE0D76E5609F6D7E"

    val eventAwardVideoLoaded = "8CFA5FFFC35766C740424B4343070780"

    val eventPreloadAd = "2900FFC473CE5FAF76992F1E24C75989"

    val eventAdClick = "967AA88036D0C4DA39E790BEDB84566D"

    val eventAdClose = "1880326DB44C90758A93A98397772E72"

    val eventLong = "7FCBF59EEB0F1D04ECB68CC772A94AB7"

    /**
     * Every one of the six send methods passes this value, so changing it relabels them all.
     */
    val category = "Yomob"

    fun sendShowAd() {
        UmengAnalytics.get().sendEvent(eventShowAd, category)
    }

    fun sendAwardVideoLoaded() {
        UmengAnalytics.get().sendEvent(eventAwardVideoLoaded, category)
    }

    fun sendPreloadAd() {
        UmengAnalytics.get().sendEvent(eventPreloadAd, category)
    }

    fun sendAdClick() {
        UmengAnalytics.get().sendEvent(eventAdClick, category)
    }

    fun sendAdClose() {
        UmengAnalytics.get().sendEvent(eventAdClose, category)
    }

    fun sendLong() {
        UmengAnalytics.get().sendEvent(eventLong, category)
    }
}
