// Stand-in for the monitoring agent's lifecycle manager (held, never called here).
package lifecycle

class AgentLifecycleManager
