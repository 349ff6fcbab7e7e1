// Stand-ins for the web view provider's boundary interfaces (the web view library is not on the class path).
package org.chromium.support_lib_boundary

import java.lang.reflect.InvocationHandler

interface WebViewProviderFactoryBoundaryInterface {
    val supportedFeatures: Array<String>
    fun getStatics(): InvocationHandler
    val webkitToCompatConverter: InvocationHandler
}

interface StaticsBoundaryInterface {
    fun isSafeBrowsingEnabled(): Boolean
}

interface WebkitToCompatConverterBoundaryInterface {
    fun convertSettings(settings: Any?): InvocationHandler?
}
