// Stand-in for the Custom Tabs service connection callback.
package service

open class ServiceConnectionCallback
