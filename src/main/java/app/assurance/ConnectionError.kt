package app.assurance

/** Why a session's connection ended. */
enum class ConnectionError {
    ORG_ID_MISMATCH,
    CONNECTION_LIMIT,
    EVENT_LIMIT,
    SESSION_DELETED,
    GENERIC_ERROR,
    CLIENT_ERROR,
    UNEXPECTED_ERROR
}
