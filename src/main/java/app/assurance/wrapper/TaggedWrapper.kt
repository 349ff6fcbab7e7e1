package app.assurance.wrapper

/** The data request factory is the request-building role of ConditionBuilder (type 27). */
typealias TaggedWrapper = ConditionBuilder
