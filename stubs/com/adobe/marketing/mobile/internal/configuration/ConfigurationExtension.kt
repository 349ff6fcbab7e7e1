// Stand-in for the mobile SDK core's configuration extension, which no registry serves: its API.
package com.adobe.marketing.mobile.internal.configuration

import core.ExtensionApi

open class ConfigurationExtension(@JvmField val api: ExtensionApi)
