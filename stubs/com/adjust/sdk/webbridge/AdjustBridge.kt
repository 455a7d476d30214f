// Stand-in for the Adjust web bridge (an attribution service, not served by any registry here):
// it only registers itself on the WebView as the JavaScript interface "AdjustBridge".
package com.adjust.sdk.webbridge

import android.app.Application
import android.webkit.WebView

class AdjustBridge private constructor(val application: Application) {
    companion object {
        fun registerAndGetInstance(application: Application, webView: WebView): AdjustBridge =
            AdjustBridge(application).also { webView.addJavascriptInterface(it, "AdjustBridge") }
    }
}
