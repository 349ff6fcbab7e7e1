// Stand-in for a library's service failure, which no registry serves.
package exceptions

class ServiceException(message: String?) : Exception(message)
