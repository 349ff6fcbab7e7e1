package agent.config

import agent.instrumentation.InstrumentationFlavor

/**
 * Equality covers every constructor field.
 */
class OneAgentConfiguration(
    /**
     * The application ID from the agent configuration
     */
    val applicationId: kotlin.String,
    /**
     * The beacon url from the agent configuration
     */
    val beaconUrl: kotlin.String,
    /**
     * Indicates whether application monitoring should be active
     */
    val applicationMonitoring: kotlin.Boolean,
    /**
     * Indicates whether activity monitoring should be active
     */
    val activityMonitoring: kotlin.Boolean,
    /**
     * Indicates whether reporting of native crashes is required
     */
    val nativeCrashReporting: kotlin.Boolean,
    /**
     * Indicates whether reporting of ANRs (Application not responding) is required
     */
    val anrReporting: kotlin.Boolean,
    /**
     * Limit used for event throttling
     */
    val eventThrottlingLimit: kotlin.Int,
    /**
     * The type of instrumentation used
     */
    val instrumentationFlavor: InstrumentationFlavor,
) {
    /**
     * The version of the agent
     */
    val version: kotlin.String = "8.319.2.1011"

    /**
     * version is left out here; it is a constant, so every instance has the same value.
     */
    override fun equals(other: Any?): kotlin.Boolean {
        if (this === other) return true
        if (other !is OneAgentConfiguration) return false
        if (applicationId != other.applicationId) return false
        if (beaconUrl != other.beaconUrl) return false
        if (applicationMonitoring != other.applicationMonitoring) return false
        if (activityMonitoring != other.activityMonitoring) return false
        if (nativeCrashReporting != other.nativeCrashReporting) return false
        if (anrReporting != other.anrReporting) return false
        if (eventThrottlingLimit != other.eventThrottlingLimit) return false
        if (instrumentationFlavor != other.instrumentationFlavor) return false
        return true
    }

    override fun hashCode(): kotlin.Int {
        // Starting from the constant version adds the same offset to every hash, so equal objects
        // still get equal hashes.
        var result1 = version.hashCode()
        result1 = 31 * result1 + applicationId.hashCode()
        result1 = 31 * result1 + beaconUrl.hashCode()
        result1 = 31 * result1 + applicationMonitoring.hashCode()
        result1 = 31 * result1 + activityMonitoring.hashCode()
        result1 = 31 * result1 + nativeCrashReporting.hashCode()
        result1 = 31 * result1 + anrReporting.hashCode()
        // An Int adds its own value; no hashCode call is needed.
        result1 = 31 * result1 + eventThrottlingLimit
        result1 = 31 * result1 + instrumentationFlavor.hashCode()
        return result1
    }

    override fun toString(): kotlin.String = "OneAgentConfiguration(" +
            "version=$version" +
            ", applicationId=$applicationId" +
            ", beaconUrl=$beaconUrl" +
            ", applicationMonitoring=$applicationMonitoring" +
            ", activityMonitoring=$activityMonitoring" +
            ", nativeCrashReporting=$nativeCrashReporting" +
            ", anrReporting=$anrReporting" +
            ", eventThrottlingLimit=$eventThrottlingLimit" +
            ", instrumentationFlavor=$instrumentationFlavor)"
}
