// Stand-in for the crash reporter's report sender, which no registry serves: its transport.
package reports

import transport.TransportContext

class ReportTransport(@JvmField val transportContext: TransportContext)

class ReportSender(@JvmField val transport: ReportTransport)
