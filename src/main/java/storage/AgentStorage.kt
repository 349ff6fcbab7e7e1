package storage

import app.database.EventDatabase

/** The agent's storage: its event database. */
class AgentStorage(val database: EventDatabase)
