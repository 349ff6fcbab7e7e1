package store

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The agent's preferences store, whose data is read as a flow. */
typealias FlowWrapper = DataStore<Preferences>
